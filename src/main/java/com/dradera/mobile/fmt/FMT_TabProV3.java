/*
 * Home product tab. When the activity is created it first draws any cached home data, then
 * requests fresh home data and the huts settings separately. Fresh home data overwrites the cache
 * and goes through showBaseData, which fills the headline switcher, category group, service grid
 * and classroom child fragment, and hides each section whose list is empty. The huts list is
 * filled from the settings answer alone. mBaseData records that something is on screen, so a
 * failed refresh only shows a toast on a blank tab; headlineStarted links the headline switcher's
 * start to the view's lifetime.
 */
package com.dradera.mobile.fmt;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.HZServiceAdapter;
import com.dradera.mobile.adapter.HutsSceneAdapter;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.bean.H5BaseBean;
import com.dradera.mobile.bean.ProBaseData;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.AutoScrollTextSwitcher;
import com.dradera.mobile.widget.ProCategoryGroupWidget;

import java.util.List;

/**
 * 首页（产品）tab: home data from api/home/getNewBaseData (shown from the cache first), the huts list
 * from api/home/query-settings.
 */
public class FMT_TabProV3 extends BaseFragment {

    @ViewInject(id = R.id.ats_pro_headline)
    AutoScrollTextSwitcher ats_pro_headline;
    @ViewInject(id = R.id.pcg_pro_category)
    ProCategoryGroupWidget pcg_pro_category;
    @ViewInject(id = R.id.rv_pro_service)
    RecyclerView rv_pro_service;
    @ViewInject(id = R.id.rv_pro_huts)
    RecyclerView rv_pro_huts;

    /**
     * Last home data drawn, from the cache or the server; null means the tab is still blank, and
     * getBaseData's failure path checks this.
     */
    private ProBaseData mBaseData;
    /**
     * True once the switcher was started for the current view; onDestroyView clears it so a new
     * view starts its switcher again.
     */
    private boolean headlineStarted;

    /** The part of api/home/query-settings this tab shows. */
    static class HomeSettings {
        /**
         * Null or empty hides rv_pro_huts.
         */
        List<H5BaseBean> appHomeHuts;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_pro_v3;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
        // Four service cells per row; nested scrolling is off so the grid moves with the page
        // instead of scrolling on its own.
        rv_pro_service.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_pro_service.setNestedScrollingEnabled(false);
        rv_pro_huts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached JSON lets the tab show the last home data at once; a null parse result is
        // ignored by showBaseData.
        String cache = PreferenceStore.getInstance(mContext).getHomeCache();
        if (cache != null) {
            showBaseData(JsonUtil.fromJson3(cache, ProBaseData.class));
        }
        // The two requests are independent and may answer in either order, since each one fills
        // its own views.
        getBaseData();
        getHomeSettings();
    }

    private void getBaseData() {
        MainApi.getInstance(mContext).getNewBaseData(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                ProBaseData data = JsonUtil.fromJson3(bean.getData(), ProBaseData.class);
                // isAdded drops an answer that arrives after the fragment left its activity; the
                // cache is only overwritten with data that parsed.
                if (data != null && isAdded()) {
                    PreferenceStore.getInstance(mContext).setHomeCache(data);
                    showBaseData(data);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // The failure message only appears when neither the cache nor an earlier answer
                // put data on screen, so a cached page stays silent.
                if (mBaseData == null && isAdded()) {
                    showToast(bean.getMsg());
                }
            }
        });
    }

    private void getHomeSettings() {
        MainApi.getInstance(mContext).getHomeSettings(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                HomeSettings settings = JsonUtil.fromJson3(bean.getData(), HomeSettings.class);
                if (settings != null && isAdded()) {
                    // A new adapter is set on each answer, replacing the earlier huts.
                    rv_pro_huts.setAdapter(new HutsSceneAdapter(getActivity(), settings.appHomeHuts));
                    rv_pro_huts.setVisibility(isEmpty(settings.appHomeHuts) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void showBaseData(ProBaseData data) {
        if (data == null) {
            return;
        }
        mBaseData = data;
        if (!isEmpty(data.headlines)) {
            ats_pro_headline.setTexts(data.headlines);
            if (!headlineStarted) { // the switcher is started once per view; later data only replaces its texts
                headlineStarted = true;
                ats_pro_headline.start();
            }
        }
        ats_pro_headline.setVisibility(isEmpty(data.headlines) ? View.GONE : View.VISIBLE);
        pcg_pro_category.setCategoryDatas(data.categories, false, null);
        pcg_pro_category.setVisibility(isEmpty(data.categories) ? View.GONE : View.VISIBLE);
        rv_pro_service.setAdapter(new HZServiceAdapter(getActivity(), data.services));
        rv_pro_service.setVisibility(isEmpty(data.services) ? View.GONE : View.VISIBLE);
        // A null classRoom leaves any earlier classroom fragment in place; commitAllowingStateLoss
        // lets the replace commit even when a late network answer comes after the state was saved.
        if (data.classRoom != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_pro_classroom, FMT_ClassRoom.newInstance(this, data.classRoom)).commitAllowingStateLoss();
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void onDestroyView() {
        // Stops the switcher before the view goes and resets the flag, so the first data of the
        // next view starts it again.
        ats_pro_headline.stop();
        headlineStarted = false;
        super.onDestroyView();
    }
}
