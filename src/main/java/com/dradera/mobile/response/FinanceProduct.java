/*
 * Holds a date string and two unit prices; both prices start at BigDecimal zero, so they are
 * non-null until reassigned.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.math.BigDecimal;

public class FinanceProduct implements Serializable {


    /**
     * 日期
     */
    private String priceDate;
    /**
     * 积极型单位价格
     */
    private BigDecimal aggressiveUnitPrice = new BigDecimal(0);
    /**
     * 保守型单位价格
     */
    private BigDecimal conservativeUnitPrice = new BigDecimal(0);
}
