package com.dradera.mobile.bean;

/**
 * The area the insured lives in, sent with the rule check (RuleParam.area).
 */
public class ShareAreaInfo {
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
}
