/*
 * Shows an HWebView that loads the "intent_data" extra, either as a URL or as content depending on
 * the is_url flag. init wires the title bar's text view into the web view and then loads the data.
 * Both the web view's key listener and onBackPressed step back through the web history before
 * leaving the screen. The startHere overloads set the three extras and start the screen. onDestroy
 * tears the web view down, and activity results are forwarded to it.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.widget.HWebView;
import com.dradera.mobile.widget.ShareDialog;

/**
 * H5页面
 */
public class ACT_EvaluateWebView extends BaseActivity {

    @ViewInject(R.id.dradera_web_view)
    HWebView dradera_web_view;
    @ViewInject(R.id.llayout_no_data)
    LinearLayout llayout_no_data;
    @ViewInject(R.id.tv_alert)
    TextView tv_alert;

    ShareDialog mShareDialog;
    /**
     * These keys and the "intent_data" literal must match between startHere and init, or init
     * reads null and false defaults.
     */
    public static final String INTENT_TITLE = "wb_title";
    public static final String INTENT_IS_URL = "is_url";

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    @Override
    public void init() {
        String intent_title = getIntent().getStringExtra(INTENT_TITLE);
        String intent_data = getIntent().getStringExtra("intent_data");
        LogUtil2.logDebug(this, intent_data);

        boolean is_url = getIntent().getBooleanExtra(INTENT_IS_URL, false);


        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        // The web view receives the title TextView that addLeftTextView returns.
        dradera_web_view.mTitleTextView = addLeftTextView(intent_title, null);
        getTitleView().setTitleBackgroundColor(getResources().getColor(R.color.app_white));
        dradera_web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean keyCodeSuccess = false;
                // The listener consumes only a back key-down while there is history to go back to.
                // Otherwise it returns false, so the activity's own back handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && dradera_web_view.canGoBack()) {
                    dradera_web_view.goBack();
                    keyCodeSuccess = true;
                }
                return keyCodeSuccess;
            }
        });

        // The activity is registered with the web view before loadData is called.
        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadData(intent_data, is_url);
    }


    @Override
    protected void onDestroy() {

        // The web view's child views are removed and it is hidden before destroy, and the field is
        // nulled only after that, all before the superclass teardown.
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }
        super.onDestroy();
    }


    /**
     * Both overloads set the same three extras and differ only in what they use to start the
     * screen.
     */
    public static void startHere(BaseActivity mBaseActivity, String title, String url, boolean is_url) {
        mBaseActivity.putExtra(INTENT_TITLE, title);
        mBaseActivity.putExtra(INTENT_IS_URL, is_url);
        mBaseActivity.putExtra("intent_data", url);
        mBaseActivity.startActivity(ACT_EvaluateWebView.class, BaseActivity.AnimDirection.RIGHT_IN);
    }

    public static void startHere(ActivityStarter mStarter, String title, String url, boolean is_url) {
        mStarter.putExtra(INTENT_TITLE, title);
        mStarter.putExtra(INTENT_IS_URL, is_url);
        mStarter.putExtra("intent_data", url);
        mStarter.startActivity(ACT_EvaluateWebView.class, BaseActivity.AnimDirection.RIGHT_IN);
    }

    @Override
    public void onBackPressed() {
        if (dradera_web_view.canGoBack()) {
            dradera_web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the web view after the superclass has handled them.
        this.dradera_web_view.onActivityResult(requestCode, resultCode, data);
    }
}
