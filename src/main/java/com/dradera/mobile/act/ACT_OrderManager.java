/*
 * Shows the user's orders in tabs, each backed by an FMT_OrderManager fragment that receives its
 * tab index. init reads the user id and the starting tab from "insure_index", then requests
 * adviser info, which getInfo exposes. On resume, when the inherited isPass and isInitData flags
 * allow, it fetches per-tab counts and writes them into the tab titles. After that request
 * finishes, whether it succeeded or not, it sets up the tab strip and shows the fragment for
 * curTabIndex. Fragments are added once under their index as tag and are then only shown or
 * hidden, with curTabIndex as the state shared between the strip and the switching.
 */
package com.dradera.mobile.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradera.mobile.R;
import com.dradera.mobile.adviser.AdviserPresenter;
import com.dradera.mobile.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.fmt.FMT_OrderManager;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsureNumQuery;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.PagerSlidingTabStrip;

import java.util.Arrays;

public class ACT_OrderManager extends com.dradera.mobile.base.BaseActivity implements Marker, AdviserPresenter.AdviserInfoProvider {

    long userId;

    @ViewInject(id = R.id.tab_strip_1)
    PagerSlidingTabStrip tab_strip_1;

    AppOrderInsureNumDetail mAppOrderInsureNumDetail;

    private FragmentManager fragmentManager;
    /**
     * -1 when the intent carries no "insure_index".
     */
    int curTabIndex = 0;
    /**
     * Null until the adviser request succeeds; a failure leaves it null for getInfo.
     */
    MyAdviserSimple adviser;
    @Override
    protected int getLayoutId() {
        return R.layout.act_order_manager;
    }

    @Override
    public void init() {
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.order_manager));
        userId = PreferenceStore.getInstance(mContext).getUserId();
        curTabIndex = getIntent().getIntExtra("insure_index", -1);
        requestCounselorData();
    }


    /**
     * Changing a tab switches the fragment and then marks the tab as selected. The strip asks for
     * the current position through curTabIndex.
     */
    private void updataTab(CharSequence[] titleData) {
        tab_strip_1.setListData(Arrays.asList(titleData));
        tab_strip_1.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeListener() {
            @Override
            public void onPagerChange(int position) {
                performClickTab(position);
                tab_strip_1.selectTab(position);
            }

            @Override
            public int getCurrentPosition() {
                return curTabIndex;
            }
        });
    }


    void performClickTab(int index) {
        onClickFragment(index);
    }

    /**
     * Looks up the target fragment and the one currently shown, by tag. An existing, different
     * target swaps visibility and visibility hints; the same index commits nothing. A missing
     * target is created and added, hiding the current one if any. curTabIndex is updated in every
     * case. commitAllowingStateLoss lets a switch go through even after the state has been saved.
     */
    public void onClickFragment(int tabFragmentIndex) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        Fragment fragment = getFragmentByTag(tabFragmentIndex);
        // Despite its name, this is the fragment for the tab currently shown.
        Fragment newFragment = getFragmentByTag(curTabIndex);
        if (fragment != null) {
            if (curTabIndex != tabFragmentIndex) {
                // 隐藏以前的Fragment
                if (newFragment != null) {
                    transaction.hide(newFragment);
                    newFragment.setUserVisibleHint(false);
                }
                // 显示现在的Fragment
                transaction.show(fragment);
                fragment.setUserVisibleHint(true);
                transaction.commitAllowingStateLoss();
            }

        } else {
            // 不存在Fragment，创建一个新的
            if (newFragment != null) {
                // 隐藏以前的Fragment
                transaction.hide(newFragment);
            }
            transaction.add(R.id.llayout_order_manage,
                    FragmentFactory.getInstanceByIndex(tabFragmentIndex),
                    tabFragmentIndex + "");
            transaction.commitAllowingStateLoss();// 添加新的Fragment
        }
        curTabIndex = tabFragmentIndex;
    }

    /**
     * The tag is the index as decimal text, so tab 2 uses tag "2".
     */
    public Fragment getFragmentByTag(int tabFragmentIndex) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager.findFragmentByTag(tabFragmentIndex + "");

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isPass) {
            if (isInitData) {
                // Cleared so later resumes do not refetch counts until the flag is set again.
                isInitData = false;

                getOrderAndInsuranceCount();
            }
        }

    }

    /**
     * 获取订单和保险的数量
     */
    public void getOrderAndInsuranceCount() {
        AppInsureNumQuery request = new AppInsureNumQuery(mContext);
        request.userId = userId;

        MainApi.getInstance(mContext).getInsureNumDetail(new ResponseListener() {

            // Loaded when the listener is created. Titles are rewritten in place on success and
            // keep their plain names on failure.
            String[] titleTab = mContext.getResources().getStringArray(R.array.order_manager_tab_name_array);

            @Override
            public void onPreExecute(String where) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mAppOrderInsureNumDetail = JsonUtil.fromJson3(responseBean.getData(), AppOrderInsureNumDetail.class);
                if (mAppOrderInsureNumDetail != null) {
                    int index = 0;
                    for (String s : titleTab) {
                        String data;
                        // A count above 99 shows "99+". For example, 150 becomes "99+" and 7 stays
                        // "7", and either is combined with the tab name through
                        // order_manager_tab_format.
                        if (mAppOrderInsureNumDetail.getValueByIndex(index) > 99) {
                            data = "99+";
                        } else {
                            data = mAppOrderInsureNumDetail.getValueByIndex(index) + "";
                        }
                        titleTab[index] = mContext.getString(R.string.order_manager_tab_format, s, data);
                        index++;
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // Runs after both success and failure, so the tabs and the first fragment always
                // appear.
                toCloseProgressMsg();
                updataTab(titleTab);
                performClickTab(curTabIndex);
                tab_strip_1.selectTab(curTabIndex);
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, request);

    }

    private void requestCounselorData() {
        // 获取顾问信息
        UserApi.getInstance(mContext).getMyAdviserSimple(new ResponseListener() {
            @Override
            public void onPreExecute(String where) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                adviser = JsonUtil.fromJson3(responseBean.getData(), MyAdviserSimple.class);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }
    @Override
    public MyAdviserSimple getInfo() {
        return adviser;
    }

    /**
     * Each call makes a new fragment whose arguments hold the tab index under "intent_data".
     */
    public static class FragmentFactory {
        public static Fragment getInstanceByIndex(int index) {
            Fragment fragment = new FMT_OrderManager();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_data", index);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
