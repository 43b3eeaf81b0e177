/*
 * Collects a password twice and saves it for a customer code. init adds two match rules to the
 * first field: a length of 6 to 20 and a no-space rule. onClick needs text from that field and an
 * equal confirmation, then sends the "code" extra and the password to UserApi.setPassword. A
 * progress dialog covers the request from onPreExecute to onFinished. Success shows the server
 * message and closes the screen, and failure only shows the message.
 */
package com.dradera.mobile.act;

import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.widget.EditTextWithDel;

/**
 * The password step after registration: a matching password pair is saved for the customer whose
 * CustomerCode the registration answered (extra "code").
 */
public class ACT_ConfirmPasswrod extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etwd_password)
    EditTextWithDel etwd_password;
    @ViewInject(R.id.etwd_c_password)
    EditTextWithDel etwd_c_password;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_passwrod;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.title_member_regist, null);
        // The pattern comes from the reg_exp_length string with 6 and 20 filled in.
        etwd_password.setMatchRule(getString(R.string.reg_exp_length, 6, 20), getString(R.string.error_password));
        etwd_password.setMatchRule(getString(R.string.reg_exp_has_space), getString(R.string.reg_exp_has_space_error));
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String psw = etwd_password.getText();
        // With no text from the field the click does nothing more and shows no message here.
        if (psw == null) {
            return;
        }
        // Comparing from psw means a null confirmation counts as a mismatch, not a crash.
        if (!psw.equals(etwd_c_password.getText())) {
            etwd_c_password.showError(getString(R.string.error_confirm_password));
            return;
        }
        // The "code" extra is read at click time from this screen's intent.
        UserApi.getInstance(mContext).setPassword(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                // Closes with the same RIGHT_OUT animation as the back button.
                finish(AnimDirection.RIGHT_OUT);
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
        }, getIntent().getStringExtra("code"), psw);
    }
}
