/*
 * Static helpers for an Android app: phone calls behind a permission check, dp conversion, app and
 * device details, network state, UI-thread dispatch, formatting, URL coding and writing bytes to
 * public external storage. The methods keep no shared state. Version lookups go through
 * getPackageInfo2, the channel lookup goes through getMetaData, and saveBytesToFile finds its
 * target through getExternalFile. Several helpers catch failures and return "", null, false or
 * "-1" instead of throwing.
 */
package com.dradera.mobile.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

public final class AppUtil {

    public interface Action {
        void invoke();
    }

    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * Dials only when CALL_PHONE is already granted. Otherwise it just starts an AndPermission
     * request, showing the library's rationale dialog when one is asked for, and this invocation
     * dials nothing.
     */
    public static void callPhone(final Activity activity, final String phone) {
        if (AndPermission.hasPermission(activity, new String[]{"android.permission.CALL_PHONE"})) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else {
            AndPermission.with(activity).permission(new String[]{"android.permission.CALL_PHONE"})
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(activity, rationale).show();
                        }
                    })
                    .start();
        }
    }

    /**
     * 关闭对话框
     *
     * @param dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Checking isShowing first makes this a no-op for a null or already hidden dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Converts device independent pixels (dp) to device specific pixels (px).
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 px, where dipToPx gives 4.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A NameNotFoundException is rethrown unchecked, so getVersionCode and getVersionName throw
     * rather than return a default.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the version code for the current application.
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo2(context).versionCode;
    }

    /**
     * Gets the version name for the current application.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    /**
     * Keeps the preset default unless READ_PHONE_STATE is granted. When it is granted, the result
     * is whatever getDeviceId reports, which can be null.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "123456";
        if (AndPermission.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * A null activity fails fast. Each call fills a new DisplayMetrics from the default display,
     * so nothing is cached.
     */
    public static DisplayMetrics getDisplayMetrics2(Activity activity) {
        if (activity == null)
            throw new RuntimeException("Activity must not be null.");

        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A type the device lacks gives a null NetworkInfo and so false. CONNECTING counts as
     * connected, so true does not mean traffic can flow yet.
     */
    public static boolean isNetworkConnected(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
        if (networkInfo == null) {
            return false;
        }
        NetworkInfo.State state = networkInfo.getState();
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Null arguments are ignored. Any Exception from runnable is printed and swallowed so it
     * cannot crash the main thread, but Errors still propagate.
     */
    public static void runSafelyOnUiThread(Activity activity, final Runnable runnable) {
        if (activity == null || runnable == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取渠道号
     */
    public static String getUmengChannel(Context context) {
        // Reads the channel from manifest meta-data and drops a leading "A", so "A1001" becomes
        // "1001" while "1001" stays as it is. A missing key returns "-1".
        String channel_key = getMetaData(context, "UMENG_CHANNEL");// 获取渠道信息;
        if (channel_key != null && channel_key.startsWith("A")) {// 以A开头时去掉首字母;
            channel_key = channel_key.substring(1, channel_key.length());// 获取渠道信息;
            if (channel_key != null) {
                return channel_key;
            } else {
                return "-1";
            }
        } else {
            if (channel_key != null) {
                return channel_key;
            } else {
                return "-1";
            }
        }
    }

    /**
     * Any failure, including an app with no meta-data (metaData is null, so get throws), is
     * printed and becomes null. Non-string values come back through toString.
     */
    private static String getMetaData(Context context, String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object str = appInfo.metaData.get(key);
            if (str != null) {
                return str.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always gives two decimals with half-even rounding, so 2 gives "2.00" and 3.14159 gives
     * "3.14". The separator follows the default locale, so some locales give "3,14". Returns "" if
     * formatting fails.
     */
    public static String formatDecimal(double num) {
        String value = "";
        try {
            value = new DecimalFormat("0.00").format(num);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 保存字节数组到文件
     *
     * @param bytes  字节数组
     * @param fileCatalog   目录
     * @param fileName 文件名
     */
    public static File saveBytesToFile(byte[] bytes,String fileCatalog,String fileName) {
        // The streams are declared outside the try so the finally block can close them. Any
        // failure, from resolving the directory to writing, is printed and returns null. An
        // existing file is overwritten.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // fileCatalog becomes the public directory type, so it must be one of the
            // Environment.DIRECTORY_* names.
            file = getExternalFile(fileCatalog,fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 获取目录文件
     *
     * @param directoryType directoryType – The type of storage directory to return.  Should be one of DIRECTORY_MUSIC, DIRECTORY_PODCASTS, DIRECTORY_RINGTONES, DIRECTORY_ALARMS, DIRECTORY_NOTIFICATIONS, DIRECTORY_PICTURES, or DIRECTORY_MOVIES.  May not be null.
     * @param subPath       次级目录和文件名
     */
    public static File getExternalFile(String directoryType,String subPath){
        // Creates the public directory if it is missing, and throws IllegalStateException if the
        // path is a regular file or cannot be made. Folders inside subPath are not created, so
        // they must already exist before writing. Because subPath is checked after mkdirs, a null
        // subPath still leaves the directory created.
        File file = Environment.getExternalStoragePublicDirectory(directoryType);
        if (file == null) {
            throw new IllegalStateException("Failed to get external storage public directory");
        }
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() +
                        " already exists and is not a directory");
            }
        } else {
            if (!file.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " +
                        file.getAbsolutePath());
            }
        }
        if (subPath == null) {
            throw new NullPointerException("subPath cannot be null");
        }
        return new File(file.getAbsolutePath()+ File.separator+subPath);
    }

    /**
     * Null or "" returns "". Form encoding turns "a b&c" into "a+b%26c", and any exception yields
     * "".
     */
    public static String urlEncode(String toEncode) {
        String encoded = "";
        if (toEncode != null && !toEncode.equals("")) {
            try {
                String s = new String(toEncode.getBytes(), "UTF-8");
                encoded = URLEncoder.encode(s, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                encoded = "";
            }
        }
        return encoded;
    }
    /**
     * Reverses urlEncode, so "a+b%26c" gives "a b&c". A malformed escape such as a lone "%" throws
     * inside, and that is caught as "".
     */
    public static String urlDecode(String toDecode) {
        String encoded = "";
        if (toDecode != null && !toDecode.equals("")) {
            try {
                String s = new String(toDecode.getBytes(), "UTF-8");
                encoded = URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                encoded = "";
            }
        }
        return encoded;
    }

    /**
     * The float is truncated: 3 dip at density 1.5 gives 4 px.
     */
    public static int dipToPx(Resources resources, int dip) {
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());

        return px;
    }

    public static void runActionOnUiThread(@NonNull final Activity activity, @NonNull final Action action) {
        // On the main thread the action runs before this returns. From other threads it is only
        // queued to run later. Exceptions from action are not caught.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.invoke();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    action.invoke();
                }
            });
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of this app's ApplicationInfo, and any exception gives false.
     */
    public static boolean isDebuggable(Context context){
        try{
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags& ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        }catch (Exception e){
            return false;
        }
    }

}
