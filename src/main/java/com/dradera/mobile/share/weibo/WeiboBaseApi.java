/*
 * Base for Weibo API calls. It holds the context, app key and OAuth token, and sendRequest adds
 * the token as the access_token parameter before passing the call to the SDK's asynchronous
 * runner, which reports to the listener.
 */
package com.dradera.mobile.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboBaseApi {
    private static final String TAG = WeiboBaseApi.class.getName();
    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken token;

    public WeiboBaseApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.token = accessToken;
    }

    protected void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // A missing token or argument only logs an error and returns, so the listener is never
        // called.
        if (this.token == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        // This writes into the caller's params object.
        params.put("access_token", this.token.getToken());
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this.context);
        weiboRunner.requestAsync(url, params, httpMethod, listener);
    }
}
