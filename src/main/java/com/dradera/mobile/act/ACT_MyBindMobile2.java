/*
 * Second step of binding a phone: the user re-enters the login password and types the check code
 * shown in tv_login_code. init wires the clicks, draws the first code and attaches validation
 * rules to both inputs. Pressing the check button first verifies the typed code locally through
 * SwapCheckCode. Only on a match does it send the password to UserApi.checkPassword, and success
 * opens ACT_MyBindMobile3. A local mismatch or a server failure shows a toast and draws a fresh
 * code.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.utils.SwapCheckCode;
import com.dradera.mobile.widget.EditTextWithDel;

/**
 * 绑定手机第二步
 */
public class ACT_MyBindMobile2 extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_check)
    Button btn_check;
    @ViewInject(id = R.id.etwd_login_pw)
    EditTextWithDel etwd_login_pw;
    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(id = R.id.tv_login_code)
    TextView tv_login_code;
    @ViewInject(id = R.id.iv_refresh_code)
    ImageView iv_refresh_code;

    /**
     * Created on the first refresh_code call and reused afterwards; while it is still null,
     * check_code rejects every input.
     */
    SwapCheckCode swapCheckCodeUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile2;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.check_identity, null);
        initListener();
        // Drawn here so a code is already on screen, and swapCheckCodeUtil already exists, before
        // the user can press the check button.
        refresh_code();

        // The password gets two rules: non-empty, and a length rule formatted with 6 and 20. The
        // code field only has to be non-empty.
        etwd_login_pw.setMatchRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_login_pw.getHint()));
        etwd_login_pw.setMatchRule(getString(R.string.reg_exp_length, 6, 20), getString(R.string.error_password));
        etwd_code.setMatchRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_code.getHint()));
    }

    private void initListener() {
        btn_check.setOnClickListener(this);
        iv_refresh_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                // 检查的接口
                check();
                break;
            case R.id.iv_refresh_code:
                refresh_code();
                break;
        }
    }

    private void check() {
        String pwd = etwd_login_pw.getText();
        // The code is checked on the device first, so a wrong code never reaches the server and
        // always costs the user a new code.
        if (!check_code(etwd_code.getText())) {
            showToast("验证码错误");
            refresh_code();
            return;
        }
        UserApi.getInstance(this).checkPassword(new ResponseListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                startActivity(ACT_MyBindMobile3.class, AnimDirection.RIGHT_IN);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // A server rejection also replaces the displayed code, so the user must read a new
                // one before retrying.
                refresh_code();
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
        }, pwd);
    }

    private boolean check_code(String check_code) {
        return (swapCheckCodeUtil != null) && swapCheckCodeUtil.verify(check_code);
    }

    private void refresh_code() {
        // The refresh image stays disabled until the swapOver callback re-enables it, so repeated
        // taps cannot start overlapping swaps.
        iv_refresh_code.setEnabled(false);
        if (swapCheckCodeUtil == null) {
            swapCheckCodeUtil = new SwapCheckCode(new SwapCheckCode.SwapOverListener() {
                @Override
                public void swapOver() {
                    iv_refresh_code.setEnabled(true);
                }
            }, tv_login_code);
        }
        swapCheckCodeUtil.swap();
    }
}
