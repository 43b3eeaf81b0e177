/*
 * Hosts a two-page pager, collect at index 0 and footprint at index 1, under a custom tab header
 * in the action bar. initTitle inflates that header and stores it in title_bar, and init then
 * finds the tab views inside it, so initTitle has to run before init. Tapping a tab restyles both
 * tabs and moves the pager. Swiping calls performClick on the matching tab, so taps and swipes
 * share one styling routine. The "intent_data" boolean picks the starting page.
 */
package com.dradera.mobile.act;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.FragmentTitlePagerAdapter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.fmt.FMT_Collect;
import com.dradera.mobile.fmt.FMT_Footprint;

public class ACT_Collect_Footprint extends BaseActivity {

    View title_bar;

    LinearLayout ll_main_collect;
    LinearLayout ll_main_footprint;
    TextView tv_main_collect;
    ImageView iv_main_collect;
    TextView tv_main_footprint;
    ImageView iv_main_footprint;

    @ViewInject(id = R.id.view_pager)
    ViewPager view_pager;


    @Override
    protected int getLayoutId() {
        return R.layout.act_collect_footprint;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_IN);
        ll_main_collect = (LinearLayout) title_bar.findViewById(R.id.ll_main_collect);
        ll_main_footprint = (LinearLayout) title_bar.findViewById(R.id.ll_main_footprint);

        tv_main_collect = (TextView) title_bar.findViewById(R.id.tv_main_collect);
        iv_main_collect = (ImageView) title_bar.findViewById(R.id.iv_main_collect);
        tv_main_footprint = (TextView) title_bar.findViewById(R.id.tv_main_footprint);
        iv_main_footprint = (ImageView) title_bar.findViewById(R.id.iv_main_footprint);

        ((ImageView) title_bar.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(AnimDirection.RIGHT_OUT);
            }
        });
        // The selected tab gets dark text (#444444) and a visible indicator, and the other gets
        // grey text (#999999) and an INVISIBLE indicator, which keeps its space so the header does
        // not shift.
        ll_main_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_main_collect.setTextColor(Color.parseColor("#444444"));
                tv_main_footprint.setTextColor(Color.parseColor("#999999"));
                iv_main_collect.setVisibility(View.VISIBLE);
                iv_main_footprint.setVisibility(View.INVISIBLE);
                view_pager.setCurrentItem(0);

            }
        });
        ll_main_footprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_main_collect.setTextColor(Color.parseColor("#999999"));
                tv_main_footprint.setTextColor(Color.parseColor("#444444"));
                iv_main_collect.setVisibility(View.INVISIBLE);
                iv_main_footprint.setVisibility(View.VISIBLE);
                view_pager.setCurrentItem(1);
            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Any position other than 0 counts as the footprint tab, which holds because the
            // adapter is given exactly two pages.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ll_main_collect.performClick();
                } else {
                    ll_main_footprint.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FMT_Collect(), null);
        adapter.addFragment(new FMT_Footprint(), null);
        // The limit equals the page count, 2, so neither fragment is torn down while the other is
        // shown.
        view_pager.setOffscreenPageLimit(adapter.getCount());
        view_pager.setAdapter(adapter);
        // true opens collect (page 0) and false opens footprint (page 1).
        Boolean  b = (Boolean) getIntent().getSerializableExtra("intent_data");
       if(b){
           view_pager.setCurrentItem(0);
       }else{
           view_pager.setCurrentItem(1);
       }

    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Inflated with a null parent, so the header's size and placement come from lp below
        // rather than from its XML root.
        title_bar = LayoutInflater.from(this).inflate(R.layout.collect_footprint_titleview, null);
        ActionBar _actionBar = getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // 1 is Gravity.CENTER_HORIZONTAL, which centres the header across the action bar.
        lp.gravity = 1;
        _actionBar.setCustomView(title_bar, lp);
    }
}
