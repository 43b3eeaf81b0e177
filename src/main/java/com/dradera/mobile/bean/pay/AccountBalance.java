/*
 * One currency's balance for a user, keyed by currencyId, with frozen amounts and a list of frozen
 * entries.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;
import java.util.List;

public class AccountBalance {

    private Long userId;
    private BigDecimal amount;
    private Long cnyAmount;
    private Integer frozenAmount;               //冻结金额
    private Long frozenCnyAmount;               //冻结金额（现金）
    private Integer frozenGivenAmount;          //冻结赠送币
    private Long frozenGivenCnyAmount;          //冻结赠送币折合现金
    /**
     * 货币ID
     */
    public int currencyId;
    public List<FrozenAccountBalance> frozenAccountBalances;    //冻结信息列表

    /**
     * BigDecimal.longValue drops any fraction, so 12.9 reads as 12; a null amount reads as 0.
     */
    public long getAmount() {
        return amount != null ? amount.longValue() : 0L;
    }

    /**
     * Null and zero both give 0.
     */
    public long getCnyAmount() {
        if (null != cnyAmount && 0 != cnyAmount) {
            return cnyAmount;
        } else {
            return 0L;
        }
    }
}
