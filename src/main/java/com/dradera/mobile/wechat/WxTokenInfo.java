/*
 * Holds an OAuth token result and fills it from a JSON reply through parseTokenJson.
 */
package com.dradera.mobile.wechat;

import java.io.Serializable;

import org.json.JSONObject;

import com.dradera.mobile.core.utils.LogUtil2;

public class WxTokenInfo extends WxBaseResult implements Serializable {
    public String accessToken;//接口调用凭证

    public long expiresIn;// access_token接口调用凭证超时时间
    public String refreshToken;// 用户刷新access_token
    public String openId;
    public String scope;// 权限限定范围

    /**
     * Each optX call returns its default when a key is missing, for example 0 for expires_in.
     * Invalid JSON makes the JSONObject constructor throw; the message is logged and no field
     * changes.
     */
    public void parseTokenJson(String src){
        try {
            JSONObject jsonObject=new JSONObject(src);
            this.accessToken=jsonObject.optString("access_token");
            this.expiresIn=jsonObject.optLong("expires_in");
            this.openId=jsonObject.optString("openid");
            this.scope=jsonObject.optString("scope");
            this.refreshToken=jsonObject.optString("refresh_token");
        }catch (Exception e){
            LogUtil2.logInfo(this,e.getMessage());
        }
    }
}
