/*
 * Voucher that can be used as payment, with its amount, minimum spend, status, expiry, frozen flag
 * and supported product platforms.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;
import java.util.List;

public class RedEnvelope {
    private Long cnyAmount;
    private BigDecimal amount;
    // 代金券序列号
    public String voucherSerialNo;
    //下单支付成功后返回下单编号
    public String orderNum;
    // 代金券状态
    private Integer status;
    // 备注
    private String remark;
    // 代金券密码
    private String voucherPassword;
    //失效时间
    public String expiredDate;
    //使用范围，代金券备注
    public String applyScopeDesc;
    //是否冻结
    public boolean isFrozen = false;
    private List<Integer> supportedProductPlatformIds;
    public BigDecimal thresholdAmount;
    /**
     * Returns 0 when the amount is unset and otherwise drops any fraction through longValue, so
     * 12.9 becomes 12.
     */
    public long getAmount() {
        return (amount != null) ? amount.longValue() : 0;
    }
    /**
     * 最低消费金额
     * @return 最低消费金额
     */
    public long getThresholdAmount() {
        // Follows the same rule, so an unset threshold and a threshold of zero both read as 0.
        return (thresholdAmount != null) ? thresholdAmount.longValue() : 0;
    }
}
