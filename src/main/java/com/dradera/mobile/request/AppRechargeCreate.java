/*
 * A Serializable recharge order with fixed defaults for the callback, the client flag and the
 * terminal type; only the amount has accessors.
 */
package com.dradera.mobile.request;

import com.dradera.mobile.bean.pay.User;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppRechargeCreate implements Serializable {
    /**
     * 钱包账户
     */
    public User user;

    /**
     * 调用者编号
     */
    public Integer gatewayId;

    /**
     * 银行ID
     */
    private Integer bankId;

    /**
     * 充值金额
     */
    private BigDecimal amount;

    /**
     * 回调地址
     */
    private String callbackUrl = "http://www.insurer.example";

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 是否来自客户端
     */
    private Boolean hzApp = true;

    /**
     * 云账户
     */
    private String openId;

    /**
     * 跟踪号
     */
    private String traceId;

    /**
     * 客户端ip
     */
    private String clientIp;

    /**
     * 终端类型
     */
    private String terminalType = "1";

    /**
     * 充值金额
     */
    public Long getAmount(){
        // A null amount reads as 0; setAmount stores whole numbers only, so longValue loses
        // nothing: setAmount(500) reads back 500.
        return amount != null ? amount.longValue() : 0L;
    }

    public void setAmount(long value){
        amount = new BigDecimal(value);
    }
}
