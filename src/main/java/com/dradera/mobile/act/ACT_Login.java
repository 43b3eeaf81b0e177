/*
 * Hosts the login page in a LoginWebView and routes back navigation through the page history
 * first. A static flag passed through startHere is handed to the web view once in init and then
 * reset. onActivityResult forwards results to both the web view and ShareHelper, and onDestroy
 * tears the web view down before the activity is destroyed.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.share.ShareHelper;
import com.dradera.mobile.widget.LoginWebView;

/**
 * @描述：登录
 */
public class ACT_Login extends BaseActivity {
    /**
     * Static so startHere can set it before the activity exists; init reads it once, then clears
     * it so later launches start from false.
     */
    private static Boolean mIsChooseAdviser = false;
    @ViewInject(R.id.dradera_web_view)
    LoginWebView dradera_web_view;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;


    public static void startHere(com.dradera.mobile.core.base.BaseActivity activity,Boolean IsChooseAdviser) {
        mIsChooseAdviser = IsChooseAdviser;
        activity.startActivity(ACT_Login.class, AnimDirection.RIGHT_IN);
    }

    public static void startHere(com.dradera.mobile.core.base.BaseActivity activity) {
        activity.startActivity(ACT_Login.class, AnimDirection.RIGHT_IN);
    }
    public static void startHere(ActivityStarter starter) {
        starter.startActivity(ACT_Login.class, AnimDirection.RIGHT_IN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_webview;
    }


    @Override
    public void init() {
        initSystemBar();
        getSupportActionBar().hide();

        // 拦截原生返回键
        dradera_web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent arg1) {

                // Only key-down is checked, so a back press moves one page back in the web
                // history; with no history the key goes to normal handling.
                if (arg1.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && dradera_web_view.canGoBackInWeb()) {
                        dradera_web_view.goBackInWeb();
                        return true;
                    }
                }
                return false;
            }
        });

        //退出按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadContent("https://passport.company.example/m-sso/login" ,true);
        dradera_web_view.setChooseAdviser(mIsChooseAdviser);
        // Reset right after use so launches through the other startHere overloads do not inherit a
        // true value.
        mIsChooseAdviser=false;
    }

    @Override
    protected void onDestroy() {
        // The null check and clearing of the field keep a second teardown from touching a
        // destroyed web view.
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroyWebView();
            dradera_web_view = null;
        }
        super.onDestroy();
    }

    /**
     * The close button and system back both go one web page back first and close the screen only
     * when there is no history.
     */
    @Override
    public void onBackPressed() {
        if (this.dradera_web_view.canGoBackInWeb()) {
            this.dradera_web_view.goBackInWeb();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result goes to both receivers, so either the web view or a share flow can use it.
        dradera_web_view.onActivityResultHandled(requestCode, resultCode, intent);
        ShareHelper.onActivityResult(requestCode, resultCode, intent);
    }
}
