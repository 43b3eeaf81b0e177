/*
 * Shows content in an HWebView, taking the content and its is_url flag from the fragment
 * arguments, and tears the web view down when the fragment detaches.
 */
package com.dradera.mobile.fmt;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.widget.HWebView;

public class FMT_WebView extends BaseFragment {

    @ViewInject(id = R.id.dradera_web_view)
    HWebView dradera_web_view;


    @ViewInject(id = R.id.llayout_no_data)
    LinearLayout llayout_no_data;//没数据

    @ViewInject(id = R.id.tv_alert)
    TextView tv_alert;//警告提示
    @Override
    public void initTitle() {
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be set with "intent_data"; a missing "is_url" defaults to false and
        // is passed to loadData as isLoadData.
        String url = getArguments().getString("intent_data");
        boolean isLoadData = getArguments().getBoolean("is_url", false);
        dradera_web_view.mTitleTextView = addLeftTextView("", null);
        dradera_web_view.setDraderaActicity(getJumiActivity());
        dradera_web_view.loadData(url, isLoadData);
    }

    @Override
    public void onDetach() {
        // Children are removed and the view hidden before destroy, and the field is nulled so a
        // repeated onDetach skips the teardown; super.onDetach runs last.
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }
        super.onDetach();
    }
}
