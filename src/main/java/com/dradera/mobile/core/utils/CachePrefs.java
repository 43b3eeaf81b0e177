package com.dradera.mobile.core.utils;

import android.content.Context;

/**
 * Text fitting helpers and the cached order number.
 */
public class CachePrefs {

    /** Cuts text to at most max characters, marking a cut with "…"; null gives "". */
    public static String formatText(String text, int max) {
        if (text == null) return "";
        return NumberUtil.truncateWithEllipsis(text, max);
    }

    public static String truncate(String text, int max) {
        return formatText(text, max);
    }

    /** Pads text with full-width spaces to length characters, so short names line up. */
    public static String pad(String text, int length) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < length) sb.append('\u3000');
        return sb.toString();
    }

    /** The order number kept under "order_no" in the app's preferences, or "". */
    public static String getOrderNo(Context context) {
        return context.getSharedPreferences("sp_config", Context.MODE_PRIVATE).getString("order_no", "");
    }
}
