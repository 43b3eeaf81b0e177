/*
 * Receives the callback intents of the WeChat SDK. Each intent goes to the SDK's IWXAPI, which
 * calls onReq or onResp. Each response's error code, plus the authorisation code for a login
 * response, is sent as a local broadcast, and then the page closes.
 */
package com.dradera.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.wechat.WxAuthSession;
import com.dradera.mobile.wechat.WxConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享的回调页：结果（授权码和错误码）以本地广播交给 WeChatShareHelper
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId(), false);
        // handleIntent returns false when the intent is not an SDK callback, and the page then
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    /** The app id the SDK answers this page for (WXPayEntryActivity: the pay one). */
    protected String appId() {
        return WxConfig.APP_ID;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback when the page is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode goes into cacheVersion and the auth code into cacheKey; a non-login response
        // leaves cacheKey unset.
        WxAuthSession session = new WxAuthSession();
        session.cacheVersion = resp.errCode;
        if (resp instanceof SendAuth.Resp) {
            session.cacheKey = ((SendAuth.Resp) resp).code;
        }
        Intent intent = new Intent("action_result_wx_share_or_login");
        intent.putExtra("wx_intent_data", session);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
