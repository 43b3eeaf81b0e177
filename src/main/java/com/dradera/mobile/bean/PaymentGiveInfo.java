/*
 * One discount or gift applied to a payment, with currency, voucher details, policy number and
 * given type.
 */
package com.dradera.mobile.bean;

import java.math.BigDecimal;

public class PaymentGiveInfo {
    public int currencyId;
    public String voucherDesc;
    private String voucherNum;
    private String remark;
    private long cnyAmount; //优惠折价金额
    private  Long insuranceNum; //保单号
    private int givenType;
    private BigDecimal amount = new BigDecimal("0");

    /**
     * Returns cnyAmount as a long; the BigDecimal amount field is not read here.
     */
    public long getAmount() {
        return cnyAmount;
    }

    public int getGivenType() {
        return givenType;
    }
}
