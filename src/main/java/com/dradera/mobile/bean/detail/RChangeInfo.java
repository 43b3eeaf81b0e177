/*
 * Records one change under a key: a name, a nullable change type code, and the old and new values
 * as strings.
 */
package com.dradera.mobile.bean.detail;

/**
 * Using : RChangeInfo
 */

public class RChangeInfo extends BaseDetailBean {

    public String geneKey; // 键
    /** 名称 */
    public String name;
    /** 发生变化的类型 */
    public Byte changeType;
    public String oldValue;
    public String newValue;
}
