/*
 * Sale promotion entry: a type code and name, a minimum amount, and an activity URL and name.
 */
package com.dradera.mobile.bean.pay;

public class SalePromotion {
    private Integer typeCode;
    private String typeName;
    private Long minCnyAmount;
    private String activityUrl;
    private String activityName;
}
