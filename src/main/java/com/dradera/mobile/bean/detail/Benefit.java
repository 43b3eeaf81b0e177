package com.dradera.mobile.bean.detail;

/**
 * Using : 种类方案的方案详情：方案权益
 */

public class Benefit extends BaseDetailBean {

    /** 图标 */
    public String icon;
    /** 标题 */
    public String title;
    /** 详细描述 */
    public String describe;


}
