/*
 * Carries the gateway data string and pay number for an Alipay payment.
 */
package com.dradera.mobile.bean;

/**
 * 支付宝支付bean
 * 
 */
public class AlipayBean {
    public String GatewayData;
    public String PayNum;
}
