/*
 * Lists the five user levels as plain constants in ascending order.
 */
package com.dradera.mobile.enums;

/**
 * 用户等级枚举
 */
public enum UserLevel {
    LEVEL_ONE,
    LEVEL_TWO,
    LEVEL_THREE,
    LEVEL_FOUE,
    LEVEL_FIVE
}
