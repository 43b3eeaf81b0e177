/*
 * Screen shown after a substitute red packet is accepted, offering two ways onward: viewing the
 * wallet page or going to product selection.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 接受代替红包之后的成功页面
 */

public class ACT_ReplacementSuccess extends BaseActivity {

    @ViewInject(R.id.tv_see_my_package)
    TextView tv_see_my_package;

    @ViewInject(R.id.tv_use_my_package)
    TextView tv_use_my_package;

    @Override
    protected int getLayoutId() {
        return R.layout.act_replacement_success;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.replacement_package, null);
        tv_see_my_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet page at a fixed address in the web view, then closes this
                // screen.
                ACT_WebView.startHere(ACT_ReplacementSuccess.this, getString(R.string.wallet), "https://m.insurer.example/myaccount/redenvelope", true, true);
                finish(AnimDirection.RIGHT_OUT);
            }
        });
        tv_use_my_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings back the main tab screen, removing the screens above it if it
                // is already in the task, and the product filter screen is then opened on top of
                // it.
                Intent intent = new Intent(mContext, ACT_DraderaMainTabNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                startActivity(ACT_ProFilterTypeV2.class);
            }
        });
    }
}
