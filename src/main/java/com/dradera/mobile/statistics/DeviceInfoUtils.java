/*
 * Static helpers that gather device and app facts for statistics requests: app version, channel,
 * device id, OS version, model, screen and network. They read these from the package manager,
 * system services and manifest meta-data. Other helpers read and write a private click-agent
 * preference file and build simple JSON. Failure handling differs by method: some return null or a
 * default, while getPackageInfo3 and getDisplayMetrics throw RuntimeException.
 */
package com.dradera.mobile.statistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {
    public static String getAppVersionName(Context context) {
        return getPackageInfo3(context).versionName;
    }

    /**
     * Falls back to "-1" when the HZ_CHANNEL meta-data is missing.
     */
    public static String getChannel(Context context) {
        String channel = getMetaData(context, "HZ_CHANNEL");
        return channel == null ? "-1" : channel;
    }

    /**
     * Returns the telephony device id, or null on Android M and later when READ_PHONE_STATE isn't
     * granted; below M the permission check is ignored and the id is always read.
     */
    public static String getDeviceId3(Context context) {
        String deviceID = null;
        boolean level = false;
        PackageManager pm = context.getPackageManager();
        level = pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !level))
            deviceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return deviceID;
    }

    /**
     * NameNotFoundException is rethrown as RuntimeException, so callers such as getAppVersionName
     * need no checked handling.
     */
    private static PackageInfo getPackageInfo3(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        } else {
            throw new RuntimeException("Activity must not be null.");
        }
    }

    /**
     * Only Wi-Fi and mobile get a name; no active network, or any other type, returns null, which
     * putJsonValue then drops from the JSON.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "2g/3g/4g";
            }
        }
        return null;
    }

    public static void putClickAgentPref(Context context, String key, String value) {
        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences("dradera_click_agent", Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putString(key, value);
        // commit writes synchronously and blocks until the preference file is stored.
        prefsPrivateEditor.commit();
    }

    public static String getClickAgentPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("dradera_click_agent", Context.MODE_PRIVATE);
        // Returns null for a key that was never stored.
        return pref.getString(key, null);
    }

    public static String getPlatform(Context context) {
        String platform = getMetaData(context, "HZ_PLATFORM");
        // Defaults to "hz", the same value ReqBean uses as its field default.
        return platform == null ? "hz" : platform;
    }

    /**
     * Reads a manifest meta-data value as a string and returns null for a missing key. If the app
     * has no meta-data at all, the null Bundle throws inside the try, and the result is also null.
     */
    private static String getMetaData(Context ctx, String key) {
        String value = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object object = ai.metaData.get(key);
            if (object != null) {
                value = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null object or null value is skipped, so absent fields are left out instead of being
     * written as JSON null.
     */
    public static void putJsonValue(JSONObject jsonObj, String key, Object value) {
        if (jsonObj != null) {
            if (value != null) {
                try {
                    jsonObj.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scans the running processes for this pid and returns that process's name, or null when none
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * Builds a flat JSON object by string concatenation, quoting every key and value through their
     * string forms, in the map's iteration order. For example, {a=1, b=2} gives {"a":"1","b":"2"},
     * and an empty map gives {}.
     */
    public static String mapToJsonString(HashMap map) {
        String jsonString = "{";
        Set<Map.Entry> entries = map.entrySet();
        for (Map.Entry entry : entries) {
            jsonString += "\"" + entry.getKey() + "\":";
            jsonString += "\"" + entry.getValue() + "\"" + ",";
        }
        // For {a=1} the text so far is {"a":"1", and cutting at this last comma then appending }
        // gives {"a":"1"}.
        int lastComma = jsonString.lastIndexOf(",");
        // an empty map has no trailing comma to strip
        if (lastComma < 0) {
            return jsonString + "}";
        }
        return jsonString.substring(0, lastComma) + "}";
    }
}
