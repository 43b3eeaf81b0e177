/*
 * Shows a live chat with a counselor inside an HWebView. init sets up the title bar, reads the
 * chat and profile URLs from the launching Intent, and loads the chat URL after ScreenUtils adds
 * session data to it. The right title icon opens the profile URL in ACT_WebView. Activity results
 * are passed on to the web view.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.utils.ScreenUtils;
import com.dradera.mobile.widget.HWebView;

public class ACT_CounselorChat extends BaseActivity {

    @ViewInject(R.id.dradera_webview)
    HWebView dradera_webview;
    String counselorName;
    String chatUrl, viewUrl;
    String mStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_chat;
    }

    @Override
    public void init() {
        // updateTitle can run before the extras are read because its click handler reads viewUrl
        // only when the icon is tapped.
        updateTitle();
        counselorName = getIntent().getStringExtra("counselor_name");
        chatUrl = getIntent().getStringExtra("chatUrl");
        viewUrl = getIntent().getStringExtra("showCounselorUrl");

        //咨询顾问上线下线
        dradera_webview.setCounselorStatusChangeListener(new HWebView.OnCounselorStatusChange() {
            @Override
            public void undateStatus(STATUS status) {
                // A status other than OFFlINE or ONLINE leaves mStatus at its previous value,
                // which is null before the first update; the value is only logged.
                if (status == STATUS.OFFlINE) {
                    mStatus = getString(R.string.counselor_offline);
                }

                if (status == STATUS.ONLINE) {
                    mStatus = getString(R.string.counselor_online);
                }

                LogUtil2.logInfo(this, "CounselorStatus=" + mStatus);
            }
        });

        dradera_webview.setDraderaActicity(this);
        // The web view receives an empty left title text view so it can fill in the title itself.
        dradera_webview.mTitleTextView = addLeftTextView("", null);

        dradera_webview.loadData(ScreenUtils.buildUrlWithSession(mContext, chatUrl), true);
    }

    private void updateTitle() {
        cleanTitleAllView();
        showBackBtn(AnimDirection.RIGHT_OUT);
        addRightImageView(R.drawable.consultant_icon_identity_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere(ACT_CounselorChat.this, null, viewUrl, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, HWebView.onActivityResult would never see results delivered to
        // this activity.
        dradera_webview.onActivityResult(requestCode, resultCode, data);
    }
}
