/*
 * Hosts an `HWebView` that loads the "intent_data" extra either as a URL or as content, building a
 * session URL when both the URL flag and the login flag are set. The static starters put the
 * title, flags and payload into extras; a null or empty payload starts nothing. Login and logout
 * broadcasts reload a session page, a share-success broadcast calls back into the page, and back
 * presses walk the web history before leaving. `onDestroy` tears the view down and unregisters
 * both receivers.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.widget.HWebView;

public class ACT_WebView extends BaseActivity {
    /**
     * Extra keys read in `init` and `reloadWebView`; the payload itself travels under the literal
     * "intent_data".
     */
    public static final String INTENT_TITLE = "wb_title";
    public static final String INTENT_IS_URL = "is_url";
    public static final String INTENT_IS_NEED_LOGIN = "is_need_login";
    public static final String INTENT_IS_TOMAIN = "is_to_main";
    public static final String INTENT_MSGTYPE = "MsgType";
    public static final String INTENT_MSGID = "MsgID";
    public static final String INTENT_NOTIFY = "from_notify";

    @ViewInject(id = R.id.dradera_web_view)
    HWebView dradera_web_view;

    @ViewInject(id = R.id.tv_alert)
    TextView tv_alert;

    @ViewInject(id = R.id.llayout_no_data)
    LinearLayout llayout_no_data;

    /**
     * Kept so `reloadWebView` can rebuild the session URL from the original payload.
     */
    String data = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        data = getIntent().getStringExtra("intent_data");
        // Reads default to false, though most starters pass true for need-login unless told
        // otherwise.
        boolean isNeedLogin = getIntent().getBooleanExtra(INTENT_IS_NEED_LOGIN, false);
        LogUtil2.logDebug(ACT_WebView.this, data);
        boolean isUrl = getIntent().getBooleanExtra(INTENT_IS_URL, false);
        boolean isToMain = getIntent().getBooleanExtra(INTENT_IS_TOMAIN, false);
        // The back button is replaced with a close icon; `isToMain` is passed on to `showBackBtn`.
        ImageView iconImg = showBackBtn(AnimDirection.RIGHT_OUT, isToMain);
        iconImg.setImageResource(R.drawable.ic_title_close_blue);

        // The web view is given the empty title TextView created in the title bar.
        dradera_web_view.mTitleTextView = addLeftTextView("", null);
        // Consumes back only on key-down when the page has history; returning false otherwise lets
        // the activity handle it.
        dradera_web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isOnKey = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && dradera_web_view.canGoBack()) {
                        dradera_web_view.goBack();
                        isOnKey = true;
                    }
                }
                return isOnKey;
            }
        });
        dradera_web_view.setDraderaActicity(this);
        // A session URL is built only when the payload is a URL and login is required; otherwise
        // the raw data is loaded with its URL flag.
        if (isUrl && isNeedLogin) {
            String startUrl = ScreenUtils.buildUrlWithSession(mContext, data);
            LogUtil2.logDebug(ACT_WebView.this, "urlSession:" + startUrl);
            dradera_web_view.loadData(startUrl, isUrl);
        } else {
            dradera_web_view.loadData(data, isUrl);
        }
        // Opened from a notification, it broadcasts a request to refresh the message count.
        if (getIntent().getBooleanExtra(INTENT_NOTIFY, false)) {
            DraderaApplication.sendLocalBroadcast(new Intent("com.dradera.mobile.ACTION_GET_MESSAGE_COUNT"));
        }

        handle_broadcast();
        // The share receiver is registered directly with `LocalBroadcastManager`, while
        // `onDestroy` unregisters it through `DraderaApplication`.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(ShareSuccessReceiver, new IntentFilter("action_success"));
    }

    BroadcastReceiver ShareSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            dradera_web_view.shareSuccessCallBack();
        }
    };

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadWebView();
        }

    };

    /**
     * The view is cleared, hidden, destroyed and nulled; `reloadWebView` and `onRestart` check for
     * null because broadcasts or restarts may arrive around teardown.
     */
    @Override
    protected void onDestroy() {
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }

        DraderaApplication.unregisterLocalReceiver(loginReceiver);
        DraderaApplication.unregisterLocalReceiver(ShareSuccessReceiver);
        super.onDestroy();
    }

    /**
     * Nothing is started when the payload is null or empty, as `TextUtils.isEmpty` guards every
     * starter except the notification intent builder.
     */
    public static void startHere(com.dradera.mobile.core.base.BaseActivity frg,
                                 String title, String reciveData, boolean isUrl, boolean isNeedLogin) {
        if (!TextUtils.isEmpty(reciveData)) {
            frg.putExtra(INTENT_TITLE, title);
            frg.putExtra(INTENT_IS_URL, isUrl);
            frg.putExtra(INTENT_IS_NEED_LOGIN, isNeedLogin);
            frg.putExtra("intent_data", reciveData);
            frg.startActivity(ACT_WebView.class, AnimDirection.RIGHT_IN);
        }
    }

    public static void startHere2(com.dradera.mobile.core.base.BaseActivity frg,
                                  String title, String reciveData, boolean isUrl, boolean isNeedLogin, boolean isToMain) {
        if (!TextUtils.isEmpty(reciveData)) {
            frg.putExtra(INTENT_TITLE, title);
            frg.putExtra(INTENT_IS_URL, isUrl);
            frg.putExtra(INTENT_IS_NEED_LOGIN, isNeedLogin);
            frg.putExtra(INTENT_IS_TOMAIN, isToMain);
            frg.putExtra("intent_data", reciveData);
            frg.startActivity(ACT_WebView.class, AnimDirection.RIGHT_IN);
        }
    }

    /**
     * Defaults need-login to true.
     */
    public static void startHere(com.dradera.mobile.core.base.BaseActivity frg,
                                 String title, String reciveData, boolean isUrl) {
        startHere(frg, title, reciveData, isUrl, true);
    }

    public static void startHere2(com.dradera.mobile.core.base.BaseActivity frg,
                                  String title, String reciveData, boolean isUrl, boolean isNeedLogin) {
        startHere2(frg, title, reciveData, isUrl, true, isNeedLogin);
    }

    public static void startHere(ActivityStarter fa,
                                 String title, String reciveData, boolean isUrl) {
        startHere(fa, title, reciveData, isUrl, true);
    }

    public static void startHere(ActivityStarter fa,
                                 String title, String reciveData, boolean isUrl, boolean isNeedLogin) {
        if (!TextUtils.isEmpty(reciveData)) {
            fa.putExtra(INTENT_TITLE, title);
            fa.putExtra(INTENT_IS_URL, isUrl);
            fa.putExtra(INTENT_IS_NEED_LOGIN, isNeedLogin);
            fa.putExtra("intent_data", reciveData);
            fa.startActivity(ACT_WebView.class, AnimDirection.RIGHT_IN);
        }
    }

    /**
     * Same as the four-argument `startHere` but starts for a result with request code 1 and
     * need-login true.
     */
    public static void startHere3(ActivityStarter fa,
                                  String title, String reciveData, boolean isUrl) {
        startForResult(fa, title, reciveData, isUrl, true);
    }

    public static void startForResult(ActivityStarter fa,
                                      String title, String reciveData, boolean isUrl, boolean isNeedLogin) {
        if (!TextUtils.isEmpty(reciveData)) {
            fa.putExtra(INTENT_TITLE, title);
            fa.putExtra(INTENT_IS_URL, isUrl);
            fa.putExtra(INTENT_IS_NEED_LOGIN, isNeedLogin);
            fa.putExtra("intent_data", reciveData);
            fa.startActivityForResult(ACT_WebView.class, 1);
        }
    }

    /**
     * No need-login extra is set, so `init` treats it as false and never builds a session URL. The
     * notify flag triggers the message-count broadcast.
     */
    public static Intent getIntentFromNotify(Context contetx, String title, String reciveData, int msgType, int msgid, boolean isUrl) {
        Intent it = new Intent(contetx, ACT_WebView.class);
        it.putExtra(INTENT_TITLE, title);
        it.putExtra(INTENT_IS_URL, isUrl);
        it.putExtra("intent_data", reciveData);
        it.putExtra(INTENT_MSGTYPE, msgType);
        it.putExtra(INTENT_MSGID, msgid);
        it.putExtra(INTENT_NOTIFY, true);
        return it;
    }

    /**
     * Mirrors the key listener: back walks web history first and leaves the activity only when
     * there is none.
     */
    @Override
    public void onBackPressed() {
        if (dradera_web_view.canGoBack()) {
            dradera_web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Results go to both the web view and `ShareHelper`, so file pickers or share flows started
     * from the page receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dradera_web_view.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除所有cookie
     */
    public static void removeCookie(Context context) {
        // Static and independent of any instance: clears WebStorage data, then session and all
        // cookies, and finally syncs the cookie store.
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
        //创建一个同步CookieManager相关操作的管理器
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        //获得Cookie管理器实例
        CookieManager manager = CookieManager.getInstance();
        //允许Cookie保存
        manager.setAcceptCookie(true);
        //清除与会话相关的Cookie
        manager.removeSessionCookie();
        //清除所有的Cookie
        manager.removeAllCookie();
        //同步CookieManager数据
        cookieSyncManager.sync();
    }

    /*********************************************************
     * 登录,退出系统 广播
     ********************************************************/
    private void handle_broadcast() {
        // Login and logout both trigger `reloadWebView`, which acts only on session pages.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_login_is_success");
        myIntentFilter.addAction("action_logout");

        DraderaApplication.registerLocalReceiver(loginReceiver,
                myIntentFilter);
    }

    private void reloadWebView() {
        if (dradera_web_view != null && getIntent().getBooleanExtra(INTENT_IS_URL, false)
                && getIntent().getBooleanExtra(INTENT_IS_NEED_LOGIN, false)) { // 登入重新加载WEBview
            // Builds a session URL from data only when INTENT_IS_URL and
            // INTENT_IS_NEED_LOGIN were both set.
            String startUrl = ScreenUtils.buildUrlWithSession(mContext, data);
            // `refresh` is used here, while `init` uses `loadData` with the URL flag.
            dradera_web_view.refresh(startUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A pending JS callback runs once when the activity returns to view, then is cleared so a
        // later restart does not repeat it.
        if (dradera_web_view != null && dradera_web_view.callBackJsEntrust != null) {
            dradera_web_view.setJsToEntrust();
            dradera_web_view.callBackJsEntrust = null;
        }
    }

}
