/*
 * Groups a list of explanations with a job template id and a basic coverage id.
 */
package com.dradera.mobile.bean.detail;

import java.util.List;

/**
 * Using : RestrictAdditInfo
 */

public class RestrictAdditInfo extends BaseDetailBean {

    public List<RExplain> explainList;
    public Integer jobTemplateId;
    public Integer basicCoverageId;
}
