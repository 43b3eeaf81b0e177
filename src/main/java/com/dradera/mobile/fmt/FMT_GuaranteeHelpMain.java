/*
 * Shows the family members' guarantee list: a pull-to-refresh list with a header holding the
 * user's avatar and a footer of shortcuts for adding a relative, picking another relationship or
 * opening the read-policy list. The first rows come from the "intent_data" argument. Later rows
 * come from getFamilyMemberList, which runs on pull-down and through the refreshes started in
 * onResume, after a successful add and on the login broadcast. The flags isNeedRefreshData and
 * isNeedRefreshAvatar are set before leaving for another screen and are consumed once in onResume.
 * A local receiver registered in onActivityCreated and unregistered in onDestroy reacts to login,
 * profile-update and contact-refresh events.
 */
package com.dradera.mobile.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ChoseRelationship;
import com.dradera.mobile.act.ACT_EvaluateWebView;
import com.dradera.mobile.act.ACT_GuaranteeGrade;
import com.dradera.mobile.act.ACT_MySettingTouXiang;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.act.ACT_WhoseGuaranteeNew;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.config.AppConfig;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.AddMemberDialog;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

import java.util.List;

/**
 * 一键保障主界面
 */
public class FMT_GuaranteeHelpMain extends BaseFragment implements View.OnClickListener {

    /**
     * Injected by annotation. The header, footer, adapter and refresh listener are all attached to
     * its inner ListView.
     */
    @ViewInject(R.id.list_view)
    PullToRefreshListView list_view;

    /**
     * Loaded from PreferenceStore in onActivityCreated, and reloaded in onResume and on the
     * user-info update broadcast.
     */
    ImageView headLogo;

    /**
     * 标记头像返回（下次回来的时候 需要刷新头像）
     */
    boolean isNeedRefreshAvatar = false;

    /**
     * Set before leaving for a screen that can change the members (evaluation page, relationship
     * picker) or on the contact-refresh broadcast. onResume clears it and starts one pull refresh.
     */
    boolean isNeedRefreshData = false;

    /**
     * Created lazily on the first addMember and then reused. Its confirm listener reads shipId and
     * relationshipText from the fields at confirm time, so it always uses the latest footer
     * choice.
     */
    AddMemberDialog mAddMember;
    String relationshipText;
    int shipId;

    /**
     * Error view shown as an extra list header. It is created once in showErrorView and removed
     * before each member request.
     */
    Custom_View layout_no_data;

    /**
     * Rows are replaced through set() on a non-empty load and cleared by showErrorView.
     */
    CommonAdapter<FamilyMemberBean> mQuickAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_help_main;
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unchecked cast of the argument stored under "intent_data". getArguments() is used
        // without a null check, so the fragment must be given arguments.
        List<FamilyMemberBean> mDatas = (List<FamilyMemberBean>) getArguments().getSerializable("intent_data");

        // The header and footer are added before setAdapter further down, which older ListView
        // versions require.
        View headView = mInflater.inflate(R.layout.head_guarantee_help_main, null);
        headLogo = (ImageView) headView.findViewById(R.id.iv_guarantee_help_main_logo);

