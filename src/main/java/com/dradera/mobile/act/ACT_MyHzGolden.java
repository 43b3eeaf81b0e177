/*
 * Shows the gold bean counts from the same wallet request the balance screen uses. Each onResume
 * with isPass set calls getAllGolden, which fetches through UserApi.getWallet and parses the data
 * into UserMoneyRps. It then copies the usable, frozen and total gold fields into three text
 * views. Failures show the server message, and a progress message covers the request.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.interfaces.AuthRequired;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.UserMoneyRps;

/**
 * 我的-钱包-金豆
 */
public class ACT_MyHzGolden extends BaseActivity implements AuthRequired {

    @ViewInject(id = R.id.tv_userable_golden_count)
    TextView tv_userable_golden_count;
    @ViewInject(id = R.id.tv_frost_count)
    TextView tv_frost_count;
    @ViewInject(id = R.id.tv_golden_sum_count)
    TextView tv_golden_sum_count;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_golden;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.golden, null);
    }

    /**
     * 获取所有金豆的数据
     */
    private void getAllGolden() {
        UserApi.getInstance(this).getWallet(new ResponseListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                UserMoneyRps userMoneyRps = JsonUtil.fromJson(responseBean.getData(), UserMoneyRps.class);
                // Only a non-null parse result updates the views; otherwise the previous counts
                // stay on screen.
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
        // Each view takes its UserMoneyRps field as it arrives, with no formatting, unlike the
        // balance, which passes through MessageToaster.formatAmount.
        tv_userable_golden_count.setText(userMoneyRps.UsableGold);
        tv_frost_count.setText(userMoneyRps.FreezeGold);
        tv_golden_sum_count.setText(userMoneyRps.TotalGold);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while isPass is true, so the counts are fetched again each time the
        // screen comes back into view.
        if (isPass)
            getAllGolden();
    }
}
