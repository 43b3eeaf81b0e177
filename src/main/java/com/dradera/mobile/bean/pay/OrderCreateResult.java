/*
 * Order-creation response with the order number and payment type; success and the error message
 * follow the same errors rule as GatewayPaymentCreateResult.
 */
package com.dradera.mobile.bean.pay;

public class OrderCreateResult {
    public String orderNum;
    //1-现金支付(内部) ，2-网关支付，3-银行代扣
    public int paymentType;
    private Errors errors;
    public boolean isSuccess() {
        return errors == null || !errors.hasErrors();
    }
    public String getErrorMsg() {
        return isSuccess() ? null : errors.get(0).message;
    }
}
