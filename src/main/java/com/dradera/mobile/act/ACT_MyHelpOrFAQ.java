/*
 * Shows the help and FAQ page in an HWebView, with a semi-transparent button that opens
 * ACT_MyFeedBack. init gives the web view the toolbar title view and this activity before loading
 * the page.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.widget.HWebView;

public class ACT_MyHelpOrFAQ extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.dradera_web_view)
    HWebView dradera_web_view;


    @ViewInject(id = R.id.ll_feedback)
    LinearLayout ll_feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_help_or_faq;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        showBackBtn(AnimDirection.RIGHT_OUT);
        // The left title view starts empty and is handed to the web view through mTitleTextView.
        dradera_web_view.mTitleTextView = addLeftTextView("", null);
        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadData("https://m.shop.example/help", true);
        ll_feedback.setOnClickListener(this);
        // An alpha of 205 out of 255 leaves the feedback button's background about 80% opaque.
        ll_feedback.getBackground().setAlpha(205);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_feedback:
                //提交反馈
                startActivity(ACT_MyFeedBack.class, AnimDirection.RIGHT_IN);
                break;
        }
    }
}
