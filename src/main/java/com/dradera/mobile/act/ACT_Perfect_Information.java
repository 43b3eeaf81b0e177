/*
 * Completes an account by collecting a mobile number, an SMS code and, when the stored preferences
 * show no password yet, a new password, then submitting them through UserApi. On start it requests
 * an image captcha; the key from that reply is kept in VerifyCodeKey and passed with every
 * SMS-code request. A successful SMS request starts a 60-second countdown that disables the resend
 * button. A failed one reloads the captcha and, for a number already bound, opens a dialog that
 * closes the screen. Successful completion finishes the activity and sends a local broadcast so
 * other screens reload user info.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.dialog.MobileBindInstruction;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import android.util.Base64;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.EditTextWithDel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class ACT_Perfect_Information extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etwd_phone)
    EditTextWithDel etwd_phone;

    @ViewInject(R.id.ll_show_psw)
    LinearLayout ll_show_psw;

    @ViewInject(R.id.etwd_password)
    EditTextWithDel etwd_password;

    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;

    @ViewInject(R.id.etwd_c_password)
    EditTextWithDel etwd_c_password;

    @ViewInject(R.id.iv_image_code)
    ImageView iv_image_code;

    @ViewInject(R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;

    @ViewInject(R.id.btn_get_auth_code)
    Button btn_get_auth_code;

    @ViewInject(R.id.btn_check_and_bind)
    Button btn_check_and_bind;

    /**
     * Created lazily by showBindMobileDialog and replaced only when it is null or no longer
     * showing, so repeated failures never stack dialogs.
     */
    private MobileBindInstruction mAlreadyBindDialog;

    /**
     * 验证图片key
     */
    String VerifyCodeKey;

    /**
     * 重发时间
     */
    private TimeCount timeCount;
    /**
     * The total countdown is 60000 ms, which is 60 seconds.
     */
    private long millisInFuture = 60000;
    /**
     * The tick period is 100 ms; onTick divides by it and then by 10 to turn milliseconds into
     * whole seconds.
     */
    private long countDownInterval = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.act_perfect_information;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.union_bind_perfect_information, null);

        // onClick treats a null from getText as failed input and stops, so these match rules
        // decide which values can ever reach the network.
        etwd_phone.setMatchRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        etwd_code.setMatchRule(getString(R.string.reg_exp_length, 1, 10), getString(R.string.sms_error));
        // The password fields are shown only when no password is stored, and this visibility is
        // then reused in onClick as the flag for whether a password is required and sent.
        ll_show_psw.setVisibility(PreferenceStore.getInstance(mContext).hasPassword() ? View.GONE : View.VISIBLE);
        if (ll_show_psw.getVisibility() == View.VISIBLE) {
            // Password rules apply only when the fields are visible: length 6 to 20, plus the
            // space check on the next line.
            etwd_password.setMatchRule(getString(R.string.reg_exp_length, 6, 20), getString(R.string.error_password));
            etwd_password.setMatchRule(getString(R.string.reg_exp_has_space), getString(R.string.reg_exp_has_space_error));
        }

        btn_get_auth_code.setOnClickListener(this);
        btn_check_and_bind.setOnClickListener(this);
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageCode();
            }
        });
        // Loads a captcha right away so the image is shown and VerifyCodeKey is set before the
        // user can ask for an SMS code.
        getImageCode();
    }

    /**
     * 接收验证码
     */
    ResponseListener codeNetListener = new ResponseListener() {

        @Override
        public void onAsyncParse(ResponseBean baseBean) {
        }

        @Override
        public void onPreExecute(String msg) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean baseBean) {
            // The resend countdown starts only once the server has accepted the request, so a
            // failed send leaves the button enabled.
            startTimeCount();
            toCloseProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean baseBean) {
            // The 9999 and 2101 branches do not close the progress message here; the getImageCode
            // call they make closes it in its own onFinished, while onFinished of this listener
            // does nothing.
            if (baseBean.getState() == 9999) { // 输入图片验证码失败,要重新提示输入验证码
                getImageCode();
            } else if (baseBean.getState() == 2101) { // 重复绑定同一个手机号码
                getImageCode();
                // 2101 means the number is already bound, so the captcha is refreshed for a retry
                // and the dialog offers to leave the screen.
                showBindMobileDialog();
            } else {
                toCloseProgressMsg();
            }
            showToast(baseBean.getMsg());
        }

        @Override
        public void onFinished(ResponseBean baseBean) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_auth_code:
                String phoneNum = etwd_phone.getText();
                String ImageCode = etwd_image_code.getText();
                // Both fields must pass their rules; otherwise no request is sent.
                if (phoneNum != null && ImageCode != null) {
                    UserApi.getInstance(mContext).sendMobileCode(codeNetListener, phoneNum, VerifyCodeKey, ImageCode);
                }
                break;
            case R.id.btn_check_and_bind:

                String mobile = etwd_phone.getText();
                if (mobile == null) {
                    return;
                }
                String smsCode = etwd_code.getText();
                if (smsCode == null) {
                    return;
                }
                if (ll_show_psw.getVisibility() == View.VISIBLE) {
                    String psw = etwd_password.getText();
                    if (psw == null) {
                        return;
                    }
                    String cPsw = etwd_c_password.getText();
                    // When cPsw is null, equals returns false, so the error is shown on the
                    // confirm field rather than submitting.
                    if (psw.equals(cPsw)) {
                        CompleteMobileAndPassword(mobile, smsCode, psw);
                    } else {
                        etwd_c_password.showError(getString(R.string.error_confirm_password));
                    }
                } else {
                    // The account already has a password, so null is passed in its place.
                    CompleteMobileAndPassword(mobile, smsCode, null);
                }
                break;
        }
    }

    //完善手机和设置密码
    public void CompleteMobileAndPassword(String mobile, String smsCode, String psw) {
        UserApi.getInstance(mContext).completeMobileAndPassword(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean baseBean) {
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean baseBean) {
                // The screen closes first; the broadcast below lets any registered receiver
                // refresh user data.
                finish();
                //刷新界面数据
                Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailed(ResponseBean baseBean) {
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean baseBean) {
                toCloseProgressMsg();
            }
        }, mobile, smsCode, psw);
    }

    /**
     * A method used to get verification code image.
     * <p/>
     * 获取图片验证码接口
     * <p/>
     */
    private void getImageCode() {
        UserApi.getInstance(mContext).requestImageCode(new ResponseListener() {

            @Override
            public void onAsyncParse(ResponseBean baseBean) {
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean baseBean) {
                // 是否需要图片验证码
                try {
                    // The reply data is JSON with IsNeedVerifyCode, VerifyCodeKey and
                    // VerifyCodeData, the last a Base64-encoded image. A missing IsNeedVerifyCode
                    // reads as false, which hides the captcha row.
                    JSONObject jo = new JSONObject(baseBean.getData());
                    boolean IsNeedVerifyCode = jo.optBoolean("IsNeedVerifyCode");
                    VerifyCodeKey = jo.optString("VerifyCodeKey");
                    String VerifyCodeData = jo.optString("VerifyCodeData");
                    if (IsNeedVerifyCode) {
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        byte[] ra = Base64.decode(VerifyCodeData, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image; in that
                        // case the previous image is left in place.
                        Bitmap bm = BitmapFactory.decodeByteArray(ra, 0, ra.length);
                        if (null != bm) {
                            iv_image_code.setImageBitmap(bm);
                        }
                    } else { // 不需要图片验证码
                        rlayout_image_code.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean baseBean) {
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean baseBean) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * The timer is reused, and start() restarts it from the full 60 seconds.
     */
    private void startTimeCount() {
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    private void stopTimeCount() {
        if (timeCount != null) {
            // Cancelling on destroy stops further ticks from touching the button after the
            // activity is gone; nulling it makes the next startTimeCount build a fresh timer.
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopTimeCount();
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     * <p/>
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_get_auth_code.setEnabled(false);
            // Worked example: 45300 ms left gives 45300 / 100 / 10 = 45, so the label shows 45
            // seconds. The button is disabled on every tick until onFinish enables it again.
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }

    public void showBindMobileDialog() {
        if (null == mAlreadyBindDialog || !mAlreadyBindDialog.isShowing()) {
            mAlreadyBindDialog = MobileBindInstruction.create(this, new MobileBindInstruction.OnSkipListener() {

                @Override
                public void onSkip(MobileBindInstruction dialog) {
                    // Skipping dismisses the dialog and also closes this screen, leaving the
                    // account flow without completing it.
                    mAlreadyBindDialog.dismiss();
                    finish();
                }
            });
            mAlreadyBindDialog.show();
        }
    }
}
