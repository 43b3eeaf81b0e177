/*
 * Effective-date rule for a product: a type, a start hour, start and end days, and fixed-date text
 * with a latest date.
 */
package com.dradera.mobile.bean.pay;

public class ProductEffectiveDate {
    private Integer productId;
    private Integer effectiveType;
    private Integer effectiveStartHour;
    private Integer effectiveStartDay;
    private Integer effectiveEndDay;
    private String fixedEffectiveContent;
    private String fixedEffectiveLatestDate;
}
