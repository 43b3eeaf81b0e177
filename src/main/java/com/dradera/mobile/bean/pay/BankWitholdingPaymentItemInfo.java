/*
 * Payment item whose setter stores a long amount as an exact BigDecimal.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;

public class BankWitholdingPaymentItemInfo {

    private BigDecimal amount;

    public void setAmount(long amount) {
        this.amount = new BigDecimal(amount);
    }

}
