/*
 * Shows the account balance. On each onResume, when the inherited isPass flag is set, getBlance
 * asks UserApi.getWallet for the wallet data. It parses the data with JsonUtil into UserMoneyRps
 * and writes the formatted Balance into tv_blance. Failures only show the server message, and a
 * progress message covers the request from onPreExecute to onFinished.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.interfaces.AuthRequired;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.MessageToaster;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.UserMoneyRps;

/**
 * 我的-钱包-账户余额
 */
public class ACT_MyHzBalance extends BaseActivity implements AuthRequired {


    @ViewInject(id = R.id.tv_blance)
    TextView tv_blance;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_balance;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.blance, null);
    }

    /**
     * 获取账户余额
     */
    private void getBlance() {
        UserApi.getInstance(this).getWallet(new ResponseListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                UserMoneyRps userMoneyRps = JsonUtil.fromJson(responseBean.getData(), UserMoneyRps.class);
                // A null parse result leaves the previous text untouched.
                if (userMoneyRps != null)
                    updateView(userMoneyRps);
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
        });
    }

    private void updateView(UserMoneyRps userMoneyRps) {
        // Balance goes through MessageToaster.formatAmount, and the result is placed into the
        // R.string.element template.
        tv_blance.setText(getString(R.string.element, MessageToaster.formatAmount(userMoneyRps.Balance)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume while isPass is true, so returning to this screen reloads
        // the balance; when isPass is false nothing is requested.
        if (isPass)
            getBlance();
    }
}
