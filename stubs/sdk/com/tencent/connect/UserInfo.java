// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect): no registry serves it; it lets the app's code run.
// The QQ open API is not rebuilt: asking for the user's profile ends as cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
