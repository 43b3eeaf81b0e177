/*
 * Maps order status codes 1 to 5 and 10 to their labels.
 */
package com.dradera.mobile.bean;

/**
 * 订单状态
 */
public enum OrderStatus {
    NO_PAYMENT_YET(1, "待支付"),
    PAYMENT_IN_PROGRESS(2, "付款中"),
    FAILED_TO_PAY(3, "支付失败"),
    PAID(4, "已支付"),
    CANCELLED(5, "已取消"),
    REMOVED(10, "已删除"),;

    private int value;
    private String name;

    OrderStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Linear scan over values(); codes 6 to 9 or any other undefined value return null.
     */
    public static String getNameByValue(int value) {
        for (OrderStatus orderStatus : values()) {
            if (orderStatus.value == value) return orderStatus.name;
        }
        return null;
    }
}
