/*
 * Base class for order requests that holds the user and three amounts. Each setter takes a long
 * and stores it as BigDecimal. Each getter truncates the value to a long and returns 0 when it is
 * unset, so callers cannot tell a never-set amount from a zero amount.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;

public class UserOrderAmount {
    public User user;
    // 解析前所有产品保费总金额
    private BigDecimal totalBuyPrice;
    // 用户应支付的金额
    private BigDecimal totalPayable;
    // 总计折扣
    private BigDecimal totalDiscount; // 总折扣，对应于TotalBuyPrice，减去之后为开始的价格

    public void setTotalBuyPrice(long totalBuyPrice) {
        this.totalBuyPrice = new BigDecimal(totalBuyPrice);
    }
    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = new BigDecimal(totalDiscount);
    }

    public long getTotalBuyPrice() {
        return totalBuyPrice != null ? totalBuyPrice.longValue() : 0;
    }
    public long getTotalDiscount() {
        return totalDiscount != null ? totalDiscount.longValue() : 0;
    }

    public void setTotalPayable(long totalPayableAmount) {
        this.totalPayable = new BigDecimal(totalPayableAmount);
    }
    public long getTotalPayable() {
        return totalPayable != null ? totalPayable.longValue() : 0;
    }
}
