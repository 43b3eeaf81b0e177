/*
 * Names the member profile fields as plain constants with no attached values.
 */
package com.dradera.mobile.enums;

/**
 * 会员资料字段枚举
 */
public enum ProfileField {
    GENDER,
    GUANXI,
    PROVINCE,
    CITY,
    CARD_TYPE,
}
