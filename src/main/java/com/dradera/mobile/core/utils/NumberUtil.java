/*
 * Formatting helpers: two-decimal strings, rounding, trailing-zero trimming and truncation, plus
 * resolving text given as a string or a string resource id.
 */
package com.dradera.mobile.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

    public static String formatTwoDecimals(double num) {
        String value = "";
        try {
            value = new DecimalFormat("0.00").format(num);
        } catch (Exception e) {

        }
        return value;
    }

    public static String truncateWithEllipsis(String str, int truncateLength) {
        if (str != null && str.length() > truncateLength) {
            // "abcdef" with 3 gives "abc…". A negative length makes substring throw.
            str = str.substring(0, truncateLength) + "…";
        }
        return str;
    }

    /**
     * Null falls through to the cast and returns null. An unknown resource id or a
     * non-CharSequence value is caught and yields "".
     */
    public static CharSequence getCharSequence(Context ctx, Object stringOrStringResId) {
        CharSequence str = "";
        try {
            if (stringOrStringResId instanceof String) return (String) stringOrStringResId;

            if (stringOrStringResId instanceof Integer)
                return ctx.getResources().getString((Integer) stringOrStringResId);

            str = (CharSequence) stringOrStringResId;
        } catch (Exception e) {

        }
        return str;
    }

    public static String toTrimmedString(double num) {
        String numString = Double.toString(num);
        return trimTrailingZeros(numString);
    }

    public static String trimTrailingZeros(String numString) {
        if (!TextUtils.isEmpty(numString) && numString.indexOf(".") > 0) {
            // "12.500" becomes "12.5", and "3.0" becomes "3." and then "3". A dot at index 0 skips
            // trimming.
            numString = numString.replaceAll("0+?$", "");
            numString = numString.replaceAll("[.]$", "");
        }
        return numString;
    }

    public static double roundToTwoDecimals(double num) {
        // new BigDecimal(double) uses the exact binary value, so 1.005, stored just below, becomes
        // 1.0 rather than 1.01.
        double ret = new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return ret;
    }

    /*
     * 返回double的精确十进制字符串
     */
    public static String toPlainString(double num) {
        BigDecimal bd = new BigDecimal(num);
        return bd.toString();
    }

    public static String format(double num) { return formatTwoDecimals(num); }
}
