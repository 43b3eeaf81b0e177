/*
 * Hosts one FMT_WebView in fl_container and passes it the page address that the starting screen
 * put under intent_data, together with is_url set to true.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.os.Bundle;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.fmt.FMT_WebView;

/**
 * 关于版本下的链接
 */
public class ACT_MyAboutHZLink extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_about_hz_like;
    }

    @Override
    public void init() {
        initSystemBarThemeColor();
        Intent intent = getIntent();
        showBackBtn(AnimDirection.RIGHT_OUT);
        FMT_WebView fmt = new FMT_WebView();
        Bundle data = new Bundle();
        data.putString("intent_data", intent.getStringExtra("intent_data"));
        data.putBoolean("is_url", true);
        fmt.setArguments(data);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, with the trade-off that the transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fmt).commitAllowingStateLoss();
    }

}
