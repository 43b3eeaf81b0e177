/*
 * A QQ user's profile parsed from the SDK's JSON response, together with the openid and token that
 * the caller fills in. It is Serializable, so it can travel as an Intent or Bundle extra.
 */
package com.dradera.mobile.share.qq.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * DESC：QQ用户信息类
 */
public class QqUserInfo implements Serializable {
    public String openId;
    public String accessToken;
    public String nickname; //昵称
    public String figureUrl1; //QQ头像URL
    public String figureUrl2; //QQ头像URL

    public void parse(JSONObject json) {
        if (json != null) {
            // optString yields an empty string for an absent key; a null json leaves every field
            // null.
            nickname = json.optString("nickname");
            figureUrl1 = json.optString("figureurl_qq_1");
            figureUrl2 = json.optString("figureurl_qq_2");
        }
    }

    public String getAvatarUrl(){
        // Uses figureUrl2 unless it is null or empty, and otherwise falls back to figureUrl1.
        return TextUtils.isEmpty(figureUrl2)?figureUrl1:figureUrl2;
    }
}
