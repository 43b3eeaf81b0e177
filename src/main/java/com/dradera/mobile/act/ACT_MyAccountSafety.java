/*
 * Shows the account security screen: the password safety level, the mobile binding state and the
 * email binding state, loaded from UserApi.getMyDetail. Data is fetched on resume while the
 * inherited isPass and isInitData flags are both set, and again when a new intent reports a
 * finished mobile binding. updateView stores the result in userInfoRps, which onClick later
 * forwards to ACT_MyBindMobile; the password row opens a web page in ACT_WebView instead.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.UserInfoRps;
import com.dradera.mobile.utils.ScreenUtils;

/**
 * 我的账户安全
 */
public class ACT_MyAccountSafety extends BaseActivity implements
        View.OnClickListener, Marker {
    // Update_pwd_safety_level
    @ViewInject(id = R.id.tv_update_pwd_safety_level)
    TextView tv_update_pwd_safety_level;

    @ViewInject(id = R.id.ll_bind_mobile)
    LinearLayout ll_bind_mobile;

    @ViewInject(id = R.id.ll_update_pwd)
    LinearLayout ll_update_pwd;

    @ViewInject(id = R.id.tv_bind_mobile_state)
    TextView tv_bind_mobile_state;

    @ViewInject(id = R.id.tv_bind_email_state)
    TextView tv_bind_email_state;

    /**
     * Holds the last loaded user details; stays null until getUserInfo succeeds, and while it is
     * null the bind-mobile row passes no extras.
     */
    UserInfoRps userInfoRps;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_account_safety;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.zhaq, null);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared before the request, so later resumes do not fetch again unless
        // something sets it back to true.
        if (isPass && isInitData) {
            isInitData = false;
            getUserInfo();
        }
    }

    private void initListener() {
        ll_update_pwd.setOnClickListener(this);
        ll_bind_mobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_update_pwd:
                ACT_WebView.startHere(this, "密码修改", "https://m.company.example/mysafe/settings/mod-password?from=app", true, true);
                break;
            case R.id.ll_bind_mobile:
                // Without loaded details no extras are queued, so ACT_MyBindMobile reads
                // intent_data as false and shows its unbound layout.
                if (userInfoRps != null) {
                    putExtra("intent_data", userInfoRps.AuthMobile);
                    putExtra("intent_data2", userInfoRps.Mobile);
                }
                startActivity(ACT_MyBindMobile.class, AnimDirection.RIGHT_IN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flag_bind_mobile_success flag has an effect: it broadcasts
        // action_login_is_success locally and reloads the user details.
        String flag = intent.getStringExtra("intent_flag");
        LogUtil2.logDebug(this, "onNewIntent-->" + flag);
        if ("flag_bind_mobile_success".equals(flag)) {
            LogUtil2.logDebug(this, "flag_bind_mobile_success-->");
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(new Intent("action_login_is_success"));
            getUserInfo();
        }
    }

    private void getUserInfo() {
        UserApi.getInstance(getActivity()).getMyDetail(new ResponseListener() {

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                // A payload that does not parse leaves the views unchanged; the progress still
                // closes in onFinished.
                UserInfoRps userInfo = JsonUtil.fromJson3(rb.getData(),
                        UserInfoRps.class);
                if (userInfo != null) {
                    updateView(userInfo);
                }
            }

            @Override
            public void onFailed(ResponseBean rb) {
                showToast(rb.getMsg());
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean rb) {
            }
        });
    }

    /**
     * Caches the details for onClick, then fills the three labels before making them visible.
     */
    private void updateView(UserInfoRps userInfo) {
        userInfoRps = userInfo;
        setPwdSafetyLevel(userInfo.PasswordSafeLevel);
        setState(userInfo.AuthMobile, tv_bind_mobile_state, userInfo.Mobile);
        setState(userInfo.AuthEmail, tv_bind_email_state, userInfo.Email);
        tv_update_pwd_safety_level.setVisibility(View.VISIBLE);
        tv_bind_mobile_state.setVisibility(View.VISIBLE);
        tv_bind_email_state.setVisibility(View.VISIBLE);
    }


    /**
     * A bound item shows its value, such as the number or address, in middle gray on a fully
     * translucent background; an unbound one shows the unbind_mobile text in white on the label
     * drawable.
     */
    private void setState(boolean isAuth, TextView tv, String data) {
        if (isAuth) {
            tv.setText(data);
            tv.setTextColor(getResources().getColor(
                    R.color.font_gray_middle));
            tv.setBackgroundColor(getResources().getColor(
                    R.color.total_translucence));
        } else {
            tv.setText(getString(R.string.unbind_mobile));
            tv.setTextColor(getResources().getColor(
                    R.color.app_white));
            tv.setBackgroundResource(R.drawable.set_label_note_3_normal2x);
        }
    }


    /**
     * 设置密码安全等级
     */
    private void setPwdSafetyLevel(int level) {
        // Background order runs opposite to the level: 1 uses note_3, 2 uses note_2 and 3 uses
        // note_1. Any other level keeps the current background, but the text is still set from
        // ScreenUtils.getSafeLevelText.
        switch (level) {
            case 1:
                tv_update_pwd_safety_level
                        .setBackgroundResource(R.drawable.set_label_note_3_normal2x);
                break;
            case 2:
                tv_update_pwd_safety_level
                        .setBackgroundResource(R.drawable.set_label_note_2_normal2x);
                break;
            case 3:
                tv_update_pwd_safety_level
                        .setBackgroundResource(R.drawable.set_label_note_1_normal2x);
                break;
            default:
                break;
        }
        tv_update_pwd_safety_level.setText(ScreenUtils.getSafeLevelText(level));
        // The 6 dp padding is applied after the background because setting a background drawable
        // can replace the view's padding with the drawable's own.
        int padding = AppUtil.dpToPx(this, 6.0f);
        tv_update_pwd_safety_level.setPadding(padding, padding, padding, padding);
    }
}
