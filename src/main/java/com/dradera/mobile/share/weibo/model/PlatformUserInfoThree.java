/*
 * Weibo profile reduced to id, nickname and avatar URL; parse fills these three from a users/show
 * JSON reply.
 */
package com.dradera.mobile.share.weibo.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：微博用户信息类（users/show 的返回）
 */
public class PlatformUserInfoThree implements Serializable {
    public String openId; //微博用户id
    public String nickname; //昵称
    public String avatarUrl; //头像URL
    /**
     * parse does not set this field.
     */
    public String accessToken;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static PlatformUserInfoThree parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PlatformUserInfoThree info = new PlatformUserInfoThree();
            // Prefers the string idstr and falls back to id as text, so {"id":5} gives "5";
            // optString yields "" when both are absent.
            info.openId = object.optString("idstr", object.optString("id"));
            info.nickname = object.optString("screen_name");
            // Large avatar first, profile_image_url otherwise.
            info.avatarUrl = object.optString("avatar_large", object.optString("profile_image_url"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
