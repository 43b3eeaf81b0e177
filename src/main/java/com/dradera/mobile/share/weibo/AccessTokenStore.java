/*
 * Keeps a Weibo OAuth token in its own private preferences file and rebuilds it from there.
 * writeAccessToken stores the uid, the token and the expiry time. readAccessToken returns a token
 * object for any non-null context, with empty strings and 0 for values never written.
 */
package com.dradera.mobile.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权信息
 */
public class AccessTokenStore {
    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing.
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A new object even when nothing was saved, so callers tell a saved token apart by its
        // values, not by null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        // The value saved from getExpiresTime under expires_in is put back with setExpiresTime, so
        // it round-trips unchanged.
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
