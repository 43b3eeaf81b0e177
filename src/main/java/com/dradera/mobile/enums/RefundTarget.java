/*
 * Lists refund destinations with codes 1 to 4; getValue exposes a code and getNameByValue maps a
 * code back to its label, giving null for any other number.
 */
package com.dradera.mobile.enums;

public enum RefundTarget {
    MAIN(1,"主站用户退款至余额账户"), CHANNEL(2,"渠道用户退款至金币账户"), RETURN(3,"原路退回"), BANK(4,"退款至银行");

    private int value;
    private String name;

    private RefundTarget(int value, String name){
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public static String getNameByValue(int value){
        for (RefundTarget target : RefundTarget.values()) {
            if (target.value == value) {
                return target.name;
            }
        }
        return null;
    }
}
