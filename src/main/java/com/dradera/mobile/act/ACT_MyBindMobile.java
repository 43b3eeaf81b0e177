/*
 * Shows either the bound mobile number or a prompt to bind one. The choice comes from the boolean
 * intent_data extra, which ACT_MyAccountSafety sets from AuthMobile, and the number comes from
 * intent_data2. The prompt's button opens the binding web page in ACT_WebView.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.widget.Custom_View;

/**
 * 我的 绑定手机
 */
public class ACT_MyBindMobile extends BaseActivity implements Custom_View.ButtonClickListener {

    @ViewInject(id = R.id.ll_no_Bind_Mobile)
    Custom_View ll_no_Bind_Mobile;

    @ViewInject(id = R.id.yes_Bind_Mobile_View)
    LinearLayout ll_yes_Bind_Mobile;

    @ViewInject(id = R.id.tv_title)
    TextView tv_title;

    @ViewInject(id = R.id.show_bind_mobile)
    TextView show_bind_mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.bind_mobile, null);
        initListener();
        // A missing extra defaults to false, so starting this screen without extras shows the
        // unbound prompt.
        if (getIntent().getBooleanExtra("intent_data", false)) {
            yesBind(getIntent().getStringExtra("intent_data2"));
        } else {
            unBind();
        }
    }

    private void initListener() {
        ll_no_Bind_Mobile.setCurrentListener(this);
    }

    private void yesBind(String mobile) {
        tv_title.setVisibility(View.GONE);
        ll_yes_Bind_Mobile.setVisibility(View.VISIBLE);
        // The prompt is made INVISIBLE rather than GONE, so it still takes up its layout space.
        ll_no_Bind_Mobile.setVisibility(View.INVISIBLE);
        show_bind_mobile.setText(getString(R.string.bind_mobile_number, mobile));
    }

    /**
     * Fills the Custom_View prompt's image, text and button and makes each visible; a button click
     * reaches onClickButtonCallBack through the listener set in initListener.
     */
    private void unBind() {
        tv_title.setVisibility(View.VISIBLE);
        ll_yes_Bind_Mobile.setVisibility(View.INVISIBLE);
        ll_no_Bind_Mobile.setVisibility(View.VISIBLE);
        ll_no_Bind_Mobile.setImageVisible(true);
        ll_no_Bind_Mobile.setTextViewVisible(true);
        ll_no_Bind_Mobile.setButtonVisible(true);
        ll_no_Bind_Mobile.setImage(R.drawable.prompt_img_aberrant3_normal_bind_mobile2x);
        ll_no_Bind_Mobile.setTextViewText(R.string.unbind_mobile_content_introduce);
        ll_no_Bind_Mobile.setButtonText(R.string.ok_bind_mobile);
    }

    @Override
    public void onClickButtonCallBack() {
        ACT_WebView.startHere(this, "绑定手机", "https://m.company.example/mysafe/settings/bind-mobile?from=app", true, true);
    }
}
