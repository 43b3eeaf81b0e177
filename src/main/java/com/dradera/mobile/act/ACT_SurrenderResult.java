/*
 * Reports whether a submitted surrender request succeeded, using a parcelable `SurrenderResult`
 * and an insure number passed by `start`. `init` shows either the success bar or the failure bar,
 * shows the back button only on failure, and fills in any error message. Its two buttons open the
 * request detail screen or return to the main tab and finish this screen.
 */
package com.dradera.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.SurrenderResult;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;

/**
 * 申请退保之后的结果页面
 */
public class ACT_SurrenderResult extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.success_bar)
    View mLayoutSuccess;

    @ViewInject(id = R.id.err_message)
    TextView err_message;

    @ViewInject(id = R.id.fail_bar)
    View mLayoutFail;

    @ViewInject(id = R.id.btn_show_detail)
    Button mBtnShowDetail;

    @ViewInject(id = R.id.btn_go_home)
    Button mBtnGoHome;

    private String mInsureNum;

    /**
     * "intent_data" carries the insure number and "intent_data2" the parcelable result; `init`
     * reads both keys.
     */
    public static void start(BaseActivity activity, String insureNum, SurrenderResult result) {
        activity.putExtra("intent_data", insureNum);
        activity.putExtra("intent_data2", result);
        activity.startActivity(ACT_SurrenderResult.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.surrender_result;
    }

    @Override
    public void init() {
        // Read without a null check, so the intent must carry the result that `start` puts under
        // "intent_data2".
        SurrenderResult result = getIntent().getParcelableExtra("intent_data2");
        // The back button is shown only on failure; on success the page offers only its two
        // buttons.
        if (!result.isSuccess()) {
            showBackBtn(AnimDirection.RIGHT_OUT);
        }
        addLeftTextView(getString(R.string.title_submit_surrender_apply));
        mInsureNum = getIntent().getStringExtra("intent_data");

        // Exactly one of the two bars is visible, chosen by `isSuccess`.
        mLayoutSuccess.setVisibility(result.isSuccess() ? View.VISIBLE : View.GONE);
        mLayoutFail.setVisibility(result.isSuccess() ? View.GONE : View.VISIBLE);
        // The error text is replaced only when non-empty; otherwise the layout's own text remains.
        if (!TextUtils.isEmpty(result.getErrorMsg())) {
            err_message.setText(result.getErrorMsg());
        }

        mBtnShowDetail.setOnClickListener(this);
        mBtnGoHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_detail:
                // Forwards the same insure number under the key that `ACT_SurrenderDetail.start`
                // expects.
                ACT_SurrenderDetail.start(this, getIntent().getStringExtra("intent_data"));
                break;
            case R.id.btn_go_home:
                // Starts the main tab and finishes this screen, so back does not return to the
                // result page.
                startActivity(ACT_DraderaMainTabNew.class);
                finish();
                break;
        }
    }
}
