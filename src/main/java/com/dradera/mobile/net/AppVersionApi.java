/*
 * Requests the latest app version through AbsApi's default request to Download/GetLatestVersion,
 * and delivers the reply only to the caller's listener. A new instance is created for each
 * Activity.
 */
package com.dradera.mobile.net;

import android.app.Activity;
import android.content.Context;

import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.ResponseListener;

public class AppVersionApi extends AbsApi {

    private Context context;

    public AppVersionApi(Activity activity) {
        super(activity);
        this.context = activity;
    }


    /**
     * 获取更新版本
     */
    public void getLatestVersion(ResponseListener listener) {
        requestWithDefaults(listener, "Download/GetLatestVersion");
    }

}
