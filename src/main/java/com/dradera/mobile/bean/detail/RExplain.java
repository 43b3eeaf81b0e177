/*
 * Explanation entry with alias, name and description strings.
 */
package com.dradera.mobile.bean.detail;

/**
 * Using : 说明
 */

public class RExplain extends BaseDetailBean {

    public String explainByname;
    public String explainName;
    public String description;
}
