/*
 * Renewal type codes 1 to 11, exposed through getValue.
 */
package com.dradera.mobile.bean;

/**
 * 续保类型
 */
public enum RenewalType {
    NORMAL(1, "正常"),
    NOTFOUND(2, "找不到产品"),
    COMPANYWEBSITE(3, "公司官网续保"),
    OFFLINE(4, "线下续保"),
    AUTOWITHRENEWALPAYBANK(5, "自动银行扣款续保"),
    CANNOT(6, "不支持续保"),
    PRODUCTSTOPSALE(7, "产品停售"),
    PRICECHANGE(8, "价格变化"),
    CANNOTCALCPRICE(9, "试算不出价格"),
    DONOTNEED(10, "不需要续保"),
    REPLACEPRODUCT(11, "替换产品续保"),;

    int value;

    RenewalType(int value, String name) {
        this.value = value;
    }

    /**
     * Returns the int code, which PolicyList.IsRenewal holds as a String.
     */
    public int getValue() {
        return value;
    }
}
