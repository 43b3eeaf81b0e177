package com.dradera.mobile.utils;

/**
 * What a mainland ID card number tells: birth date (month 1-based) and sex.
 */
public class IdCardInfo {
    private final int year;
    private final int month;
    private final int day;
    private final int genderCode;

    public IdCardInfo(int year, int month, int day, int genderCode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.genderCode = genderCode;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The sex digit: odd for male, even for female. */
    public int getGenderCode() {
        return genderCode;
    }

    public String getSex() {
        return genderCode % 2 == 0 ? "女" : "男";
    }
}
