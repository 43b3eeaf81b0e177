/*
 * Result of a gateway payment request; it counts as a success when there is no error object or
 * that object reports no errors, and it then gives no message.
 */
package com.dradera.mobile.bean.pay;

public class GatewayPaymentCreateResult {
    public GatewayPaymentInfo gatewayPaymentInfo;
    private Errors errors;

    private String orderNum;

    public boolean isSuccess() {
        return errors == null || !errors.hasErrors();
    }

    public String getErrorMsg() {
        return isSuccess() ? null : errors.get(0).message;
    }


    public String getOrderNum() {
        return orderNum;
    }

}
