/*
 * Counselor service history: a list of ServiceRecordBean, each with a date, a numeric service type
 * and a remark.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

public class CounselorServiceBean implements Serializable {
    public List<ServiceRecordBean> serviceRecords;

    public class ServiceRecordBean {

        public String ServiceDate;

        public int ServiceType;
        public String Remark;
    }
}
