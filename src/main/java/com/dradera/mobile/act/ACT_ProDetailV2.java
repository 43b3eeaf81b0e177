/*
 * Opens the product detail web page for one product and plan by turning its own intent extras into
 * the settings of the inherited web view screen. init binds the views itself, builds the page
 * address from pro_id and plan_id, adds renewal parameters, and writes the title, URL and login
 * flags onto its own intent before calling the parent init.
 */
package com.dradera.mobile.act;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.widget.HWebView;

public class ACT_ProDetailV2 extends ACT_WebView {
    @Override
    public void init() {
        dradera_web_view = (HWebView) findViewById(R.id.dradera_web_view);
        llayout_no_data = (LinearLayout) findViewById(R.id.llayout_no_data);
        tv_alert = (TextView) findViewById(R.id.tv_alert);

        int proId = getIntent().getIntExtra("pro_id", 0);
        int planId = getIntent().getIntExtra("plan_id", 0);
        String insureNum = getIntent().getStringExtra("insure_num");
        boolean isRenewal = getIntent().getBooleanExtra("is_renewal", false);

        String url = "https://m.shop.example/product/detail-" + proId + ".html?DProtectPlanId=" + planId;
        // Renewal parameters are added only when a policy number is given; showRenewalText also
        // needs is_renewal to be true.
        if (!TextUtils.isEmpty(insureNum)) {//保单号
            url += "&renewalInsureNum=" + insureNum;
            if (isRenewal) {//是续保单
                url += "&showRenewalText=true";
            }
        }

        getIntent().putExtra("wb_title", "产品详情");//标题
        getIntent().putExtra("is_url", true);//是链接
        getIntent().putExtra("is_need_login", true);//登录
        getIntent().putExtra("intent_data", url);//网址

        super.init();
    }
}
