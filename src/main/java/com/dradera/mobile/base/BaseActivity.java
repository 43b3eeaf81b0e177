package com.dradera.mobile.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.bean.UserInfo;
import com.dradera.mobile.core.config.AppConfig;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.interfaces.AuthRequired;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.LoginRps;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.StatusBarHelper;
import com.dradera.mobile.widget.DraderaTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Base of the app's screens: the title bar (a DraderaTitleView in the action bar), the status bar,
 * the login gate of screens marked Marker or AuthRequired, the H5 login, and event tracking.
 */
public abstract class BaseActivity extends com.dradera.mobile.core.base.BaseActivity {

    /**
     * True once the login gate let this screen through (always for unmarked screens). Marked
     * screens load in onResume only while it is set.
     */
    public boolean isPass = false;
    /** Starts true; screens clear it after their first load and set it to ask for a reload. */
    public boolean isInitData = true;

    private DraderaTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DraderaApplication.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        DraderaApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLogin()) {
            isPass = !PreferenceStore.getInstance(this).isDefaultSession();
            if (!isPass) skipLoginView();
        } else {
            isPass = true;
        }
    }

    private boolean needsLogin() {
        return this instanceof Marker || this instanceof AuthRequired;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ConstantValue.REQUEST_LOGIN_CODE) return;
        boolean loggedIn = !PreferenceStore.getInstance(this).isDefaultSession();
        if (needsLogin()) {
            // A marked screen cannot be used logged out: leaving the login closes it.
            if (!loggedIn) finish();
        } else if (resultCode == RESULT_OK && loggedIn) {
            refresh();
        }
    }

    /** Reloads the screen's data; called when a login this screen asked for succeeded. */
    protected void refresh() {
    }

    /** Opens the login screen; its result comes back under ConstantValue.REQUEST_LOGIN_CODE. */
    public void skipLoginView() {
        startActivityForResult(ACT_Login.class, ConstantValue.REQUEST_LOGIN_CODE, AnimDirection.RIGHT_IN);
    }

    // ---------------------------------------------------------------- title bar

    @Override
    public void initTitle() {
        titleView = new DraderaTitleView(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setCustomView(titleView, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewParent parent = titleView.getParent();
            if (parent instanceof Toolbar) ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        }
    }

    public DraderaTitleView getTitleView() {
        return titleView;
    }

    public void cleanTitleAllView() {
        titleView.clearAll();
    }

    private static <V extends View> V click(V view, View.OnClickListener listener) {
        if (listener != null) view.setOnClickListener(listener);
        return view;
    }

    /** text: a CharSequence or a string resource id. */
    public TextView addLeftTextView(Object text, View.OnClickListener listener) {
        return click(titleView.addLeftText(text), listener);
    }

    public TextView addLeftTextView(Object text) {
        return addLeftTextView(text, null);
    }

    public TextView addMiddleTextView(Object text, View.OnClickListener listener) {
        return click(titleView.addMiddleText(text), listener);
    }

    public TextView addRightTextView(Object text, View.OnClickListener listener) {
        return click(titleView.addRightText(text), listener);
    }

    public ImageView addRightImageView(int resId, View.OnClickListener listener) {
        return click(titleView.addRightImage(resId), listener);
    }

    public ImageView addLeftImageView(int resId, View.OnClickListener listener) {
        return click(titleView.addLeftImage(resId), listener);
    }

    public ImageView addLeftImageView(int resId, boolean hasPadding, View.OnClickListener listener) {
        return click(titleView.addLeftImageWithPadding(resId, hasPadding), listener);
    }

    public ImageView replaceLeftImageView(int index, int resId, View.OnClickListener listener) {
        return click(titleView.replaceLeftImage(index, resId), listener);
    }

    public ImageView showBackBtn(AnimDirection direction) {
        return showBackBtn(direction, false);
    }

    /**
     * Adds the back button; isToMain opens the main screen first when it is not open (a page
     * reached from a notification).
     */
    public ImageView showBackBtn(final AnimDirection direction, final boolean isToMain) {
        return addLeftImageView(R.drawable.ic_title_back, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToMain && !DraderaApplication.hasMainTabActivity()) {
                    startActivity(new Intent(BaseActivity.this, ACT_DraderaMainTabNew.class));
                }
                onBackPressed(direction);
            }
        });
    }

    // ---------------------------------------------------------------- status bar, progress

    /** Transparent status bar over the content. */
    public void initSystemBar() {
        StatusBarHelper.applyStatusBar(this);
    }

    /** Status bar in the title bar's colour, with dark icons. */
    public void initSystemBarThemeColor() {
        StatusBarHelper.setStatusBarColor(this, R.color.app_white);
        StatusBarHelper.setStatusBarDarkMode(this, true, false);
    }

    public void toShowProgressMsg() {
        toShowProgressMsg(null);
    }

    public void toShowNetProgressMsg(String msg) {
        toShowProgressMsg(msg);
    }

    // ---------------------------------------------------------------- login

    public void h5Login(String h5Session, ResponseListener listener) {
        h5Login(h5Session, false, listener);
    }

    /** Logs in with the H5 page's session; chooseAdviser tells the adviser tab to bind. */
    public void h5Login(String h5Session, Boolean chooseAdviser, ResponseListener listener) {
        syncLogin(h5Session, listener, true, Boolean.TRUE.equals(chooseAdviser));
    }

    /** Logs in with the H5 page's session without telling open pages, so they stay as they are. */
    public void h5LoginHoldState(String h5Session, ResponseListener listener) {
        syncLogin(h5Session, listener, false, false);
    }

    private void syncLogin(String h5Session, ResponseListener listener, boolean broadcast, boolean chooseAdviser) {
        UserApi.getInstance(this).syncLoginFromH5(loginListener(listener, broadcast, chooseAdviser), h5Session);
    }

    /** Third-party quick login (type 1 Weibo, 2 QQ, 4 WeChat), signed in like the H5 login. */
    public void otherLogin(int type, String openId, String token, String nickname, ResponseListener listener) {
        UserApi.getInstance(this).otherLogin(loginListener(listener, true, false), type, openId, token, nickname);
    }

    private ResponseListener loginListener(final ResponseListener listener, final boolean broadcast,
                                           final boolean chooseAdviser) {
        return new ResponseListener() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
                listener.onPreExecute(path);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                LoginRps rps = JsonUtil.fromJson3(bean.getData(), LoginRps.class);
                if (rps == null || rps.Session == null || rps.Session.isEmpty()) {
                    listener.onFailed(bean);
                    return;
                }
                saveLogin(rps);
                if (broadcast) {
                    Intent intent = new Intent(ConstantValue.ACTION_LOGIN_IS_SUCCESS);
                    intent.putExtra("action_bind_adviser", chooseAdviser ? 1 : 0);
                    DraderaApplication.sendLocalBroadcast(intent);
                }
                listener.onSuccess(bean);
            }

            @Override
            public void onFailed(ResponseBean bean) {
                listener.onFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
                listener.onFinished(bean);
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
                listener.onAsyncParse(bean);
            }
        };
    }

    private void saveLogin(LoginRps rps) {
        PreferenceStore store = PreferenceStore.getInstance(this);
        store.setSession(rps.Session);
        AppConfig.session = rps.Session;
        UserInfo user = rps.UserInfo;
        store.saveUserInfo(user);
        if (user != null) {
            store.setUserName(user.LoginName);
            EventTracker.setChannelInfo(Integer.toString(user.Id), user.LoginName);
        }
    }

    public boolean isUpgrade(int versionCode) {
        return versionCode > AppUtil.getVersionCode(this);
    }

    public void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    // ---------------------------------------------------------------- event tracking

    public void ClickEvent(String event) {
        DraderaAndMobClickEvent(event);
    }

    protected void DraderaAndMobClickEvent(String event, HashMap map) {
        DraderaAndMobClickEvents(event, map);
    }

    /** The app's own statistics only. */
    public void DraderaClickEvent(String event) {
        EventTracker.onEvent(mContext, event, null);
    }

    public void DraderaClickEvent(String event, HashMap<String, String> map) {
        EventTracker.onEventWithParams(mContext, event, map);
    }

    /** Umeng only. */
    public void mobClickEvent(String event, HashMap<String, String> map) {
        MobclickAgent.onEvent(mContext, event, map);
    }
}
