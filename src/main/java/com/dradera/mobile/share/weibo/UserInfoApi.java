/*
 * Client for Weibo users/show: getUserInfo sends a GET for one uid through the base class's
 * sendRequest, with parameters built from the app key, and the listener gets the reply.
 */
package com.dradera.mobile.share.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息接口
 */
public class UserInfoApi extends WeiboBaseApi {
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    public UserInfoApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void getUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        sendRequest(URL_USERS_SHOW, params, "GET", listener);
    }
}
