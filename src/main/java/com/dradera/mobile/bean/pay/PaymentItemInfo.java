/*
 * One on-site account payment line in OrderCreate, identified by currencyId and optionally by a
 * voucher number.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;

public class PaymentItemInfo {
    /**
     * Starts at zero rather than null, so a line whose amount is never set still carries an amount
     * of 0.
     */
    private BigDecimal amount = new BigDecimal("0"); // 支付在该账户上的数额
    //关联账户ID-关联账户类型（72-现金余额，74-金豆，75-红包）
    public Integer currencyId;
    //充值，订单编号
    //代金券
    public String voucherNum;
    private Long cnyAmount;
    private String remark;

    public void setAmount(long cent) {
        amount = new BigDecimal(cent);
    }
}
