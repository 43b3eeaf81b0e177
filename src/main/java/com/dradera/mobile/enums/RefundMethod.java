/*
 * Maps each refund method to an integer code and a display label; getNameByValue scans all
 * constants and returns the first label whose code matches, or null for an unknown code.
 */
package com.dradera.mobile.enums;

/**
 * 退款方式
 */
public enum RefundMethod {

    GO_BACK_BALANCE_TRANSFER(0, "退回余额"),
    GO_BACK_ALI_PAY(1, "退回支付宝"),
    GO_BACK_BANK_CARD_ONLINE(2, "退回银行卡"),
    /**
     * Codes 2 and 3 share one label, as do 0 and -1, so a label alone does not identify a code.
     */
    GO_BACK_BANK_CARD_UNION(3, "退回银行卡"),
    GO_BACK_WECHAT(21, "退回微信"),
    GO_BACK_BALANCE(-1, "退回余额"),
    GO_BACK_GOLDEN_BEAN(-5, "退积分"),
    GO_BACK_RED_ENVELOPE(-14, "退红包"),
    GO_BACK_SURRENDER_SHOW_AGAIN(-12, "退保重出(会员)");

    private int value;
    private String name;

    RefundMethod(int value, String meesage){
        this.value = value;
        this.name = meesage;
    }

    public int getValue() {
        return value;
    }

    public static String getNameByValue(int value){
        for (RefundMethod method : RefundMethod.values()) {
            if (method.value == value) {
                return method.name;
            }
        }
        return null;
    }

}
