/*
 * Wallet home screen with three rows: red envelope wallet, gold beans and account balance. Tapping
 * a row opens ACT_WebView on a fixed page for that item, with the matching title. The row counts
 * come from UserApi.getWallet, parsed into UserMoneyRps. Data loads once, on the first resume that
 * finds both isPass and isInitData true, and again each time refresh runs.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.LinearLayout;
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
 * 我的-钱包首页
 */
public class ACT_MyHzMoney extends BaseActivity implements View.OnClickListener, AuthRequired {

    @ViewInject(id = R.id.ll_wallet)
    LinearLayout ll_wallet;
    @ViewInject(id = R.id.ll_golden)
    LinearLayout ll_golden;
    @ViewInject(id = R.id.ll_blance)
    LinearLayout ll_blance;
    @ViewInject(id = R.id.tv_wallet_count)
    TextView tv_wallet_count;
    @ViewInject(id = R.id.tv_golden_count)
    TextView tv_golden_count;
    @ViewInject(id = R.id.tv_blance_count)
    TextView tv_blance_count;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_money;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.hz_wallet, null);
        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        ll_wallet.setOnClickListener(this);
        ll_golden.setOnClickListener(this);
        ll_blance.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wallet://红包钱包
                // Each row only opens a web page with a fixed address; the counts shown on this
                // screen are not passed along.
                ACT_WebView.startHere(this, getString(R.string.wallet), "https://m.insurer.example/myaccount/redenvelope", true, true);
                break;
            case R.id.ll_golden://金豆
                ACT_WebView.startHere(this, getString(R.string.golden), "https://m.insurer.example/myaccount/goldbean", true, true);
                break;
            case R.id.ll_blance://账户余额
                ACT_WebView.startHere(this, getString(R.string.account_balance), "https://m.insurer.example/mysafe/wallets/balance", true, true);
                break;
        }
    }

    /**
     * 获取所有钱的数据
     */
    private void getAllMoney() {
        UserApi.getInstance(this).getWallet(new ResponseListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A null parse result skips updateView, so the rows keep whatever they showed
                // before.
                UserMoneyRps userMoneyRps = JsonUtil.fromJson(responseBean.getData(), UserMoneyRps.class);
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
        // The red envelope count and usable gold are shown as they arrive, while the balance goes
        // through MessageToaster.formatAmount, as on the balance screen.
        tv_wallet_count.setText(userMoneyRps.UnusedRedEnvelopeCount);
        tv_golden_count.setText(userMoneyRps.UsableGold);
        tv_blance_count.setText(MessageToaster.formatAmount(userMoneyRps.Balance));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared before the request, so later resumes do not fetch again even if
        // this request fails; after that, only refresh reloads the data.
        if (isPass && isInitData) {
            isInitData = false;
            getAllMoney();
        }
    }

    @Override
    protected void refresh() {
        // The base refresh runs first, then the wallet is fetched again without checking isPass or
        // isInitData.
        super.refresh();
        getAllMoney();
    }
}
