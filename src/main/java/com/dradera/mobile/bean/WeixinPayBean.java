/*
 * Turns a JSON payment string into the fields of a WeChat Pay PayReq and then copies them into
 * one. appid is static and shared: parser overwrites it for the whole class, and toPayReq on any
 * instance reads whatever the latest parse stored, so parse before building a request.
 */
package com.dradera.mobile.bean;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayBean {
    /**
     * Keeps this initial literal only until the first parse replaces it.
     */
    public static String appid        = "YOUR_WECHAT_APP_ID";
    public         String partnerId;
    public         String prepayId;
    public         String noncestr;
    public         String packageValue;
    public         String timestamp;
    public         String sign;

    /**
     * 解析微信支付信息
     *
     * @param jsonStr
     * @throws JSONException
     */
    public static WeixinPayBean parser(String jsonStr) throws JSONException {
        WeixinPayBean weixinPay = null;
        // Null or empty input skips parsing and returns null, so callers must null-check the
        // result; malformed JSON throws JSONException.
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            weixinPay = new WeixinPayBean();
            // Writes the static field, not the new object; optString gives an empty string for an
            // absent key, so a missing appid blanks it for every instance.
            appid = json.optString("appid");
            weixinPay.packageValue = json.optString("package");
            weixinPay.noncestr = json.optString("noncestr");
            weixinPay.prepayId = json.optString("prepayid");
            weixinPay.partnerId = json.optString("partnerid");
            weixinPay.timestamp = json.optString("timestamp");
            weixinPay.sign = json.optString("sign");
        }
        return weixinPay;
    }

    public PayReq toPayReq() {
        // Copies fields one to one; noncestr and timestamp go to PayReq's camel-cased nonceStr and
        // timeStamp.
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }
}
