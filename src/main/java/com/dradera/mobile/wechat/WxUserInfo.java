/*
 * Holds a user profile, filled from a JSON reply by parseUserInfo. getUniqueKey combines the two
 * identifiers into one key.
 */
package com.dradera.mobile.wechat;

import java.io.Serializable;

import org.json.JSONObject;

import com.dradera.mobile.core.utils.LogUtil2;

public class WxUserInfo extends WxBaseResult implements Serializable {
    public String openId;//普通用户的标识
    public String nickname;
    public  int sex;
    public String province;
    public String country;
    public String headImgUrl;
    public String unionId;
    public String accessToken;

    /**
     * accessToken is not set here, so the caller must fill it separately. Invalid JSON is only
     * logged and leaves every field unchanged.
     */
    public void parseUserInfo(String src){
        try {
            JSONObject jsonObject=new JSONObject(src);
            this.openId=jsonObject.optString("openid");
            this.nickname=jsonObject.optString("nickname");
            this.sex=jsonObject.optInt("sex");
            this.province=jsonObject.optString("province");
            this.country=jsonObject.optString("country");
            this.headImgUrl=jsonObject.optString("headimgurl");
            this.unionId=jsonObject.optString("unionid");
        }catch (Exception e){
            LogUtil2.logInfo(this,e.getMessage());
        }
    }

    /**
     * For example, openId "o1" and unionId "u1" give "o1|u1". If parseUserInfo was never called,
     * both fields are null and the key is "null|null".
     */
    public String getUniqueKey(){
        return openId+"|"+unionId;
    }
}
