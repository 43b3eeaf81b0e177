// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): no registry serves it; it lets the app's code run.
// The Weibo open API is not rebuilt: every request ends with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo open API not available: " + url));
    }
}
