/*
 * Gateway payment details carried in GatewayPaymentCreateResult; of all its fields, only
 * gatewayUrl and appClientData can be read directly by other classes.
 */
package com.dradera.mobile.bean.pay;

public class GatewayPaymentInfo {
    private String payOrderNumber; // 由汇付提供
    private Byte partnerId;
    private Byte onlinePaymentId;
    public String gatewayUrl;
    private String isNoDeal;
    private Long price;
    private String deadline;
    private String notifyUrl;
    private String serviceNotifyUrl;
    private String productName;
    private Integer payToInsurer;
    private Byte consumeType;
    private String bsId;//网关
    private String paymentSystemUrl;
    public String appClientData;
    private Integer bankId;
    private String sign;
    private Integer companyId;
}
