package com.dradera.mobile.bean;

/**
 * The offline adviser shown to the user. The scores are boxed: a missing one stays null.
 */
public class BrokerInfoForUser {
    public String name;
    public Integer serviceDay;
    public Double profession;
    public Double service;
    public Double speed;
    public Double starCount;
    public String headImgUrl;
    public String mobile;
    public String wechatBarcodeImgUrl;
}
