/*
 * Maps policy delivery form codes to their labels.
 */
package com.dradera.mobile.bean;

/**
 * 保单形式
 *
 */
public enum InsuranceStatus {
    /**
     * Combined forms join the single codes in ascending order: email 1 with paper 2 gives 12, and
     * all three give 123.
     */
    BAODAN_IN_EMAIL(1, "电子保单"),
    BAODAN_IN_PAPER(2, "纸质保单"),
    BAODAN_IN_CARD(3, "保险卡"),
    BAODAN_IN_EMAIL_PAPER(12, "电子保单和纸质保单"),
    BAODAN_IN_CARD_PAPER(23, "纸质保单和保险卡"),
    BAODAN_IN_CARD_EMAIL(13, "电子保单和保险卡"),
    BANDAN_IN_ALL(123, "为全部"),
    ;

    private int value;
    private String name;

    InsuranceStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns null for any other code, for example 21, since codes are matched exactly.
     */
    public static String getNameByValue(int value) {
        for (InsuranceStatus renewalType : values()) {
            if (renewalType.value == value) return renewalType.name;
        }
        return null;
    }
}
