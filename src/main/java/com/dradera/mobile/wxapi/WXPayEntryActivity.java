/*
 * Reuses the callback page with the pay app id and reports only the payment error code.
 */
package com.dradera.mobile.wxapi;

import android.content.Intent;

import com.dradera.mobile.bean.WeixinPayBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的回调页：错误码以广播 com.dradera.pay.action_result（code）交给支付页
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    protected String appId() {
        return WeixinPayBean.appid;
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.dradera.pay.action_result");
        // Limits the broadcast to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("code", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
