package com.dradera.mobile.core.utils;

import android.util.Log;

public class LogUtil2 {

    private static long lastTime = 0;

    /**
     * The tag is the caller's simple class name, and a null obj throws NullPointerException.
     * Messages read "dradera---msg---".
     */
    public static void logInfo(Object obj, String msg) {
        Log.i(obj.getClass().getSimpleName(), "dradera---" + msg + "---");
    }

    public static void logDebug(Object obj, String msg) {
        Log.d(obj.getClass().getSimpleName(), "dradera---" + msg + "---");
    }

    public static void logInfo(Object obj, Object msg) {
        Log.i(obj.getClass().getSimpleName(), "dradera---" + msg + "---");
    }


}
