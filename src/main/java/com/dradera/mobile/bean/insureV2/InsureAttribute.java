/*
 * One input attribute definition: its sort and type, reminder and error text, a regex, and
 * required and deleted flags. It also carries the selectable values, job levels, a job list and an
 * area tree.
 */
package com.dradera.mobile.bean.insureV2;

import java.util.List;

public class InsureAttribute extends BaseInsureAttrBean {

    private Integer id;
    private String name;
    private Byte sort;
    private Byte type;
    private String defaultRemind;
    private String errorRemind;
    private String regex;
    private Byte required;
    private Byte deleted;
    private String keyCode;
    private List<InsureAttributeValue> values;
    private List<String> jobLevel;

    private List<InsureCompanyJobCopy> companyJobList;//职业列表
    //地区
    private List<InsureAreaTree> areaWealth;
}
