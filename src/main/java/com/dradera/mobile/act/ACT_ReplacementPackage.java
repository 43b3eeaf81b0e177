/*
 * Screen where the user redeems an invite code for a substitute red packet. The button first
 * checks that the code is not empty, then sends it through UserApi.replacePackage. On success it
 * opens the success screen and closes this one; on failure it shows the server message.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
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
 * 代替红包
 */

public class ACT_ReplacementPackage extends BaseActivity {

    @ViewInject(R.id.etwd_invite_code)
    EditTextWithDel etwd_invite_code;
    @ViewInject(R.id.btn_replacement)
    Button btn_replacement;

    @Override
    protected int getLayoutId() {
        return R.layout.act_replacement_package;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.replacement_package, null);
        btn_replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = etwd_invite_code.getText();
                // An empty code shows an inline error on the field and sends nothing.
                if(TextUtils.isEmpty(inviteCode)){
                    etwd_invite_code.showError("请输入邀请码");
                }else{
                    //调用接口
                    UserApi.getInstance(mContext).replacePackage(new ResponseListener() {
                        @Override
                        public void onPreExecute(String url) {
                            toShowProgressMsg();
                        }

                        @Override
                        public void onAsyncParse(ResponseBean response) {

                        }

                        @Override
                        public void onSuccess(ResponseBean response) {
                            // The success screen opens first and this one then finishes, so
                            // pressing back there skips the invite form.
                            startActivity(ACT_ReplacementSuccess.class,AnimDirection.RIGHT_IN);
                            finish(AnimDirection.RIGHT_OUT);
                        }

                        @Override
                        public void onFailed(ResponseBean response) {
                            // On failure the form stays open with the typed code, so the user can
                            // try again.
                            showToast(response.getMsg());
                        }

                        @Override
                        public void onFinished(ResponseBean response) {
                            // Runs after both success and failure, closing the dialog shown in
                            // onPreExecute.
                            toCloseProgressMsg();
                        }
                    }, inviteCode);

                }
            }
        });
    }
}
