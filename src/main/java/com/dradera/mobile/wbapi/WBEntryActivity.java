/*
 * Receives the result of a Weibo share. The SDK hands the launching intent's response to
 * onResponse, which shows a toast for the outcome, broadcasts a local notice on success only, and
 * then closes the activity.
 */
package com.dradera.mobile.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBEntryActivity extends Activity implements IWeiboHandler.Response {

    IWeiboShareAPI weiboShareApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TextView(getApplicationContext()));

        // Creates and registers the share API first, then passes it the launching intent with this
        // activity as the handler for the parsed response.
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        weiboShareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        // Code 0 shows the success toast and broadcasts; 1 shows the cancel toast; 2 and every
        // other code show the error toast.
        switch (baseResp.errCode) {
            case 0:
                AppUtil.showToast(this, getString(R.string.share_success));
                //发送分享成功的广播通知
                Intent intent = new Intent("action_success");
                // Only receivers registered through LocalBroadcastManager for "action_success" in
                // this process hear of the success; no other outcome is broadcast.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case 1:
                AppUtil.showToast(this, getString(R.string.share_cancel));
                break;
            case 2:
                AppUtil.showToast(this, getString(R.string.share_error));
                break;
            default:
                AppUtil.showToast(this, getString(R.string.share_error));
                break;

        }
        // Every outcome closes the activity, whose only content is an empty TextView.
        finish();
    }
}
