/*
 * Hosts one of three child pages in guarantee_fragment_root and picks which one from the login
 * state and the family-members response. onActivityCreated shows the intro page for a default
 * (logged-out) session; otherwise getStartIntroData loads the member list, a non-empty list brings
 * in the list page, a null or empty one the intro page, and a failure the retry view. The intro
 * and open pages call back into enableFamilyAssistant: success leads to the list page and a 5001
 * failure leads to the open page with a name taken from the response. Local broadcasts for login,
 * the inserting action and logout either reload or reset to the intro page, and mLastClickView
 * replays a click that needed login once onResume finds a real session.
 */
package com.dradera.mobile.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;
import com.dradera.mobile.widget.DraderaTitleView;
import com.dradera.mobile.widget.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保障助手
 */
public class FMT_TabGuaranteeIntro extends BaseFragment {

    @ViewInject(id = R.id.guarantee_title_view)
    DraderaTitleView title_view;

    @ViewInject(id = R.id.guarantee_progressBar)
    ProgressWheel progress;
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    /**
     * Click held back because the user was not logged in; onResume performs it again after login
     * and then clears it, so the deferred action runs once.
     */
    View mLastClickView = null;

    @Override
    public void initTitle() {
        setTitleView(title_view);
        addMiddleTextView(R.string.guarantee_help_title, null);
        addRightImageView(R.drawable.leftbar_icon_invitation_normal2x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invitation page opens only for a logged-in user; otherwise isLoginForClick
                // stores this view and starts login, and onResume clicks it again afterwards.
                if (isLoginForClick(v)) {
                    // Both the page address and the session are URL-encoded before being put into
                    // the h5_url_with_session format string, so their characters cannot break the
                    // resulting query string.
                    String url = getString(R.string.h5_url_with_session, AppUtil.urlEncode("https://m.insurer.example/referral"),
                            AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()));
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.invitation_friends), url, true);
                }
            }
        });
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A default session counts as not logged in, so the intro page is shown without a network
        // request.
        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
            toIntroPage();
        } else {
            getStartIntroData();
        }
        IntentFilter filter = new IntentFilter("action_login_is_success");
        filter.addAction("com.dradera.InsertingReceive");
        filter.addAction("action_logout");
        // The receiver stays registered until onDetach unregisters it, so broadcasts can switch
        // pages at any point in between.
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, filter);
    }

    /**
     * 是否已经登录，如果没登录，进行登录跳转
     */
    private boolean isLoginForClick(View v) {
        // Returns true for a real session; for a default session it remembers the view, starts
        // login and returns false so the caller skips its action.
        boolean isShowView = true;
        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
            mLastClickView = v;
            skipLoginView();
            isShowView = false;
        }
        return isShowView;
    }

    private void toIntroPage() {
        // Network callbacks and broadcasts can arrive after the fragment is detached, when
        // getFragmentManager cannot be used, so the swap is skipped then; toOpenPage and
        // toListPage use the same guard.
        if (!isAdded()){
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        FMT_GuaranteeHelpIntro pageIntro = new FMT_GuaranteeHelpIntro();
        pageIntro.setOnOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, the intro button starts login; logged in, it asks to enable the
                // assistant with an empty name, and the server may answer 5001 to request the open
                // page.
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                } else {
                    enableFamilyAssistant("");
                }
            }
        });
        mFragmentTransaction.replace(R.id.guarantee_fragment_root, pageIntro);
        // commitAllowingStateLoss lets the swap go through even after the activity saved its
        // state, for example when a response arrives in the background, at the cost of the swap
        // possibly being lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void toOpenPage(final String chineseName) {
        if (!isAdded()){
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        FMT_FamilyGuaranteeAssistant pageOpen = new FMT_FamilyGuaranteeAssistant();
        pageOpen.setOnOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the clicked view's tag, so the open page must put a String
                // (or null) there before it fires this listener.
                String cName = (String) v.getTag();
                enableFamilyAssistant(cName);
            }
        });
        Bundle bundle = new Bundle();
        // The prefilled name may be "" or null, depending on how the 5001 response was parsed.
        bundle.putString("intent_data", chineseName);
        pageOpen.setArguments(bundle);
        mFragmentTransaction.replace(R.id.guarantee_fragment_root, pageOpen);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void toListPage(ArrayList<FamilyMemberBean> datas) {
        if (!isAdded()){
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        FMT_GuaranteeHelpMain pageMain = new FMT_GuaranteeHelpMain();
        Bundle bundle = new Bundle();
        // The whole list goes to the list page as one Serializable argument under the same
        // "intent_data" key the open page uses for its name.
        bundle.putSerializable("intent_data", datas);
        pageMain.setArguments(bundle);
        mFragmentTransaction.replace(R.id.guarantee_fragment_root, pageMain);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_guarantee_intro;
    }

    /**
     * Error state: the spinner is hidden, the image and loading_error text are shown without a
     * button, and tapping anywhere on the view retries getStartIntroData.
     */
    public void showNoDataView() {
        progress.setVisibility(View.GONE);
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);

        layout_no_data.setImage(R.drawable.ic_no_data);
        layout_no_data.setTextViewText(R.string.loading_error);
        layout_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStartIntroData();
            }
        });
    }

    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    public void getStartIntroData() {
        UserApi.getInstance(mContext).getFamilyMembers(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                // onPreExecute clears any earlier error view before spinning, and onFinished stops
                // the spinner whatever the outcome.
                hideNoDataView();
                progress.setVisibility(View.VISIBLE);
                progress.startSpinning();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ArrayList<FamilyMemberBean> datas = JsonUtil.fromJson2(responseBean.getData(),
                        new TypeToken<ArrayList<FamilyMemberBean>>() {
                        });
                // Non-empty list goes to the list page; a null or empty result falls back to the
                // intro page, so a user with no members is offered to open the assistant.
                if (null != datas && datas.size() > 0) {
                    toListPage(datas);
                } else {
                    toIntroPage();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                progress.setVisibility(View.GONE);
                progress.stopSpinning();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, 0);
    }

    private void enableFamilyAssistant(String chineseName) {
        UserApi.getInstance(mContext).enableFamilyAssistant(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ArrayList<FamilyMemberBean> datas = JsonUtil.fromJson2(responseBean.getData(),
                        new TypeToken<ArrayList<FamilyMemberBean>>() {
                        });
                // Unlike getStartIntroData, an empty result here leaves the current page in place.
                if (null != datas && datas.size() > 0) {
                    toListPage(datas);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // State 5001 leads to the open page, prefilled from the CName field of the data
                // JSON; any other failure only shows the server message as a toast.
                if (responseBean.getState() == 5001) {
                    String cName = "";
                    try {
                        JSONObject json = new JSONObject(responseBean.getData());
                        Object value = json.opt("CName");
                        // cName becomes null when CName is absent or not a string, and stays "" if
                        // the data is not valid JSON; the open page is shown in both cases.
                        cName = value instanceof String ? (String) value : null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    toOpenPage(cName);
                } else {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, chineseName);
    }


    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null) {
                String action = data.getAction();
                // Login success reloads the member list, while the inserting action or logout
                // resets to the intro page; an intent carries one action, so at most one branch
                // runs.
                if (TextUtils.equals("action_login_is_success", action)) {
                    LogUtil2.logDebug(this, "登录成功了改变获取用户信息的状态");
                    getStartIntroData();
                }
                if (TextUtils.equals("com.dradera.InsertingReceive", action) || TextUtils.equals("action_logout", action)) {
                    toIntroPage();
                }
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        if (loginSuccessReceiver != null) {
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The replay waits for a real session, so if login was abandoned the stored view is kept
        // and clicked on a later resume after a successful login.
        if (!PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
            if (null != mLastClickView) {
                mLastClickView.performClick();
                mLastClickView = null;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
