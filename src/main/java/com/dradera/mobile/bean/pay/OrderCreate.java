/*
 * Order-creation request that extends UserOrderAmount with shipping, insurance lines and on-site
 * account payment lines, plus a gateway or a bank-withholding payment item.
 */
package com.dradera.mobile.bean.pay;

import java.math.BigDecimal;
import java.util.List;

public class OrderCreate extends UserOrderAmount {
    public ShipAddress shipAddress;  // 货运地址
    private BigDecimal expressFee; // 货运费用
    public String orderNum;

    public List<InsurancePaymentInfo> insurancePaymentInfos;
    public List<PaymentItemInfo> paymentItemInfos;
    /**
     * 三种支付方式选择1：现金余额 2：支付宝银行信用卡等支付 3：银行卡代扣
     * 支付方式的选择互斥
     */
    public GatewayPaymentItemInfo gatewayPaymentItemInfo;
    public BankWitholdingPaymentItemInfo bankWitholdingPaymentInfo;
    /**
     * Takes a whole long, so a fractional fee cannot be passed in through this setter.
     */
    public void setExpressFee(long expressFee) {
        this.expressFee = new BigDecimal(expressFee);
    }
}
