package com.dradera.mobile.core.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Run-time settings: the current session (copied from PreferenceStore at start) and time labels.
 */
public class AppConfig {

    public static String session;

    /** Date and time, e.g. for a list's "last updated" label. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
