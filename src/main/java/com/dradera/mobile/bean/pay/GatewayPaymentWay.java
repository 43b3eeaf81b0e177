/*
 * One payment gateway that can be shown to the user, with its name and logo.
 */
package com.dradera.mobile.bean.pay;

public class GatewayPaymentWay {
    //代码：1-支付宝，2-快钱，3-微信
    public int gatewayCode;
    public String name;
    //推荐：1-推荐，0-不推荐
    public String promotion;
    public String logoUrl;

}
