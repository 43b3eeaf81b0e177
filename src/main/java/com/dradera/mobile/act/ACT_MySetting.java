/*
 * Runs the settings screen: account safety, cache clearing, the invite link, the about page and a
 * button that logs in or out. onResume() uses PreferenceStore.isDefaultSession() to pick between
 * the logged-out and logged-in display. When logged in, it calls getUserInfo(), which fetches user
 * detail only while the isGetUserInfo flag is set, to show the account-safety level. The flag is
 * cleared when a request starts. It is set again on failure, or when the "action_login_is_success"
 * local broadcast arrives. Confirming logout resets the stored session and user, clears cookies,
 * announces the logout through EventBus and a local broadcast, and opens login.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.UserInfo;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.event.LoginStateEvent;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.UserInfoRps;
import com.dradera.mobile.utils.CacheUtils;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class ACT_MySetting extends com.dradera.mobile.base.BaseActivity
        implements View.OnClickListener {

    @ViewInject(id = R.id.rl_zhaq)
    RelativeLayout rl_zhaq;

    @ViewInject(id = R.id.rl_clear_cache)
    RelativeLayout rl_clear_cache;

    @ViewInject(id = R.id.ll_recommend_hz)
    LinearLayout ll_recommend_hz;

    @ViewInject(id = R.id.tv_about_hz)
    TextView tv_about_hz;

    @ViewInject(id = R.id.tv_cache_size)
    TextView tv_cache_size;

    @ViewInject(id = R.id.tv_exit)
    TextView tv_exit;

    @ViewInject(id = R.id.tv_recommend_hz)
    TextView tv_recommend_hz;

    /**
     * Shows the account-safety level text. It is hidden, keeping its layout space, while logged
     * out.
     */
    @ViewInject(id = R.id.tv_zhaq)
    TextView tv_zhaq;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_setting;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.setting, null);
        // The link may be null and is passed unchanged to the web view when the invite row is
        // tapped.
        referralLink = getIntent().getStringExtra("referral_link");
        initListener();
        // Registered with LocalBroadcastManager. onDestroy() unregisters it the same way.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginSuccessReceiver, new IntentFilter("action_login_is_success"));
    }

    private void initListener() {
        rl_zhaq.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        ll_recommend_hz.setOnClickListener(this);
        tv_about_hz.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    /**
     * When non-null, a logged-in onResume() replays this view's click once and then clears it.
     */
    View mLastClickView = null;
    String referralLink = null;
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.ll_recommend_hz:
                ACT_WebView.startHere(this, getString(R.string.invitation_friends), referralLink, true);
                break;
            case R.id.rl_clear_cache:
                // Clears cached files and two preference-held caches, then measures the cache
                // again so the label shows its new size.
                CacheUtils.clearCache(mContext);
                PreferenceStore.getInstance(mContext).clearHomeCache();
                PreferenceStore.getInstance(mContext).clearMineAdvs();
                tv_cache_size.setText(IdCardParser.formatSize(CacheUtils.getCacheSize(getActivity())));
                showToast("清除成功!");
                break;
            case R.id.rl_zhaq:
                startActivity(ACT_MyAccountSafety.class, BaseActivity.AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_about_hz:
                startActivity(ACT_MyAboutHZ.class, BaseActivity.AnimDirection.RIGHT_IN);
                break;
            case R.id.tv_exit:
                // The default session means no user is signed in, so the same button opens login
                // instead of asking to log out.
                if(PreferenceStore.getInstance(mContext).isDefaultSession()){
                    skipLoginView();
                }else{
                    exit();
                }
                break;
        }
    }

    /**
     * Created on the first logout request and reused after that.
     */
    SimpleDialog simpleDialog;

    private void exit() {

        if (simpleDialog == null)
            simpleDialog = SimpleDialog.createConfirmDialog(this, getString(R.string.exit_text),
                    getString(R.string.cancel2), getString(R.string.confirm), new HzBaseDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                            // Either button closes the dialog. Only the RIGHT button, passed as
                            // confirm after cancel, carries out the logout.
                            dialog.dismiss();

                            if (side == HzBaseDialog.ButtonSide.RIGHT) {
                                // Listeners are notified through LoginStateEvent(2) before the
                                // stored user data is cleared below.
                                EventBus.getDefault().post(new LoginStateEvent(2));
                                clearNotification();
                                // A user id of -1 marks that no user is signed in.
                                PreferenceStore.getInstance(ACT_MySetting.this).setUserId(-1);
                                // 恢复为未登录时的默认会话
                                PreferenceStore.getInstance(ACT_MySetting.this).setSession("12345");
                                // The cast chooses the UserInfo overload of saveUserInfo for the
                                // null argument.
                                PreferenceStore.getInstance(ACT_MySetting.this).saveUserInfo((UserInfo) null);
                                ACT_WebView.removeCookie(mContext);
                                Intent intent3 = new Intent("action_logout");
                                // Lets local receivers, such as other open screens, react to the
                                // logout.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                                skipLoginView();
                            }
                        }
                    });

        simpleDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so returning from login or logout updates the button and
        // the safety row.
        if(PreferenceStore.getInstance(mContext).isDefaultSession()){
            tv_exit.setText(R.string.login);
            tv_zhaq.setVisibility(View.INVISIBLE);
        } else{
            tv_exit.setText(R.string.exit);
            // After the first successful fetch, getUserInfo() returns at once until a login
            // broadcast or a failure sets the flag again.
            getUserInfo();if (mLastClickView != null) {
                mLastClickView.performClick();
                mLastClickView = null;
            }
        }
        // The cache size is refreshed on every resume, whether or not a user is signed in.
        tv_cache_size.setText(IdCardParser.formatSize(CacheUtils.getCacheSize(getActivity())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginSuccessReceiver);
        }
    }

    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the cached safety level as stale, so the next onResume() fetches user detail
            // again.
            isGetUserInfo = true;
        }
    };

    /**
     * Starts true, so the first logged-in resume fetches the detail.
     */
    boolean isGetUserInfo = true;
    private void getUserInfo() {
        if (!isGetUserInfo) {
            return;
        }
        // Cleared before the request, so resumes during or after a successful fetch do not send it
        // again.
        isGetUserInfo = false;

        UserApi.getInstance(getActivity()).getMyDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A null parse result leaves tv_zhaq unchanged, but the flag stays cleared.
                UserInfoRps userInfoRps = JsonUtil.fromJson(responseBean.getData(), UserInfoRps.class);
                if (userInfoRps != null) {
                    updateView(userInfoRps);
                }

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // A failure sets the flag again, so the next resume retries.
                isGetUserInfo = true;
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    private void updateView(UserInfoRps userInfoRps) {
        // AccountSafeLevel is turned into display text by ScreenUtils and inserted into the aqcd
        // string, which is rendered as HTML.
        tv_zhaq.setText(Html.fromHtml(getString(R.string.aqcd, ScreenUtils.getSafeLevelText(userInfoRps.AccountSafeLevel))));
        tv_zhaq.setVisibility(View.VISIBLE);
    }
}
