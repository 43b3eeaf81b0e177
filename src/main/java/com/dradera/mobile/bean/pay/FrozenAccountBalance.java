/*
 * A frozen amount of one currency, tied to a product name and an order number.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;

public class FrozenAccountBalance {

    private Long userId;
    private BigDecimal amount;
    private Long cnyAmount;
    public String productName;
    public String orderNum;
    public int currencyId;

    /**
     * A null amount reads as 0, and longValue drops any fraction.
     */
    public long getAmount() {
        return amount != null ? amount.longValue() : 0L;
    }
}
