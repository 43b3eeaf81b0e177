/*
 * Shows an insurance-information screen with three tabs, FAQ, cases and claims, each an
 * FMT_WebView that receives its text through the "intent_data" argument. getCondition fetches all
 * three texts for the product id. Only on success does it build the tabTitle and mFragmentList
 * lists, attach a new CategoryAdapter and the tab strip, and move to the page given by the "index"
 * extra. refresh repeats the fetch, and the adapter reads both lists, returning 0 or null while
 * they are not built yet.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.fmt.FMT_WebView;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保条件
 */
public class ACT_ProCondition extends BaseActivity {

    /**
     * tabTitle and mFragmentList are parallel: the title at index i labels the fragment at index
     * i.
     */
    private List<String> tabTitle;
    private List<FMT_WebView> mFragmentList;
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.tabs)
    PagerSlidingTabStrip tabs;
    private int proId;

    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_condition;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.insurance_information, null);

        proId = getIntent().getIntExtra("intent_data", 0);
        // The tab to open first, 0 for FAQ through 2 for claims; it is applied only after the data
        // loads.
        pageIndex = getIntent().getIntExtra("index", 0);
        getCondition();
    }

    /**
     * 获取投保条件（FAQ，保险案例，理赔方式）
     */
    public void getCondition() {
        InsuranceApi.getInstance(mContext).getInsureCondition(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean baseBean) {

            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean baseBean) {
                try {
                    JSONObject jo = new JSONObject(baseBean.getData());
                    // optString does not throw on a missing key, so a partial reply still builds
                    // all three tabs.
                    String faq = jo.optString("FAQ");
                    String insuranceCase = jo.optString("InsuranceCase");
                    String claimText = jo.optString("ClaimText");

                    // New lists on each success, so a refresh replaces the tabs instead of
                    // appending to them.
                    tabTitle = new ArrayList<>();
                    mFragmentList = new ArrayList<>();

                    tabTitle.add(getString(R.string.pro_detail_faq));
                    FMT_WebView fmtWebView1 = new FMT_WebView();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("intent_data", faq);
                    fmtWebView1.setArguments(bundle1);
                    mFragmentList.add(fmtWebView1);

                    tabTitle.add(getString(R.string.pro_detail_case));
                    FMT_WebView fmtWebView2 = new FMT_WebView();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("intent_data", insuranceCase);
                    fmtWebView2.setArguments(bundle2);
                    mFragmentList.add(fmtWebView2);

                    tabTitle.add(getString(R.string.pro_detail_claim));
                    FMT_WebView fmtWebView3 = new FMT_WebView();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("intent_data", claimText);
                    fmtWebView3.setArguments(bundle3);
                    mFragmentList.add(fmtWebView3);

                    // The offscreen limit equals the page count of 3, so all three web views stay
                    // alive while swiping.
                    pager.setOffscreenPageLimit(mFragmentList.size());
                    CategoryAdapter adapter = new CategoryAdapter(getSupportFragmentManager());
                    pager.setAdapter(adapter);
                    // The tab strip is attached after the adapter is set, because it reads its
                    // titles from the pager's adapter.
                    tabs.setViewPager(pager);
                    // ViewPager clamps an out-of-range index to the last page, so a bad "index"
                    // extra cannot crash here.
                    pager.setCurrentItem(pageIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean baseBean) {

            }

            @Override
            public void onFinished(ResponseBean baseBean) {
                toCloseProgressMsg();
            }
        }, proId);
    }


    @Override
    protected void refresh() {
        super.refresh();
        getCondition();
    }

    public class CategoryAdapter extends FragmentStatePagerAdapter {
        public CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null instead of throwing when the lists are not built or the position is out
            // of range.
            CharSequence charSequence = null;
            try {
                charSequence = tabTitle.get(position);
            } catch (Exception e) {
            }
            return charSequence;
        }

        @Override
        public int getCount() {
            // Before the first successful load tabTitle is null, so the count is 0 and the pager
            // shows no pages.
            int count = 0;
            try {
                count = tabTitle.size();
            } catch (Exception e) {
            }
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // Hands back the same fragment instances each time, built in getCondition with
                // their arguments already set.
                fragment = mFragmentList.get(position);
            } catch (Exception e) {
            }
            return fragment;
        }
    }
}
