package com.dradera.mobile.core.utils;

import android.content.Context;

/**
 * Small text helpers: URL parts, money amounts and short messages.
 */
public class MessageToaster {

    /** URL-encodes text (UTF-8). */
    public static String encode(String text) {
        return AppUtil.urlEncode(text);
    }

    /** An amount with two decimals, e.g. 7 gives "7.00". */
    public static String formatAmount(double amount) {
        return NumberUtil.formatTwoDecimals(amount);
    }

    public static String formatMoney(double amount) {
        return NumberUtil.formatTwoDecimals(amount);
    }

    /**
     * Query parameters of the stored user info ("LoginName,Mobile,Email", as PreferenceStore keeps
     * it); null or empty gives "".
     */
    public static String buildUrlParams(String userInfo) {
        if (userInfo == null || userInfo.isEmpty()) return "";
        String[] names = {"LoginName", "Mobile", "Email"};
        String[] values = userInfo.split(",", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (sb.length() > 0) sb.append('&');
            sb.append(names[i]).append('=').append(encode(values[i]));
        }
        return sb.toString();
    }

    public static void showMessage(Context context, String msg) {
        AppUtil.showToast(context, msg);
    }
}
