package com.dradera.mobile.utils;

import java.util.regex.Pattern;

/**
 * Checks of the contact and insurance forms. Each returns false for null.
 */
public class Validator {

    /** 2 or more Chinese characters, or 2 or more English letters (spaces allowed between). */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5]{2,}|[A-Za-z][A-Za-z ]*[A-Za-z]");
    /** 2 to 38 English letters (spaces allowed between). */
    private static final Pattern ENGLISH_NAME = Pattern.compile("[A-Za-z][A-Za-z ]{0,36}[A-Za-z]");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern POSTCODE = Pattern.compile("\\d{6}");

    private static boolean matches(Pattern p, String s) {
        return s != null && p.matcher(s).matches();
    }

    public static boolean isName(String name) {
        return matches(NAME, name);
    }

    public static boolean isEnglishName(String name) {
        return matches(ENGLISH_NAME, name);
    }

    public static boolean isMobile(String mobile) {
        return matches(MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isPostcode(String postcode) {
        return matches(POSTCODE, postcode);
    }

    /** Whether text has min to max characters. */
    public static boolean isLengthBetween(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max;
    }
}
