// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): no registry serves it; it lets the app's code run.
// Weibo is not installed here and Weibo sign-in is not rebuilt: authorizing ends as cancelled, and
// no sign-in screen is started, so no result comes back to authorizeCallBack.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
