package com.dradera.mobile.utils;

import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.CityAirportJson;
import com.dradera.mobile.bean.insure.Destination;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.response.prodetail.JobBaseBean;
import com.dradera.mobile.response.prodetail.ProDetail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * What the insurance forms share while one product is being bought: the product, the birth-date
 * ranges of applicant and insurant ({earliest, latest} in millis), the option lists the form
 * pickers show, and the insurant's birth date and sex.
 */
public class InsureDataCache {

    public static ProDetail proDetail;
    public static long[] applicantBirthLimit;
    public static long[] insurantBirthLimit;
    public static List<Destination> destinationList;
    public static List<JobBaseBean> jobList;
    public static List<RegionBaseBean> regionList;
    public static List<RegionBaseBean> regionListSecondary;
    public static List<RegionBaseBean> regionListExtra;
    public static List<CityAirportJson> cityAirportList;
    public static String birthDate;
    public static String sexText;

    public static String getBirthDate() {
        return birthDate;
    }

    public static String getSexText() {
        return sexText;
    }

    /**
     * Replaces in all the answers to the fields of items by data: answers whose field is one of
     * items are removed, then data is appended.
     */
    public static void mergeCheckAttrs(ArrayList<CheckAttrReqBean> all, List<ModelItem> items,
                                       ArrayList<CheckAttrReqBean> data) {
        Set<String> names = new HashSet<>();
        if (items != null) {
            for (ModelItem item : items) {
                if (item != null && item.Model != null) {
                    names.add(item.Model.FieldName);
                }
            }
        }
        for (Iterator<CheckAttrReqBean> it = all.iterator(); it.hasNext(); ) {
            CheckAttrReqBean bean = it.next();
            if (bean == null || (bean.mCheckRec != null && bean.mCheckRec.model != null
                    && names.contains(bean.mCheckRec.model.FieldName))) {
                it.remove();
            }
        }
        if (data != null) {
            all.addAll(data);
        }
    }
}
