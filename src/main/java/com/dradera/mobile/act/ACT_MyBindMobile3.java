/*
 * Third step of binding a phone: the user enters a new mobile number, requests a verification code
 * for it, then submits the number and code. sendNote calls UserApi.sendMobileCode. On success it
 * starts a 60-second TimeCount that keeps the request button disabled and shows the remaining
 * seconds. bindMobile calls UserApi.bindMobile, and on success passes the number under the extra
 * key intent_data to ACT_MyBindMobileSuccess. Both requests show a progress message from
 * onPreExecute until onFinished, and onDestroy cancels the countdown.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.widget.EditTextWithDel;

/**
 * 绑定手机第三步
 */
public class ACT_MyBindMobile3 extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.etwd_phone)
    EditTextWithDel etwd_phone;
    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(id = R.id.btn_get_auth_code)
    Button btn_get_auth_code;
    @ViewInject(id = R.id.btn_bind_mobile)
    Button btn_bind_mobile;

    /**
     * One countdown shared by every successful send; startTimeCount creates it on first use.
     */
    private TimeCount timeCount;//60s

    /**
     * The countdown lasts 60 000 ms and ticks every 100 ms. onTick divides by countDownInterval
     * and then by 10, which gives whole seconds only while the interval stays 100.
     */
    private long millisInFuture = 60 * 1000;
    private long countDownInterval = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile3;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.bind_mobile, null);
        initListener();
        // The phone field must be non-empty and match the mobile pattern; the code field only has
        // to be non-empty.
        etwd_phone.setMatchRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_phone.getHint()));
        etwd_phone.setMatchRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        etwd_code.setMatchRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_code.getHint()));
    }

    private void initListener() {
        btn_get_auth_code.setOnClickListener(this);
        btn_bind_mobile.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code:
                sendNote();
                break;
            case R.id.btn_bind_mobile:
                bindMobile();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendNote() {
        String mobile = etwd_phone.getText();
        // An empty number sends nothing and gives no feedback. The countdown starts only after the
        // server reports success, so a failed send leaves the button usable.
        if (!TextUtils.isEmpty(mobile)) {
            UserApi.getInstance(this).sendMobileCode(new ResponseListener() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                    startTimeCount();
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onPreExecute(String requestTag) {
                    toShowProgressMsg();
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, mobile, null, null);
        }
    }

    /**
     * 绑定手机号码
     */
    private void bindMobile() {
        // Declared final so the anonymous listener can capture the number and pass it on to the
        // success screen.
        final String mobile = etwd_phone.getText();
        String note = etwd_code.getText();
        // Both fields must be non-empty before any request is made; otherwise the tap does
        // nothing.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(note)) {
            UserApi.getInstance(this).bindMobile(new ResponseListener() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                    // The number is attached under intent_data before ACT_MyBindMobileSuccess
                    // starts, so that screen can read it.
                    putExtra("intent_data", mobile);
                    startActivity(ACT_MyBindMobileSuccess.class, AnimDirection.RIGHT_IN);
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onPreExecute(String requestTag) {
                    toShowProgressMsg();
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, mobile, note);
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set again on every tick, so the button stays disabled for the whole countdown; only
            // onFinish re-enables it.
            btn_get_auth_code.setEnabled(false);
            // Example: with 45 300 ms left, 45 300 / 100 = 453 and 453 / 10 = 45, so the label
            // shows 45 seconds. Integer division truncates, so the final partial second reads 0.
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }

    private void startTimeCount() {
        // The same TimeCount is reused for every successful send instead of creating a new timer
        // each time.
        if (timeCount == null)
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to btn_get_auth_code after the activity is
        // destroyed.
        if (timeCount != null)
            timeCount.cancel();
        super.onDestroy();
    }
}
