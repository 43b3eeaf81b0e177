/*
 * Drives Weibo login and sharing through the Sina Weibo SDK, keeping state in static fields. Login
 * starts SSO authorization, and the activity result must reach handleActivityResult.
 * WeiboAuthCallback then stores the token and fetches the profile through UserInfoApi, and
 * requestListener reports it to the saved callback. Sharing sends a text message, plus an optional
 * image, through the Weibo app if it is installed; otherwise it uses the SDK's authorize-then-send
 * path with the stored token. A second login replaces the saved callback and handler, so only the
 * latest login receives results.
 */
package com.dradera.mobile.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareContent;
import com.dradera.mobile.share.ShareResources;
import com.dradera.mobile.share.weibo.model.PlatformUserInfoThree;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboShareHelper {


    /**
     * Created on the first share and reused afterwards; registerApp runs only at creation.
     */
    static IWeiboShareAPI shareApi;
    /**
     * Set by login. It stays null until then, which makes handleActivityResult a no-op.
     */
    static SsoHandler ssoHandler;
    /**
     * Used for token storage and string lookups in the callbacks; null before the first login.
     */
    private static Context appContext;
    /**
     * Holds the latest login's callback; each new login overwrites it.
     */
    static ShareCallback callback;

    public static void login(Context context, ShareCallback shareCallback) {
        try {
            // Keeping the application context rather than the activity stops the static field from
            // holding the activity after it ends.
            appContext = context.getApplicationContext();
            callback = shareCallback;
            AuthInfo authInfo = new AuthInfo(context, "", "http://www.redirect.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            // The cast throws when the context is not an Activity. The catch below only prints it,
            // and the callback is never told.
            ssoHandler = new SsoHandler((Activity) context, authInfo);

            ssoHandler.authorize(new WeiboAuthCallback());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Shared by every profile fetch. It reads the static callback when it completes, so it reports
     * to whichever login set that callback last.
     */
    private static RequestListener requestListener =
            new RequestListener() {
                @Override
                public void onComplete(String response) {

                    // An empty body counts as a failure. A non-empty body goes to onSuccess even
                    // when parsing yields null.
                    if (!TextUtils.isEmpty(response)) {
                        PlatformUserInfoThree userInfo = PlatformUserInfoThree.parse(response);
                        // This relies on WeiboAuthCallback having written the token before calling
                        // fetchUserInfo.
                        if (userInfo != null) userInfo.accessToken = AccessTokenStore.readAccessToken(appContext).getToken();
                        if (callback != null) {
                            callback.onSuccess(userInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(appContext.getString(ShareResources.StringRes2.get_userinfo_fail));
                        }
                    }

                }

                @Override
                public void onWeiboException(WeiboException e) {
                    if (callback != null) {
                        callback.onFailure(appContext.getString(ShareResources.StringRes2.get_userinfo_fail));
                    }
                }
            };

    /**
     * The token's uid is parsed as a long, so a non-numeric uid throws NumberFormatException
     * inside the auth callback.
     */
    private static void fetchUserInfo(Oauth2AccessToken oauth2AccessToken) {
        UserInfoApi userInfoApi = new UserInfoApi(appContext, "", oauth2AccessToken);
        userInfoApi.getUserInfo(Long.parseLong(oauth2AccessToken.getUid()), requestListener);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The context must be an Activity, because both send paths cast it.
     */
    public static void shareWeibo(Context context, ShareContent shareModel, Bitmap bitmap) {
        IWeiboShareAPI api = shareApi;
        if (api == null) {
            api = shareApi = WeiboShareSDK.createWeiboAPI(context, "");
            // 注册到新浪微博
            api.registerApp();
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        TextObject textObject = new TextObject();
        // For example, content "Hello" and link "x" give the text "Hello x"; a null value appears
        // as the word null.
        textObject.text = shareModel.getContent() + " " + shareModel.getClickLink();
        weiboMessage.textObject = textObject;

        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so two requests built in
        // the same millisecond share one.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        //2.检查微博是否安装
        if (api.isWeiboAppInstalled()) {
            api.sendRequest((Activity) context, request);
        } else {
            //3.没有安装则发送一个OAuth请求，获得授权然后再发送消息
            AuthInfo authInfo = new AuthInfo(context, "", "http://www.redirect.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // With no stored token, token keeps its empty default rather than null.
            Oauth2AccessToken mAcessToken = AccessTokenStore.readAccessToken(context);

            String token = "";
            if (mAcessToken != null) {
                token = mAcessToken.getToken();
            }
            // The listener's methods do nothing, so no caller learns the outcome of this path.
            api.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Receives the SSO result after handleActivityResult forwards it, and turns it into calls on
     * the saved ShareCallback.
     */
    static class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            oauth2AccessToken.getPhoneNum();
            // Only a valid session is saved and used to fetch the profile. The caller's onSuccess
            // therefore comes later, from requestListener, not from here.
            if (oauth2AccessToken.isSessionValid()) {
                AccessTokenStore.writeAccessToken(appContext, oauth2AccessToken);
                fetchUserInfo(oauth2AccessToken);
            } else {
                if (callback != null) {
                    callback.onFailure(appContext.getString(ShareResources.StringRes2.auth_fail));
                }
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel(appContext.getString(ShareResources.StringRes2.auth_cancel));
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(appContext.getString(ShareResources.StringRes2.auth_fail));
            }
        }
    }
}
