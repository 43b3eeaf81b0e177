/*
 * Runs WeChat login and web-page sharing through the WeChat OpenSDK, with results coming back as a
 * local broadcast. login and share store the static callback, register resultReceiver for
 * "action_result_wx_share_or_login" and send their request. The receiver reads a WxAuthSession
 * extra and branches on its cacheVersion. On success with a non-empty cacheKey, that key is sent
 * as the authorization code to the token endpoint, then the token is sent to the profile endpoint,
 * and the resulting WxUserInfo goes to the callback. The receiver unregisters itself after every
 * broadcast, so each request registers it again.
 */
package com.dradera.mobile.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareContent;
import com.dradera.mobile.share.net.HttpRequester;
import com.dradera.mobile.wechat.WxAuthSession;
import com.dradera.mobile.wechat.WxTokenInfo;
import com.dradera.mobile.wechat.WxUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * DESC：微信分享
 */
public class WeChatShareHelper {
    /**
     * Takes two arguments in this order: the access token, then the openid value.
     */
    public static String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";
    /**
     * Takes three arguments in this order: app id, secret, code.
     */
    public static String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    static ShareCallback callback;

    public static void login(Context context, ShareCallback callback) {
        WeChatShareHelper.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // For example, a context of class MainActivity gives the state "MainActivity_state".
        req.state = context.getClass().getSimpleName() + "_state";
        IWXAPI wxApi = getWxApi(context);
        // Registered before sendReq so the reply broadcast is not missed.
        registerResultReceiver(context);
        wxApi.sendReq(req);
    }

    private static BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra must be a WxAuthSession, or the cast throws ClassCastException.
            WxAuthSession wxAuthSession = (WxAuthSession) intent.getSerializableExtra("wx_intent_data");
            if (wxAuthSession != null) {
                // This session JSON is the payload for every outcome that does not end with a
                // profile.
                String json = JsonUtil.toJson(wxAuthSession);

                switch (wxAuthSession.cacheVersion) {
                    case BaseResp.ErrCode.ERR_OK: //正常返回。
                        // A non-empty cacheKey is treated as the authorization code. An empty one
                        // reports the session JSON directly, so the callback then gets a String
                        // rather than a WxUserInfo.
                        if (!TextUtils.isEmpty(wxAuthSession.cacheKey)) {
                            fetchAccessToken(context.getApplicationContext(), wxAuthSession.cacheKey);
                        } else {
                            if (callback != null) callback.onSuccess(json);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消。
                        if (callback != null) callback.onCancel(json);
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝。
                        if (callback != null) callback.onFailure(json);
                        break;
                    // Any other code calls no callback, but the receiver is still unregistered
                    // below.
                    default:
                        break;
                }
            }
            // Runs whether or not the extra was present, so a second broadcast needs a new
            // registration.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(resultReceiver);
        }
    };

    private static void registerResultReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_result_wx_share_or_login");
        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, filter);
    }

    public static IWXAPI getWxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    public static boolean isWxInstalled(Context context) {
        return getWxApi(context).isWXAppInstalled();
    }

    private static void fetchAccessToken(final Context context, String code) {
        HttpRequester.requestString(context, String.format(accessTokenUrl, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                WxTokenInfo tokenInfo = new WxTokenInfo();
                tokenInfo.parseTokenJson(json);
                // Only an errCode of 0 goes on to the profile request; any other value reports the
                // fixed failure message.
                if (tokenInfo != null && tokenInfo.errCode == 0) {
                    fetchUserInfo(context, tokenInfo.accessToken);
                } else {
                    if (callback != null) callback.onFailure("获取数据错误，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onFailure("获取数据错误，请稍后再试");
            }
        });
    }

    private static void fetchUserInfo(final Context context, final String token) {
        HttpRequester.requestString(context, String.format(userInfoUrl, token, "YOUR_WECHAT_APP_ID"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.parseUserInfo(response);
                // The token used for the request is attached, so the caller receives it with the
                // profile.
                wxUserInfo.accessToken = token;
                // A non-zero errCode from the profile JSON is reported as a failure.
                if (wxUserInfo == null || wxUserInfo.errCode != 0) {
                    if (callback != null) callback.onFailure("获取数据错误，请稍后再试");
                } else {
                    if (callback != null) callback.onSuccess(wxUserInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onFailure("获取数据错误，请稍后再试");
            }
        });
    }

    public static void share(Context context, ShareContent content, boolean isMoments, Bitmap bitmap, ShareCallback cb) {
        // Replaces any callback still pending from an earlier login or share.
        callback = cb;
        //注册意图广播接收器
        registerResultReceiver(context);

        //初始化分享内容对象
        IWXAPI api = getWxApi(context);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getClickLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        if (bitmap != null) {
            // Encoded as PNG and recycled, so the caller must not use the bitmap after this call.
            msg.thumbData = bitmapToBytes(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a decimal string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // When isMoments is true the message goes to the Timeline scene, otherwise to a chat
        // Session.
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling is safe here because the compressed bytes are already in the stream.
        if (isRecycle) {
            bitmap.recycle();  //自由选择是否进行回收
        }
        byte[] result = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the result array is already
            // taken.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
