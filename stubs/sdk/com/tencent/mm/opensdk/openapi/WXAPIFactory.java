// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no registry serves it; it lets the app's code run.
// WeChat is never installed here: nothing is sent to it, and results reach the app only through
// handleIntent, from an intent whose extras carry a response under the SDK's keys (BaseResp.fromBundle).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl();
    }

    private static class WXApiImpl implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || handler == null || !bundle.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (bundle.getInt("_wxapi_command_type")) {
                case 1: // COMMAND_SENDAUTH
                    resp = new SendAuth.Resp();
                    break;
                case 2: // COMMAND_SENDMESSAGE_TO_WX
                    resp = new SendMessageToWX.Resp();
                    break;
                case 5: // COMMAND_PAY_BY_WX
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
