/*
 * Request for creating a gateway payment, which inherits the user and the three order amounts from
 * UserOrderAmount and presets several of its own fields.
 */
package com.dradera.mobile.bean.pay;

public class GatewayPaymentCreate extends UserOrderAmount {
    public int paymentType;
    public int gatewayId;
    public Integer bankId;
    public String orderNum;
    public String callbackUrl="https://m.insurer.example/orders/payment-check?orderNum=";
    public Boolean hzApp=true;
    public String terminalType="1";
    public String traceId;
    public String clientIp;
    public String openId;
}
