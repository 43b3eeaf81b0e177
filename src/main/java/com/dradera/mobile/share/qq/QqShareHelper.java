/*
 * Drives QQ login and QQ/Qzone sharing through the Tencent SDK, keeping everything in static
 * fields, so only one flow is tracked at a time and each login replaces the previous callback.
 * Login creates a fresh Tencent instance and starts the SDK login with loginListener. The hosting
 * Activity must forward its onActivityResult here so the result reaches loginListener. That
 * listener stores the token and openid on the instance, then requests the profile, which
 * userInfoListener turns into a QqUserInfo for the callback. The share methods reuse or create the
 * instance, fill a Bundle and report through shareListener, which shows a toast and sends a local
 * broadcast on completion.
 */
package com.dradera.mobile.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareContent;
import com.dradera.mobile.share.ShareResources;
import com.dradera.mobile.share.qq.model.QqUserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：QQ分享
 */
public class QqShareHelper {
    /**
     * Set by login and by both share methods; shareListener and fetchUserInfo read it, so a share
     * must run through those methods before its result arrives.
     */
    private static Context appContext;
    /**
     * Holds the most recent profile request object while the SDK call is pending.
     */
    private static com.tencent.connect.UserInfo qqShare = null;
    /**
     * Shared by every QqCallback listener; only login assigns it, so share results never reach it.
     */
    static ShareCallback callback;
    /**
     * login always builds a new instance, while the share methods create one only when none exists
     * yet.
     */
    static Tencent tencent;

    /**
     * 登录
     */
    public static void login(Context context, ShareCallback callback) {
        appContext = context.getApplicationContext();
        QqShareHelper.callback = callback;

        // Creating a new instance here drops any token stored on the previous one.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        // The context must be an Activity or the cast throws ClassCastException; the result comes
        // back through onActivityResult below.
        tencent.login((Activity) context, "all", loginListener);
    }

    static IUiListener loginListener = new QqCallback() {
        @Override
        public void onJsonComplete(JSONObject response) {
            // saveToken must run first, because fetchUserInfo checks isSessionValid and reads
            // getQQToken from the same instance.
            saveToken(response);
            fetchUserInfo();
        }
    };

    static IUiListener userInfoListener = new QqCallback() {
        @Override
        public void onJsonComplete(JSONObject response) {
            if (callback != null) {
                QqUserInfo qqUserInfo = new QqUserInfo();
                // parse reads only the nickname and the figure URLs, so openId and accessToken are
                // copied from the session on the next lines.
                qqUserInfo.parse(response);
                if (qqUserInfo != null) {
                    qqUserInfo.openId = tencent.getOpenId();
                    qqUserInfo.accessToken = tencent.getAccessToken();
                }
                callback.onSuccess(qqUserInfo);
            }
        }
    };

    /**
     * Adapter that casts the SDK's Object result to JSONObject for onJsonComplete, and routes
     * errors and cancels to the shared callback with a null payload.
     */
    public static class QqCallback implements IUiListener {

        public void onJsonComplete(JSONObject response) throws JSONException {
        }

        @Override
        public void onComplete(Object response) {
            try {
                // A JSONException from onJsonComplete is only printed, and in that case no
                // callback method is called.
                onJsonComplete((JSONObject) response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) callback.onFailure(null);
        }

        @Override
        public void onCancel() {
            if (callback != null) callback.onCancel(null);
        }
    }

    /**
     * When there is no instance or the session is not valid, nothing is requested and no callback
     * fires.
     */
    public static void fetchUserInfo() {
        if (tencent != null && tencent.isSessionValid()) {
            qqShare = new com.tencent.connect.UserInfo(appContext, tencent.getQQToken());
            qqShare.getUserInfo(userInfoListener);
        }
    }

    private static void saveToken(JSONObject values) {
        try {
            // getString throws JSONException for a missing key, which the empty catch swallows,
            // leaving the session unchanged.
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // All three values must be non-empty before any of them is applied.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are forwarded to the SDK; any other result is ignored.
        if (requestCode == 10101 ||
                requestCode == 10102) {
            Tencent.handleResultData(data, loginListener);
        }
    }

    /**
     * 分享到QQ
     */
    public static void shareToQq(Context context, ShareContent shareContent) {
        // Stored before sharing so shareListener can use it to build the toast and send the
        // broadcast.
        appContext = context.getApplicationContext();
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareContent.getTitle());
        bundle.putString("targetUrl", shareContent.getClickLink());
        bundle.putString("summary", shareContent.getContent());
        ArrayList<String> imgList = new ArrayList<>();
        // Always exactly one entry, even when the image URL is null.
        imgList.add(shareContent.getImageUrl());
        bundle.putStringArrayList("imageUrl", imgList);
        tencent.shareToQQ((Activity) context, bundle, shareListener);
    }


    /**
     * 分享至QQ空间
     */
    public static void shareToQzone(Context context, ShareContent shareContent) {
        appContext = context.getApplicationContext();
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.getTitle());
        params.putString("targetUrl", shareContent.getClickLink());
        params.putString("summary", shareContent.getContent());
        if (shareContent.getImageUrl() != null && (shareContent.getImageUrl().contains("http:") || shareContent.getImageUrl().contains("https:"))) {
            params.putString("imageUrl", shareContent.getImageUrl());
        } else {
            params.putString("imageLocalUrl", shareContent.getImageUrl());
        }
        tencent.shareToQzone((Activity) context, params, shareListener);
    }

    /**
     * 分享回调
     */
    private static IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // On completion it shows a success toast and sends the local "action_success"
            // broadcast, which only receivers registered in this process with that action get.
            AppUtil.showToast(appContext, appContext.getResources().getString(ShareResources.StringRes2.share_success));
            Intent intent = new Intent("action_success");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }

        // Errors and cancels from a share produce no toast, no broadcast and no callback.
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

}
