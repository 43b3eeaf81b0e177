/*
 * Routes share and login calls to the WeChat, Weibo and QQ helpers, and sends activity results on
 * to the Weibo and QQ helpers. The hosting activity must pass its onActivityResult through here,
 * or the SDK flows started by these methods cannot finish.
 */
package com.dradera.mobile.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.share.qq.QqShareHelper;
import com.dradera.mobile.share.wechat.WeChatShareHelper;
import com.dradera.mobile.share.weibo.WeiboShareHelper;

public class ShareHelper {

    public static void shareToWeChat(final Context context, ShareContent shareModel, boolean share2Session, Bitmap bitmap) {

        // The caller gets no result back; each outcome only shows a toast.
        WeChatShareHelper.share(context, shareModel, share2Session, bitmap, new ShareCallback() {
            @Override
            public void onSuccess(Object object) {
                AppUtil.showToast(context, "");
            }

            @Override
            public void onCancel(String message) {
                AppUtil.showToast(context, "");
            }

            @Override
            public void onFailure(String errorMessage) {
                AppUtil.showToast(context, "");
            }
        });

    }

    public static void shareToWeibo(Context context, ShareContent shareModel, Bitmap bitmap) {
        WeiboShareHelper.shareWeibo(context, shareModel, bitmap);
    }

    public static void shareToQzone(Context context, ShareContent shareModel) {
        QqShareHelper.shareToQzone(context, shareModel);
    }

    public static void shareToQq(Context context, ShareContent shareModel) {
        QqShareHelper.shareToQq(context, shareModel);
    }

    /**
     * Both helpers receive every result. The Weibo side does nothing until loginWeibo has created
     * its SSO handler.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeiboShareHelper.handleActivityResult(requestCode, resultCode, data);
        QqShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void loginQq(Context context, ShareCallback callback) {
        QqShareHelper.login(context, callback);
    }

    /**
     * The context must be an Activity. WeiboShareHelper.login casts it, and a failed cast is only
     * printed there, so the callback is never called.
     */
    public static void loginWeibo(Context context, ShareCallback callback) {
        WeiboShareHelper.login(context, callback);
    }

    public static void loginWeChat(Context context, ShareCallback callback) {
        // Without WeChat installed, the callback is never invoked and the user sees only a toast.
        if (isWeChatInstalled(context)) {
            WeChatShareHelper.login(context, callback);
        } else {
            AppUtil.showToast(context, "");
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return WeChatShareHelper.isWxInstalled(context);
    }
}
