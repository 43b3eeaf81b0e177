/*
 * Payment type codes with their display names; isToGatewayPay treats every code except on-site
 * currency and bank withholding as a gateway payment.
 */
package com.dradera.mobile.bean.pay;

public enum PaymentType {
    REFUND_RECHANGE_BY_MEMBER(-12, "退保重出(会员)"),
    REFUND_RECHANGE_BY_TUORIST(-3, "退保重出(游客)"),
    UNKNOWN(-1, "未知"),
    //支付类型：1-站内货币支付,2-网关支付,3-银行代扣,4-保险公司代收
    //支付类型：5-小额支付,6-线下转账汇款,7-序列号（券码）支付，8-手机支付
    //序列号的值,该值只在会员中心-优惠券使用，以及下订单预支付使用
    ONSITE(1, "站内货币支付"),
    GATEWAY(2, "网关支付"),
    BANK_WITHHOLDING(3, "银行代扣"),
    INSURANCE_COMPANY_COLLECT(4, "保险公司代收"),
    MICRO_PAYMENT(5, "小额支付"),
    OFFLINE(6, "线下转账汇款"),
    COUPON(7, "序列号支付"), //会员中心-优惠券使用，以及下订单预支付使用
    MOBILE_PAY(8, "手机支付");

    int value;
    String name;

    PaymentType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }


    /**
     * Compares raw ints, so any code other than 1 or 3 returns true; for example, 4 (insurance
     * company collection) and an unlisted 0 both return true.
     */
    public static boolean isToGatewayPay(int payType) {
        return payType != ONSITE.value && payType != BANK_WITHHOLDING.value;
    }
}
