/*
 * Verifies the user by SMS code before either a surrender application or a paid-policy change, and
 * start picks the mode from whether a URL was passed. init reads the extras, masks the mobile
 * number and wires the buttons and the keyboard action. sendSMS requests a code and, on success,
 * starts a 60-second countdown that disables the resend button. viliSMS checks the entered code,
 * then opens ACT_SurrenderApplyDetail in surrender mode or the given web page otherwise. Two local
 * broadcasts close the page, and onDestroy cancels the timer and unregisters both receivers.
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.adviser.AdviserPresenter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.SmsCodeParam;

/**
 * @描述: 退保申请短信验证页面
 */
public class ACT_SurrenderApply extends BaseActivity implements View.OnClickListener {

    private String mOrderNum;
    private String mMobile;

    /**
     * Countdown length and tick period in milliseconds; onTick divides by countDownInterval and
     * then by 10, which gives whole seconds only while the interval stays 100.
     */
    private long millisInFuture = 60 * 1000;
    private long countDownInterval = 100;

    /**
     * Created lazily on the first successful send and set back to null in stopTimeCount.
     */
    private TimeCount timeCount;

    /**
     * True means the surrender flow and false the change flow; it selects the title, the visible
     * message block, the SMS type code (6 or 5) and where a valid code leads.
     */
    private boolean isSurrender = true;
    private String mUrl;

    private AdviserPresenter mOrderActionHelper = AdviserPresenter.create(this);

    @ViewInject(value = R.id.btn_get_auth_code)
    Button mGetAuthCodeBtn;


    @ViewInject(value = R.id.btn_next_step)
    Button mNextBtn;

    @ViewInject(value = R.id.et_auth_code)
    EditText et_auth_code;

    @ViewInject(value = R.id.et_mobile)
    TextView et_mobile;

    @ViewInject(value = R.id.surrender_message)
    View surrender_message;

    @ViewInject(value = R.id.change_message)
    View change_message;

    @Override
    protected int getLayoutId() {
        return R.layout.act_surrender_apply;
    }

    public static void start(BaseActivity context, String mobile, String ordrNum) {
        start(context,mobile,ordrNum,null);
    }

    /**
     * Returns without starting anything when mobile or order number is empty. The mode comes from
     * the URL: a null or empty url gives surrender=true, and any other url gives change mode,
     * which later opens that url.
     */
    public static void start(BaseActivity context, String mobile, String ordrNum, String url) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(ordrNum) ) return;
        context.putExtra("intent_data", mobile);
        context.putExtra("intent_data2", ordrNum);
        context.putExtra("surrender", TextUtils.isEmpty(url));
        context.putExtra("url", url);
        context.startActivity(ACT_SurrenderApply.class);
    }

    @Override
    public void init() {
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);

        // Defaults to true when the extra is missing, matching the empty-url case of start.
        isSurrender = getIntent().getBooleanExtra("surrender", true);
        addLeftTextView(isSurrender ? getString(R.string.title_surrender_apply) : getString(R.string.payed_change));

        surrender_message.setVisibility(isSurrender ? View.VISIBLE : View.GONE);
        change_message.setVisibility(isSurrender ? View.GONE : View.VISIBLE);

        mMobile = getIntent().getStringExtra("intent_data");
        mOrderNum = getIntent().getStringExtra("intent_data2");
        mUrl = getIntent().getStringExtra("url");

        // Keeps the first three characters and everything from index 7 on, so the 11-character
        // value 12345678901 shows as 123****8901.
        et_mobile.setText(mMobile.substring(0, 3) + "****" + mMobile.substring(7));

        mNextBtn.setOnClickListener(this);
        mGetAuthCodeBtn.setOnClickListener(this);

        // Pressing the keyboard's next action submits the code the same way as the next-step
        // button; other actions return false so default handling continues.
        et_auth_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {// 判断是否是"下一步"键
                    checkInputMessage();
                    b = true;
                }
                return b;
            }
        });

        // 监听退保登录退出消息
        LocalBroadcastManager.getInstance(this).registerReceiver(QuitSurrenderReceiver, new IntentFilter("quit_surrender_apply"));
        // 监听修改投保变更
        LocalBroadcastManager.getInstance(this).registerReceiver(QuitSurrenderModifyReceiver, new IntentFilter("quit_surrender_modify"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code:
                sendSMS();
                break;
            case R.id.btn_next_step:
                checkInputMessage();
                break;
            default:
                break;
        }

    }

    private void checkInputMessage() {
        String authCode = et_auth_code.getText().toString();

        // A code of only spaces is rejected too, but the untrimmed text is what gets validated.
        if (authCode == null || TextUtils.isEmpty(authCode.trim())) {
            showToast("请输入验证码");
            return;
        }

        viliSMS(authCode);
    }

    private void sendSMS() {
        UserApi.getInstance(getApplicationContext()).sendSmsCode(new ResponseListener() {

            @Override
            public void onPreExecute(String urlPath) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The countdown starts only on success, so a failed request leaves the button
                // enabled for another try.
                startTimeCount();
            }

            @Override
            public void onFailed(ResponseBean response) {
                if (null != response) {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

        }, new SmsCodeParam(getApplicationContext(),isSurrender?6:5, 1, mMobile));
    }

    private void viliSMS(String code) {
        UserApi.getInstance(getApplicationContext()).validateSmsCode(new ResponseListener() {

            @Override
            public void onPreExecute(String urlPath) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // After validation, surrender mode opens the detail page with the order number,
                // while change mode hands mUrl to the presenter.
                if(isSurrender) {
                    ACT_SurrenderApplyDetail.start(ACT_SurrenderApply.this, mOrderNum);
                }else{
                    mOrderActionHelper.openWebPage(mUrl);
                }

                ClickEvent("XSTB_YZSFXYB");

            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

        }, new SmsCodeParam(getApplicationContext(),isSurrender?6:5, mMobile, code));
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onTick and onFinish from touching views after the page is
        // destroyed.
        stopTimeCount();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(QuitSurrenderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(QuitSurrenderModifyReceiver);
        super.onDestroy();
    }

    /**
     * 开始计时
     */
    private void startTimeCount() {
        // Reuses an existing timer; calling start again restarts the countdown from the full 60
        // seconds.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    /**
     * 关闭计时器
     */
    private void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mGetAuthCodeBtn.setText(R.string.get_auth_code);
            mGetAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            mGetAuthCodeBtn.setEnabled(false);
            mGetAuthCodeBtn.setText("重新获取("
                    + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }


    /**
     * 监听到退保退出消息
     */
    BroadcastReceiver QuitSurrenderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 监听到修改投保变更
     */
    BroadcastReceiver QuitSurrenderModifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

}
