/*
 * Reads Android system properties by reflection on android.os.SystemProperties; any failure there
 * yields null, which both checks treat as not MIUI. Flyme is recognised from Build.DISPLAY
 * instead.
 */
package com.dradera.mobile.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system runs: 1 MIUI, 2 Flyme, 3 other.
 */
public class RomUtil {

    public static int getRomType() {
        // MIUI is tested first, so any non-empty version name wins over Flyme.
        if (!TextUtils.isEmpty(prop("ro.miui.ui.version.name"))) {
            return 1;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return 2;
        }
        return 3;
    }

    /** MIUI 9 and later, which take the standard light status bar flag. */
    public static boolean isMiuiNewVersion() {
        String name = prop("ro.miui.ui.version.name");
        try {
            // "V10" gives 10, so true, and "V8" gives false; a name that is not V followed by
            // digits ends in NumberFormatException, so false.
            return name != null && name.startsWith("V") && Integer.parseInt(name.substring(1)) >= 9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
