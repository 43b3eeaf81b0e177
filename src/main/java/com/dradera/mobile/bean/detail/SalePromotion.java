/*
 * Holds a sale activity's name, id, link, type and minimum amount in private fields.
 */
package com.dradera.mobile.bean.detail;

public class SalePromotion {
    private String activityName;
    private Integer activityId;
    private String activityUrl;
    private Integer typeCode;
    private String typeName;
    private Long minCnyAmount;
}
