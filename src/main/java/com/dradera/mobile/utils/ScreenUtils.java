package com.dradera.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.AppInfo;
import com.dradera.mobile.core.utils.AppUtil;

/**
 * Screen size, view text, the app's data for H5 pages and the H5 address carrying the session.
 */
public class ScreenUtils {

    /** The view's text as typed ("" for no view). */
    public static String getText(TextView view) {
        return view == null ? "" : view.getText().toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static AppInfo getAppInfo(Context context) {
        AppInfo info = new AppInfo();
        info.versionName = AppUtil.getVersionName(context);
        info.versionCode = AppUtil.getVersionCode(context);
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        return info;
    }

    /**
     * The address that signs the H5 site in with the user's session and then opens url
     * (R.string.h5_url_with_session with both values url-encoded).
     */
    public static String buildUrlWithSession(Context context, String url) {
        return context.getString(R.string.h5_url_with_session, AppUtil.urlEncode(url),
                AppUtil.urlEncode(PreferenceStore.getInstance(context).getSession()));
    }

    /** Text of a safety level: 1 low, 2 medium, 3 high. */
    public static String getSafeLevelText(int level) {
        switch (level) {
            case 1:
                return "低";
            case 2:
                return "中";
            case 3:
                return "高";
            default:
                return "";
        }
    }

    /** Icon of a policy state (1 unpaid, 2 paid, 3 in force, 4 void); 0 for none. */
    public static int getStateIcon(int policyState) {
        switch (policyState) {
            case 3:
                return R.drawable.ic_insurance_info_state_baozhangzhong;
            case 4:
                return R.drawable.ic_insurance_info_state_yishixiao;
            default:
                return 0;
        }
    }
}
