/*
 * Member registration screen: the user enters a member name, mobile number and SMS code, plus an
 * image captcha only when the server asks for one. The captcha key fetched on start is kept in
 * VerifyCodeKey and sent with each SMS-code request, and a rejection with state 6000 or 2101
 * fetches a fresh captcha. A successful SMS request starts a 60-second countdown on the resend
 * button. A successful registration opens the password confirmation screen with the name and the
 * returned customer code. The WeChat, QQ and Weibo buttons start a third-party login instead, and
 * a local login-success broadcast closes this screen.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.share.ShareCallback;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.share.weibo.model.PlatformUserInfoThree;
import com.dradera.mobile.share.qq.model.QqUserInfo;
import com.dradera.mobile.wechat.WxUserInfo;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import android.util.Base64;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.EditTextWithDel;

import org.json.JSONException;
import org.json.JSONObject;

//注册
public class ACT_Regist extends BaseActivity implements View.OnClickListener {

    /**
     * Member name input; init gives it a 4 to 20 length rule and two pattern rules, and its text
     * is read when the register button is tapped.
     */
    @ViewInject(R.id.etwd_memeber)
    EditTextWithDel etwd_memeber;
    @ViewInject(R.id.etwd_phone)
    EditTextWithDel etwd_phone;
    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(R.id.btn_get_auth_code)
    Button btn_get_auth_code;
    @ViewInject(R.id.btn_regist)
    Button btn_regist;
    @ViewInject(R.id.tv_regist_info)
    TextView tv_regist_info;
    @ViewInject(R.id.tv_login_weixin)
    TextView tv_login_weixin;
    @ViewInject(R.id.tv_login_qq)
    TextView tv_login_qq;
    @ViewInject(R.id.tv_login_sina)
    TextView tv_login_sina;
    /**
     * Countdown that locks the resend button after an SMS code is sent; startTimeCount creates it
     * on first use and stopTimeCount cancels and drops it.
     */
    private TimeCount timeCount;
    /**
     * Countdown length in milliseconds; with the 100 ms interval the first label shows about 60
     * seconds.
     */
    private long millisInFuture = 60000;//60S
    /**
     * Tick interval in milliseconds; onTick divides by this value and then by 10 to get seconds,
     * so the label reads in seconds only while this stays 100.
     */
    private long countDownInterval = 100;
    /**
     * Captcha key from the latest image-code response; it is null until the first response arrives
     * and is replaced on every refresh.
     */
    String VerifyCodeKey;
    /**
     * Row holding the captcha input and image, shown only when the server reports that a captcha
     * is needed.
     */
    @ViewInject(R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;
    @ViewInject(R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;
    @ViewInject(R.id.iv_image_code)
    ImageView iv_image_code;


    @Override
    protected int getLayoutId() {
        return R.layout.act_regist;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.title_member_regist, null);
        etwd_memeber.setLengthRule(getString(R.string.reg_exp_length, 4, 20), getString(R.string.error_member_name_1));
        etwd_memeber.setMismatchRule(getString(R.string.reg_exp_member_name_2), getString(R.string.error_member_name_2));
        etwd_memeber.setMatchRule(getString(R.string.reg_exp_member_name_3), getString(R.string.error_member_name_3));
        etwd_phone.setMatchRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        etwd_code.setMatchRule(getString(R.string.reg_exp_length, 1, 10), getString(R.string.sms_error));
        btn_get_auth_code.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tv_regist_info.setOnClickListener(this);
        tv_login_weixin.setOnClickListener(this);
        tv_login_qq.setOnClickListener(this);
        tv_login_sina.setOnClickListener(this);
        // The WeChat button is hidden when WeChat is not installed, which leaves only QQ and
        // Weibo.
        if (ShareHelper.isWeChatInstalled(mContext)) {
            tv_login_weixin.setVisibility(View.VISIBLE);
        } else {
            tv_login_weixin.setVisibility(View.GONE);
        }
        // Tapping the captcha image requests a new one.
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        // Fetches the captcha state at once, so VerifyCodeKey can be set before the user asks for
        // an SMS code.
        getImageCode();
    }

    /**
     * Requests the captcha state; the response JSON carries IsNeedVerifyCode, VerifyCodeKey and a
     * Base64 image in VerifyCodeData. The progress dialog opened in onPreExecute is closed in
     * onFinished.
     */
    private void getImageCode() {
        UserApi.getInstance(mContext).requestImageCode(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                try {
                    JSONObject object = new JSONObject(response.getData());
                    boolean IsNeedVerifyCode = object.optBoolean("IsNeedVerifyCode");
                    // The key is stored even when no captcha is needed, so the SMS request sends
                    // whatever the latest response gave.
                    VerifyCodeKey = object.optString("VerifyCodeKey");
                    String VerifyCodeData = object.optString("VerifyCodeData");
                    if (IsNeedVerifyCode) {
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        byte[] bit64 = Base64.decode(VerifyCodeData, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image, and the
                        // previous image then stays in place.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bit64, 0, bit64.length);
                        if (bitmap != null) {
                            iv_image_code.setImageBitmap(bitmap);
                        }
                    } else {
                        rlayout_image_code.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to ShareHelper, which starts the third-party logins
        // below.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code:// 获取验证码
                String mobile = etwd_phone.getText();//手机号
                // Stays null only when there is no captcha input view; otherwise its text is sent,
                // even while the captcha row is hidden.
                String imageCode = null;
                if (etwd_image_code != null) {
                    imageCode = etwd_image_code.getText();
                }
                // The request is sent only when the phone field yields text; VerifyCodeKey is sent
                // as it stands, even before the first captcha response arrives.
                if (mobile != null) {
                    //待验证信息都在有效个数限制内
                    PreferenceStore.getInstance(mContext).setAuthCode("12345");
                    UserApi.getInstance(mContext).sendMobileCode(codeNetListener, mobile, VerifyCodeKey, imageCode);
                }
                break;
            case R.id.tv_login_weixin://微信登录
                // All three third-party logins log the same click event before handing off to
                // ShareHelper with mThirdCallBack.
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareHelper.loginWeChat(mContext, mThirdCallBack);
                break;
            case R.id.tv_login_qq://qq登录
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareHelper.loginQq(mContext, mThirdCallBack);
                break;
            case R.id.tv_login_sina://微博登录
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareHelper.loginWeibo(mContext, mThirdCallBack);
                break;
            case R.id.tv_regist_info://用户协议
                // Opens the agreement page bundled in the app assets in the web view screen.
                putExtra("wb_title", getString(R.string.dradera_agreement));
                putExtra("is_url", true);
                putExtra("intent_data", "file:///android_asset/regist_info.html");
                startActivity(ACT_WebView.class);
                break;
            case R.id.btn_regist:// 注册
                // The name is kept in a field because registerNetListener passes it on to the next
                // screen once the response arrives.
                name = etwd_memeber.getText();//用户名称
                // The request goes out only when name, phone and code all yield text; otherwise
                // nothing is sent.
                if (name != null) {
                    String phone = etwd_phone.getText();//手机号
                    if (phone != null) {
                        String code = etwd_code.getText();//验证码
                        if (code != null) {//待验证信息都在有效个数限制内
                            UserApi.getInstance(mContext).register(registerNetListener, name, phone, code);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    // 第三方登录回调监听
    ShareCallback mThirdCallBack = new ShareCallback() {
        public void onStart() {
        }

        // Maps the returned user info to a platform number for otherLogin: 4 for WeChat, 2 for QQ
        // and 1 for PlatformUserInfoThree (Weibo). A null object or any other type is ignored.
        @Override
        public void onSuccess(Object obj) {
            if (obj != null) {
                if (obj instanceof WxUserInfo) {
                    // 微信登录
                    otherLogin(4, ((WxUserInfo) obj).openId, ((WxUserInfo) obj).accessToken, ((WxUserInfo) obj).nickname, mNetListener);
                } else if (obj instanceof QqUserInfo) {
                    otherLogin(2, ((QqUserInfo) obj).openId, ((QqUserInfo) obj).accessToken, ((QqUserInfo) obj).nickname, mNetListener);
                } else if (obj instanceof PlatformUserInfoThree) {
                    otherLogin(1, ((PlatformUserInfoThree) obj).openId, ((PlatformUserInfoThree) obj).accessToken, ((PlatformUserInfoThree) obj).nickname, mNetListener);
                }
            }
        }

        // Failures and cancels are ignored, and the screen stays as it was.
        @Override
        public void onFailure(String msg) {
        }

        @Override
        public void onCancel(String msg) {
        }
    };

    // 第三方登录回调监听
    ResponseListener mNetListener = new ResponseListener() {
        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        // Only shows the server message; this listener does not close the screen itself.
        @Override
        public void onSuccess(ResponseBean response) {
            showToast(response.getMsg());
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }

        @Override
        public void onFailed(ResponseBean response) {
            showToast(response.getMsg());
        }

        @Override
        public void onFinished(ResponseBean response) {
            toCloseProgressMsg();
        }
    };
    /**
     * Registration result; the response data must be JSON holding CustomerCode, which is passed on
     * together with the stored name.
     */
    ResponseListener registerNetListener = new ResponseListener() {// 注册回调
        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean response) {
            try {
                JSONObject data = new JSONObject(response.getData());
                String code = data.optString("CustomerCode");
                putExtra("name", name);
                putExtra("code", code);
                startActivity(ACT_ConfirmPasswrod.class, AnimDirection.RIGHT_IN);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }

        @Override
        public void onFailed(ResponseBean response) {
            showToast(response.getMsg());
        }

        @Override
        public void onFinished(ResponseBean response) {
            toCloseProgressMsg();
        }
    };
    /**
     * Member name captured on the register tap and read later by registerNetListener.onSuccess.
     */
    String name;

    /**
     * SMS-code result; onFinished does nothing, so each branch below either closes the progress
     * dialog itself or leaves that to the captcha request.
     */
    ResponseListener codeNetListener = new ResponseListener() {// 获取验证码回调
        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean response) {
            // Starting the countdown disables the button, so a new code cannot be requested for 60
            // seconds.
            startTimeCount();
            toCloseProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }

        @Override
        public void onFailed(ResponseBean response) {
            // States 6000 and 2101 trigger a captcha refresh. That request shows the progress
            // dialog again and closes it in its own onFinished, so it is not closed here.
            if (response.getState() == 6000 || response.getState() == 2101) {
                getImageCode();
            } else {
                toCloseProgressMsg();
            }
            showToast(response.getMsg());
        }

        @Override
        public void onFinished(ResponseBean response) {
        }
    };


    /**
     * Countdown for the resend button: onTick keeps it disabled and shows the seconds left, and
     * onFinish restores the label and enables it.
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
            // Seconds are millis / 100 / 10 in long division; for example, 59,950 ms gives 599 and
            // then 59.
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }


    private void startTimeCount() {
        // A single timer is kept and reused; calling start() on it restarts the countdown from the
        // full 60 seconds.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    /**
     * Cancelling keeps any later tick from touching the button after the screen is gone, and
     * clearing the reference makes the next start create a new timer.
     */
    private void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        stopTimeCount();
    }

    /**
     * Closes this screen when a local broadcast with action_login_is_success arrives.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on each resume and removed only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                loginReceiver,
                new IntentFilter("action_login_is_success"));
    }
}
