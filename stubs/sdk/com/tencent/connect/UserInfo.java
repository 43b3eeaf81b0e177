// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect): no registry serves it; it lets the app's code run.
// The QQ open API is not rebuilt: the profile of the signed-in stand-in account is a nickname made
// from its open id, with no avatar.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (!token.isSessionValid() || openId == null) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 4)));
            profile.put("figureurl_qq_1", "");
            profile.put("figureurl_qq_2", "");
            listener.onComplete(profile);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
