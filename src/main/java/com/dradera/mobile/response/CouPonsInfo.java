/*
 * Coupon data in private fields: creation count, valid and invalid times as Date, description,
 * amount limits, reduction and a showProduct flag.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.Date;

public class CouPonsInfo implements Serializable {
    private Integer createCount;

    private Date invalidTime;

    private Date validTime;

    private String describe;

    private Integer minAmount;

    private Integer maxLimit;

    private Integer reduce;

    private boolean showProduct;

}