        //显示头像
        String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
        ImageLoader.getInstance().displayImage(headLogo,
                avatar,
                R.drawable.user_icon_hp_normal2x,
                R.drawable.user_icon_hp_normal2x);
        // Marks the avatar for reload in onResume, then opens the avatar screen with the current
        // avatar as "intent_data".
        headLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNeedRefreshAvatar = true;
                String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
                putExtra("intent_data", avatar);
                startActivity(ACT_MySettingTouXiang.class, BaseActivity.AnimDirection.RIGHT_IN);
            }
        });

        ((ListView) list_view.getRefreshableView()).addHeaderView(headView);
        // Every footer shortcut is routed to this fragment's onClick.
        View footView = mInflater.inflate(R.layout.foot_guarantee_help_main, null);
        footView.findViewById(R.id.llayout_foot_guarantee_son).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_daughter).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_mother).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_father).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_more).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_wife).setOnClickListener(this);
        footView.findViewById(R.id.llayout_foot_guarantee_read_ins).setOnClickListener(this);
        ((ListView) list_view.getRefreshableView()).addFooterView(footView);
        mQuickAdapter = new CommonAdapter<FamilyMemberBean>(mContext, R.layout.item_guarantee_help_main, mDatas) {
            @Override
            protected void convert(ViewHolder helper, final FamilyMemberBean item) {

                helper.setText(R.id.tv_item_guarantee_help_name, item.CName);
                helper.setText(R.id.tv_item_guarantee_help_relation, item.RelationshipText);
                // Formats the member's valid policy count into the guarantee_count string.
                helper.setText(R.id.tv_item_guarantee_help_count, getString(R.string.guarantee_count, item.ValidPolicyCount));

                // Green is the default. It stays green only for a completed evaluation scoring 80
                // or more.
                int leftRes = R.drawable.bg_guarantee_main_green_l;
                int rightRes = R.drawable.bg_guarantee_main_green_r;

                //处理style
                if (item.IsEvaluate && item.IsEvaluateCompleted) {
                    //完成测评状态
                    helper.setVisible(R.id.tv_item_guarantee_help_grade, true);
                    // The score is turned into text for the TextView.
                    helper.setText(R.id.tv_item_guarantee_help_grade, item.EvaluateScore + "");
                    helper.setText(R.id.tv_item_guarantee_help_label, getString(R.string.guarantee_grade));

                    // Colour bands for a completed evaluation: a score of 59 gives red, 60 to 79
                    // gives orange (75 is orange), and 80 stays green.
                    if (item.EvaluateScore < 60) {
                        leftRes = R.drawable.bg_guarantee_main_red_l;
                        rightRes = R.drawable.bg_guarantee_main_red_r;
                    } else if (item.EvaluateScore < 80) {
                        leftRes = R.drawable.bg_guarantee_main_orange_l;
                        rightRes = R.drawable.bg_guarantee_main_orange_r;
                    }

                } else {

                    // The grade is hidden both while an evaluation is unfinished and when none was
                    // started, and both cases use gray.
                    helper.setVisible(R.id.tv_item_guarantee_help_grade, false);
                    if (item.IsEvaluate && !item.IsEvaluateCompleted) {
                        //继续测评状态
                        helper.setText(R.id.tv_item_guarantee_help_label, getString(R.string.continue_evaluation));
                    } else {
                        //一键保障状态
                        helper.setText(R.id.tv_item_guarantee_help_label, getString(R.string.one_key_to_guarantee));
                    }

                    leftRes = R.drawable.bg_guarantee_main_gray_l;
                    rightRes = R.drawable.bg_guarantee_main_gray_r;
                }

                helper.setBackgroundRes(R.id.rlayout_item_guarantee_help_left, leftRes);
                helper.setBackgroundRes(R.id.llayout_item_guarantee_help_right, rightRes);

                // A completed evaluation opens the grade page for this member. Otherwise the
                // evaluation web page opens, and the refresh flag makes onResume reload the list
                // so the new score shows.
                helper.setOnClickListener(R.id.llayout_item_guarantee_help_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.IsEvaluate && item.IsEvaluateCompleted) {
                            //已经测评 前往保障评分页面
                            putExtra("intent_data", item);
                            startActivity(ACT_GuaranteeGrade.class, BaseActivity.AnimDirection.RIGHT_IN);
                        } else {
                            //未测评
                            isNeedRefreshData = true;
                            String title = getString(R.string.guarantee_test);
                            // The resource's placeholders are filled in order with the member's
                            // EvaluateUrl, the URL-encoded session and the member Id.
                            String url = getString(R.string.guarantee_test_url,
                                    item.EvaluateUrl,
                                    AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()),
                                    item.Id);
                            ACT_EvaluateWebView.startHere(FMT_GuaranteeHelpMain.this, title, url, true);
                        }
                    }
                });

                // The left part of the row always opens the guarantee-detail screen with this
                // member, whatever its evaluation state.
                helper.setOnClickListener(R.id.rlayout_item_guarantee_help_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        FMT_GuaranteeHelpMain.this.putExtra("intent_data", item);
                        //跳转到谁是你的保障
                        startActivity(ACT_WhoseGuaranteeNew.class, BaseActivity.AnimDirection.RIGHT_IN);
                    }
                });
            }
        };
        ((ListView) list_view.getRefreshableView()).setAdapter(mQuickAdapter);

        //登录成功广播
        IntentFilter ifm = new IntentFilter("action_login_is_success");
        // The receiver below handles login, user-info update and contact refresh.
        ifm.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS");
        ifm.addAction("com.dradera.InsertingReceive");
        ifm.addAction("action_contact_refresh");

        // Registered here and unregistered in onDestroy.
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, ifm);


        // Pull-up is turned off because the member list is loaded in one request, not in pages.
        list_view.setPullLoadEnabled(false);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFamilyMemberList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        if (loginSuccessReceiver != null) DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so each return triggers at most one refresh.
        if (isNeedRefreshData) {
            isNeedRefreshData = false;
            list_view.startPullRefresh();
        }

        if (isNeedRefreshAvatar) {
            isNeedRefreshAvatar = false;
            //刷新头像
            String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
            ImageLoader.getInstance().displayImage(headLogo,
                    avatar,
                    R.drawable.user_icon_hp_normal2x,
                    R.drawable.user_icon_hp_normal2x);
        }

    }

    @Override
    public void onClick(View v) {
        // Relationship codes passed to addMember: son 4, daughter 5, father 6, mother 7, wife 0.
        // "More" opens the relationship picker and asks for a refresh on return, and "read" opens
        // the order list at insure_index 0.
        switch (v.getId()) {
            case R.id.llayout_foot_guarantee_son: {

                addMember(getString(R.string.son), 4);
            }

            break;
            case R.id.llayout_foot_guarantee_daughter: {
                addMember(getString(R.string.daughter), 5);
            }

            break;
            case R.id.llayout_foot_guarantee_father: {
                addMember(getString(R.string.father), 6);
            }

            break;
            case R.id.llayout_foot_guarantee_mother: {
                addMember(getString(R.string.mother), 7);
            }

            break;
            case R.id.llayout_foot_guarantee_wife: {
                addMember(getString(R.string.wife), 0);
            }

            break;
            case R.id.llayout_foot_guarantee_more: {
                isNeedRefreshData = true;
                startActivity(ACT_ChoseRelationship.class, BaseActivity.AnimDirection.RIGHT_IN);
            }
            break;
            case R.id.llayout_foot_guarantee_read_ins: {
                //已读保单
                putExtra("insure_index", 0);
                startActivity(ACT_OrderManager.class, BaseActivity.AnimDirection.RIGHT_IN);

            }
            break;
        }
    }

    /**
     * Stores the chosen relationship in fields before the dialog shows. For example, tapping "son"
     * stores the son label and 4, and confirming with an entered name calls addFamilyMember(name,
     * 4, son label).
     */
    public void addMember(String name, int shipId) {

        relationshipText = name;
        this.shipId = shipId;

        if (mAddMember == null) {
            mAddMember = new AddMemberDialog(mContext, relationshipText);
            mAddMember.setConfirmListener(new AddMemberDialog.AddMemberConfirmListener() {
                @Override
                public void onClickConfirmCallBack(String name) {
                    //添加家人
                    mAddMember.dismiss();
                    // Here name is the member name typed into the dialog, not this method's
                    // parameter.
                    addFamilyMember(name, FMT_GuaranteeHelpMain.this.shipId, relationshipText);
                }
            });
        }
        // Refreshes the instruction text so a reused dialog shows the latest relationship. It is
        // shown only if it is not already open.
        mAddMember.updateInstruction(relationshipText);
        if (!mAddMember.isShowing()) {
            mAddMember.show();
        }

    }

    /**
     * 显示错误页面
     */
    public void showErrorView(String msg, boolean isRefresh) {
        // Built once, then reused on later errors.
        if (layout_no_data == null) {
            layout_no_data = new Custom_View(mContext);
            layout_no_data.setVisibility(View.VISIBLE);
            layout_no_data.setImageVisible(true);
            layout_no_data.setTextViewVisible(true);
            layout_no_data.setButtonVisible(false);
        }
        // Clears the rows so only the error header remains visible.
        mQuickAdapter.set(null);
        // With isRefresh, the no-data image is shown and tapping the view reloads the list.
        // Otherwise a different image is set and no new listener is attached.
        if (isRefresh) {
            layout_no_data.setImage(R.drawable.ic_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFamilyMemberList();
                }
            });
        } else {
            layout_no_data.setImage(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        }

        layout_no_data.setTextViewText(msg);
        ((ListView) list_view.getRefreshableView()).removeHeaderView(layout_no_data);
        ((ListView) list_view.getRefreshableView()).addHeaderView(layout_no_data);
    }

    /**
     * 获取家人保障评分列表
     */
    public void getFamilyMemberList() {

        UserApi.getInstance(mContext).getFamilyMembers(new ResponseListener() {

            @Override
            public void onPreExecute(String msg) {

                // Takes the error header away before loading, so it does not sit above fresh rows.
                if (layout_no_data != null) {
                    //已经添加到未数据布局里面了
                    ((ListView) list_view.getRefreshableView()).removeHeaderView(layout_no_data);
                }

            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {

                //数据获取成功
                List<FamilyMemberBean> userBean = JsonUtil.fromJson2(response.getData(), new TypeToken<List<FamilyMemberBean>>() {
                });

                // A null or empty result keeps the current rows. After showErrorView cleared them,
                // the list stays empty and the error header is already gone.
                if (userBean != null && userBean.size() > 0) {
                    mQuickAdapter.set(userBean);
                    ((ListView) list_view.getRefreshableView()).setSelection(0);
                }

                // The last-updated label changes on every successful response, even an empty one.
                String updateTime = AppConfig.getCurrentTime();
                list_view.setLastUpdatedLabel(updateTime);

            }

            @Override
            public void onFailed(ResponseBean response) {
                // Any failure clears the rows and shows a tap-to-retry view.
                showErrorView(getString(R.string.load_error_and_refresh), true);
            }

            @Override
            public void onFinished(ResponseBean response) {
                // Runs after both success and failure, ending the refresh indicator.
                list_view.onPullDownRefreshComplete();
                list_view.onPullUpRefreshComplete();

            }
        }, 0);
    }

    /**
     * The progress dialog opens in onPreExecute and closes in onFinished. Success starts a pull
     * refresh so the new member appears, and failure toasts the server's message.
     */
    private void addFamilyMember(String memberName, int shipId, String relationshipText) {

        UserApi.getInstance(mContext).addFamilyMember(new ResponseListener() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }


            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {

                list_view.startPullRefresh();

            }

            @Override
            public void onFailed(ResponseBean response) {

                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();

            }
        }, memberName, shipId, relationshipText);
    }

    /**
     * 登录成功和上传头像广播
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent == null) return;

            String action = intent.getAction();
            // After login, the member list is reloaded straight away.
            if (TextUtils.equals("action_login_is_success", action)) {

                LogUtil2.logDebug(this, "登录成功了改变获取用户信息的状态");
                list_view.startPullRefresh();

            } else if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS", action)) {
                /**
                 * 刷新头像
                 */
                String avatar = PreferenceStore.getInstance(mContext).getUserAvatar();
                // Reloads the header avatar from the stored user info.
                ImageLoader.getInstance().displayImage(headLogo,
                        avatar,
                        R.drawable.user_icon_hp_normal2x,
                        R.drawable.user_icon_hp_normal2x);
            } else if (TextUtils.equals("action_contact_refresh", action)) {
                // Only sets the flag. The reload waits until the next onResume.
                isNeedRefreshData = true;
            }

        }
    };


}
