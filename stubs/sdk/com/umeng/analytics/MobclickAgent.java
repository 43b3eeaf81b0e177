// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no registry serves it; it lets the app's code run.
// No analytics server is reached: page and event calls record nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
