/*
 * Shows one family member's guarantee screen: a header card built from the FamilyMemberBean passed
 * in the intent, and two tabs whose titles carry policy counts fetched from the server. init reads
 * the member, fills the header and starts the count request. When that request finishes, updataTab
 * sets the tab titles and performClickTab shows the fragment for curTabIndex. Each tab is an
 * FMT_WhoseGuaranteeNew added once under its index as tag, and later switches only hide and show.
 * The static searchKeyword hands the member name to FragmentFactory, so it must be set before
 * getInstanceByIndex runs, and curTabIndex is kept across recreation through the saved state
 * bundle.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.fmt.FMT_WhoseGuaranteeNew;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsureNumQuery;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.PagerSlidingTabStrip;

import java.util.Arrays;

public class ACT_WhoseGuaranteeNew extends BaseActivity {

    /**
     * Static, so it holds the name last set by any screen; it is set again to this screen's name
     * just before FragmentFactory builds a fragment.
     */
    static String searchKeyword;

    /**
     * Fetched lazily by both onClickFragment and getFragmentByTag, whichever runs first.
     */
    private FragmentManager fragmentManager;

    LinearLayout llayout_head_whose_guarantee_name, llayout_head_whose_guarantee_grade;
    TextView tv_head_whose_guarantee_name, tv_head_whose_guarantee_count,
            tv_head_whose_guarantee_grade, tv_head_whose_guarantee_to_test;
    FamilyMemberBean familyBean;
    AppOrderInsureNumDetail mAppOrderInsureNumDetail;

    long userId;
    @ViewInject(R.id.ll_head_view)
    LinearLayout ll_head_view;
    @ViewInject(R.id.tab_strip_1)
    PagerSlidingTabStrip tab_strip_1;
    /**
     * Index of the tab last shown, 0 on a fresh start; it is the fragment hidden on the next
     * switch and the position the tab strip asks for.
     */
    int curTabIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_whose_guarantee_new;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putInt("cur_tab_index", curTabIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the key is absent, the current value is kept, so it stays 0 on a first start.
        curTabIndex = savedInstanceState.getInt("cur_tab_index", curTabIndex);
    }

    @Override
    public void init() {
        getTitleView().setTitleBackgroundColor(getResources().getColor(R.color.app_blue_new));
        showBackBtn(AnimDirection.RIGHT_OUT).setImageResource(R.drawable.ic_title_back2);

        // When no member is passed, the rest of init is skipped: no header, no count request, and
        // the tabs are never filled.
        familyBean = (FamilyMemberBean) getIntent().getSerializableExtra("intent_data");
        userId = PreferenceStore.getInstance(mContext).getUserId();
        if (familyBean != null) {
            addLeftTextView(getString(R.string.whose_guarantee, familyBean.CName), null).setTextColor(getResources().getColor(R.color.app_white));
            // Set before the request so the first fragment built after it gets this member's name.
            searchKeyword = familyBean.CName;
            View head = mInflater.inflate(R.layout.head_whose_guarantee, null);
            tv_head_whose_guarantee_name = (TextView) head.findViewById(R.id.tv_head_whose_guarantee_name);
            tv_head_whose_guarantee_count = (TextView) head.findViewById(R.id.tv_head_whose_guarantee_count);
            tv_head_whose_guarantee_grade = (TextView) head.findViewById(R.id.tv_head_whose_guarantee_grade);
            llayout_head_whose_guarantee_name = (LinearLayout) head.findViewById(R.id.llayout_head_whose_guarantee_name);
            llayout_head_whose_guarantee_grade = (LinearLayout) head.findViewById(R.id.llayout_head_whose_guarantee_grade);
            tv_head_whose_guarantee_to_test = (TextView) head.findViewById(R.id.tv_head_whose_guarantee_to_test);
            initHeadView();

            // Clearing first leaves exactly one header in the container.
            ll_head_view.removeAllViews();
            ll_head_view.addView(head);

            // The member's name is the search keyword for the count query.
            getOrderAndInsuranceCount(searchKeyword, userId);
        }
    }

    /**
     * Picks one of three header states: evaluated and completed shows the grade, which opens
     * ACT_GuaranteeGrade; evaluated but unfinished shows the continue text; not evaluated keeps
     * the layout's own text. Both unfinished states open the evaluation page. It needs familyBean
     * and the header views, which init sets first.
     */
    public void initHeadView() {
        if (familyBean.IsEvaluate && familyBean.IsEvaluateCompleted) {
            llayout_head_whose_guarantee_grade.setVisibility(View.VISIBLE);
            tv_head_whose_guarantee_to_test.setVisibility(View.GONE);

            tv_head_whose_guarantee_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACT_WhoseGuaranteeNew.this.putExtra("intent_data", familyBean);
                    ACT_WhoseGuaranteeNew.this.startActivity(ACT_GuaranteeGrade.class, AnimDirection.RIGHT_IN);
                }
            });

        } else {
            llayout_head_whose_guarantee_grade.setVisibility(View.GONE);
            tv_head_whose_guarantee_to_test.setVisibility(View.VISIBLE);

            if (familyBean.IsEvaluate && !familyBean.IsEvaluateCompleted) {
                tv_head_whose_guarantee_to_test.setText(R.string.continue_evaluation);
            }

            tv_head_whose_guarantee_to_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    toEvaluatePage(getString(R.string.guarantee_test), familyBean.EvaluateUrl, familyBean.Id);
                }
            });
        }
        tv_head_whose_guarantee_name.setText(familyBean.CName);
        tv_head_whose_guarantee_count.setText(getString(R.string.complete_info));
        // The score is set even when the grade block is hidden.
        tv_head_whose_guarantee_grade.setText(familyBean.EvaluateScore + "");
        llayout_head_whose_guarantee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WhoseGuaranteeNew.this.putExtra("intent_data", familyBean);
                ACT_WhoseGuaranteeNew.this.startActivity(ACT_MyContactsDetail.class, AnimDirection.RIGHT_IN);
            }
        });
    }

    /**
     * The contact list is told to refresh before the web view opens. The URL is the
     * guarantee_test_url format filled with the member's EvaluateUrl, the URL-encoded session and
     * the member id.
     */
    private void toEvaluatePage(String title, String url, int id) {
        // 通知联系人列表刷新
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(this, title, getString(R.string.guarantee_test_url, url, AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()), id), true);
    }

    /**
     * 用于tab的显示
     */
    private void updataTab(final int guarantingNum, int paySuccessNum) {
        // Each title formats its count; for example guarantingNum 3 and paySuccessNum 5 give
        // guarantee_tab_1 filled with 3 and guarantee_tab_2 filled with 5.
        CharSequence[] mTabTitles = new CharSequence[]{getString(R.string.guarantee_tab_1, guarantingNum)
                , getString(R.string.guarantee_tab_2, paySuccessNum)};
        tab_strip_1.setListData(Arrays.asList(mTabTitles));
        // A tab change switches the fragment first and then marks the tab; getCurrentPosition lets
        // the strip read curTabIndex.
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
     * When the target fragment exists and differs from the current one, it hides the current one
     * and shows the target, updating user-visible hints. When the target is already current,
     * nothing is committed. When the target does not exist yet, it hides the current one and adds
     * a new one. For example, at first start with index 0, tag "0" is added; tapping 1 hides "0"
     * and adds "1"; tapping 0 again hides "1" and shows "0".
     */
    public void onClickFragment(int index) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();// 得到fragment事务管理器
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment willShowFragment = getFragmentByTag(index);
        Fragment hidefragment = getFragmentByTag(curTabIndex);
        if (willShowFragment != null) {
            if (curTabIndex != index) {
                if (hidefragment != null) {
                    transaction.hide(hidefragment);
                    hidefragment.setUserVisibleHint(false);
                }
                transaction.show(willShowFragment);
                willShowFragment.setUserVisibleHint(true);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, which can happen because this path is reached from a network callback.
                transaction.commitAllowingStateLoss();
            }
        } else {
            if (hidefragment != null) {
                transaction.hide(hidefragment);
            }
            // Reset here because the static field may have been changed by another instance of
            // this screen since init.
            searchKeyword = familyBean.CName;
            // The tag "" + index is the key getFragmentByTag looks up.
            transaction.add(R.id.llayout_guarantee_order, FragmentFactory.getInstanceByIndex(index), "" + index);
            transaction.commitAllowingStateLoss();
        }
        // Updated on every path, including when the target was already current.
        curTabIndex = index;
    }

    public Fragment getFragmentByTag(int index) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();// 得到fragment事务管理器
        }
        return fragmentManager.findFragmentByTag("" + index);
    }

    public static class FragmentFactory {

        /**
         * The arguments carry the tab index under "intent_data" and the current searchKeyword
         * under "name_search_order".
         */
        public static Fragment getInstanceByIndex(int index) {
            Fragment fragment = new FMT_WhoseGuaranteeNew();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_data", index);
            bundle.putString("name_search_order", searchKeyword);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * The counts are looked up by insured person name, with keyWord as that name.
     */
    void getOrderAndInsuranceCount(String keyWord, long userId) {
        AppInsureNumQuery request = new AppInsureNumQuery(mContext);
        request.userId = userId;
        request.keyType = AppInsureNumQuery.KEY_TYPE_INSUREDPERSONNAME;
        request.keyWord = keyWord;

        MainApi.getInstance(mContext).getInsureNumDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                ACT_WhoseGuaranteeNew.this.toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Kept in a field so onFinished can build the tabs from the same result.
                mAppOrderInsureNumDetail = JsonUtil.fromJson3(response.getData(), AppOrderInsureNumDetail.class);
                if (null != mAppOrderInsureNumDetail) {
                    updataTab(mAppOrderInsureNumDetail.guarantingNum, mAppOrderInsureNumDetail.paySuccessNum);
                }

            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                // A null result, for example when parsing fails, gives tab counts of 0 and 0, and
                // the tab for curTabIndex is shown either way.
                toCloseProgressMsg();

                if (null != mAppOrderInsureNumDetail) {
                    updataTab(mAppOrderInsureNumDetail.guarantingNum, mAppOrderInsureNumDetail.paySuccessNum);
                } else {
                    updataTab(0, 0);
                }
                // On a first run curTabIndex is 0 and no fragment exists yet, so this adds the
                // fragment tagged "0".
                performClickTab(curTabIndex);
                tab_strip_1.selectTab(curTabIndex);
            }

        }, request);
    }
}
