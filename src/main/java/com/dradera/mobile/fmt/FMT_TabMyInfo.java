/*
 * Builds and refreshes the personal-account tab. Its header switches between a logged-out prompt
 * and the user's nickname, avatar, level and binding states, and below it sit order counts, wallet
 * figures and menu entries that mostly open web pages. initTitle inflates the header into
 * my_content and the body into the header's root_head_content frame. updateCurrentUI then picks
 * the logged-in or logged-out layout from flagIsNoLog and starts network calls whose callbacks
 * fill the views. PreferenceStore.isDefaultSession decides login state at most decision points,
 * while local broadcasts, onResume and onHiddenChanged trigger refreshes, and menuLinkRps supplies
 * dynamic labels and per-session URLs for onClick.
 */
package com.dradera.mobile.fmt;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.act.ACT_MyCollectV2;
import com.dradera.mobile.act.ACT_MyContacts;
import com.dradera.mobile.act.ACT_MyEvaluation;
import com.dradera.mobile.act.ACT_MyHelpOrFAQ;
import com.dradera.mobile.act.ACT_MyPrivilege;
import com.dradera.mobile.act.ACT_MySetting;
import com.dradera.mobile.act.ACT_MySettingTouXiang;
import com.dradera.mobile.act.ACT_MyUpdatePwd;
import com.dradera.mobile.act.ACT_MyZujiV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.CachePrefs;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.core.utils.MessageToaster;
import com.dradera.mobile.dialog.DialCounselorDialog;
import com.dradera.mobile.dialog.SetPasswordDialog;
import com.dradera.mobile.enums.UserLevel;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsureNumQuery;
import com.dradera.mobile.response.MenuLinkRps;
import com.dradera.mobile.response.UserInfoRps;
import com.dradera.mobile.response.UserMoneyRps;
import com.dradera.mobile.security.CryptoUtils;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.CircleImageView;
import com.dradera.mobile.widget.DraderaTitleView;
import com.dradera.mobile.widget.ProgressWheel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the header and body entries wired in initListener, and as the
 * callback of the dial dialog created in initContentView.
 */
public class FMT_TabMyInfo extends BaseFragment implements View.OnClickListener, DialCounselorDialog.DialCounselorCallback {
    /**
     * 头部的View
     */
    View HeadView;
    /**
     * 内容页面的View
     */
    View ContentView;


    /**
     * 判断是否需要联网获取用户数据
     */
    boolean isGetUserInfo = true;
    /**
     * Last profile parsed from the detail request. Null means no profile is loaded yet, which
     * onVisiable uses to decide whether to refetch; the logout broadcast clears it.
     */
    UserInfoRps userInfoRps;

    /**
     * Holds the image view returned by addRightImageView for the message button, so the
     * message-state methods can swap its icon between the without-message and has-message
     * drawables.
     */
    android.widget.ImageView RightMessageImageView;//获取msgview测试动态修改图标。
    /**
     * True while the logged-out layout should be shown, and updateCurrentUI branches on it. It
     * starts true, is reset from the stored session in initTitle, is cleared by the refresh
     * broadcasts and is set again by the logout broadcast.
     */
    boolean flagIsNoLog = true;

    /**
     * Both injected views are dereferenced in initTitle and initHeadView, so injection has to be
     * complete before initTitle runs.
     */
    @ViewInject(id = R.id.my_title_view)
    DraderaTitleView my_title_view;
    @ViewInject(id = R.id.my_content)
    FrameLayout my_content;

    //定鼎会用到的
    DialCounselorDialog mDialDialog;

    //判断是否第一次登陆成功的弹窗
    SetPasswordDialog mSetPSWDialog;

    //记录需要点击的View
    View mLastClickView = null;

    //记录用户登陆信息的Map
    private Map<String, String> mUserLoginMap = new HashMap<String, String>();

    /**
     * Server-supplied menu links, null until getMenuLink succeeds. Every reader in this class
     * checks for null before using a link, falling back to layout labels, a toast or a null URL.
     */
    MenuLinkRps menuLinkRps = null;

    /**
     * 重新刷新页面，只修改用户状态
     */
    private void onVisiable() {
        // A default session counts as logged out, so the header is reset to the prompt. Otherwise
        // a full refresh runs only when no profile is cached, so returning to the tab with a
        // loaded profile does not refetch it here.
        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
            unLogin();
        } else {
            if (userInfoRps == null) {
                isGetUserInfo = true;
                updateCurrentUI();
            }
        }
        // Runs in both branches; updateMessageCount itself shows the no-message icon and skips the
        // request when the session is default.
        updateMessageCount();
    }

    @Override
    public void initTitle() {
        // Registers the injected title view with the base fragment and gives it a fixed background
        // color before the two right-hand buttons are added.
        setTitleView(my_title_view);
        my_title_view.setTitleBackgroundColor(Color.parseColor("#1d50a2"));
        //添加右边的设置按钮
        addRightImageView(R.drawable.icon_btn_setting, new android.view.View.OnClickListener() {//设置
            @Override
            public void onClick(View arg0) {
                //设置
                if (menuLinkRps != null && menuLinkRps.ReferralLink != null) {
                    // The settings screen gets the logged-in referral URL only when links have
                    // loaded; otherwise no extra is set before that launch.
                    putExtra("referral_link", menuLinkRps.ReferralLink.UrlForLogin);
                }
                startActivity(ACT_MySetting.class, AnimDirection.RIGHT_IN);
            }
        });
        // The returned view is kept so the message-state methods can swap this icon later. It
        // starts with the no-message drawable until updateMessageCount reports otherwise.
        RightMessageImageView = addRightImageView(R.drawable.icon_btn_without_message, new View.OnClickListener() {//首次加载用无消息iamgsview ,
            @Override
            public void onClick(View arg0) {
                // When logged out, isLoginForClick opens login and remembers this button, so
                // onResume can replay the tap after a successful login.
                if (isLoginForClick(arg0)) {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.p_message), "https://m.insurer.example/messageCenter", true);
                }
            }
        });
        // Loads the stored per-customer password-prompt markers before any profile request can
        // consult them in getUserInfo. initHeadView must then run before initContentView, because
        // the body is inflated into Root_contentView, which only initHeadView looks up.
        getUserLoginInfo();
        //初始化头部
        initHeadView();
        //初始化内容页面
        initContentView();

        // The flag is read from the stored session only after both layouts exist, because
        // updateCurrentUI immediately toggles ll_unlogin and ll_login and fills views the two init
        // methods found.
        flagIsNoLog = PreferenceStore.getInstance(mContext).isDefaultSession();
        updateCurrentUI();
    }

    /** 登录成功的广播 */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        // Handles the actions registered in onActivityCreated: four refresh actions, one logout
        // action and one unread-count action. Any other action is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isAdded guard covers every branch, since a broadcast can arrive while the
            // fragment is not attached, when resource and activity lookups would fail.
            if (intent == null || !isAdded()) {
                return;
            }
            String action = intent.getAction();
            // Login, saved insurance, collection change and profile update all take the same path.
            // The user is marked logged in and the UI is rebuilt, which refetches profile, wallet,
            // order counts and links.
            if (TextUtils.equals("action_login_is_success", action)
                    || TextUtils.equals("com.dradera.mobile.ACTION_SAVE_INSURE_SUCCESS", action)
                    || TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE", action)
                    || TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO", action)) {
                LogUtil2.logInfo(this, "登录成功了改变获取用户信息的状态");
                isGetUserInfo = true;
                if (TextUtils.equals("action_login_is_success", action)) {
                }
                // Clearing the flag before updateCurrentUI makes it choose the logged-in branch,
                // which issues the network requests.
                flagIsNoLog = false;
                updateCurrentUI();
            }else if(TextUtils.equals("com.dradera.InsertingReceive",action)){
                // Logout path: drop the cached profile and mark the UI logged out, so a later
                // onVisiable or broadcast fetches from scratch. It then stores a session value and
                // resets the header and counters with unLogin.
                isGetUserInfo = true;
                userInfoRps = null;
                flagIsNoLog = true;
                //退出保存id到本地
                PreferenceStore.getInstance(mContext).setSession("12345");
                unLogin();
            }else if (TextUtils.equals(action,"com.dradera.mobile.ACTION_GET_MESSAGE_COUNT")){
                updateMessageCount();
            }
        }
    };


    /** 取消收藏的注册广播 */
    BroadcastReceiver mCollectRec = new BroadcastReceiver() {
        // Refetches the profile with the spinner on every collection-change broadcast.
        // loginSuccessReceiver is registered for the same action and also runs its refresh path.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            // Passing true hides the user block and shows the spinner until updateView or unLogin
            // restores the header.
            getUserInfo(true);
        }
    };

    /*****
     * 可以登陆和未登陆的布局
     */
    FrameLayout Root_contentView;
    /**
     * 登陆入口，如果没有登陆就显示TextView类型的登录，如果登陆成就显示ImageView类型的头像登录
     */
    FrameLayout fr_user;//可以登陆,可以用户回显数据的

    /**
     * default_usericon is scaled FIT_XY in initHeadView, and civ_usericon receives the downloaded
     * avatar in updateView.
     */
    CircleImageView default_usericon, civ_usericon;//头像和默认图片显示
    /**
     * Shows one of five level icons chosen in setLevel, and is made visible once a profile loads.
     */
    ImageView iv_user_level;//等级背景框架
    TextView tv_login;//登陆按键
    TextView tv_username;//姓名
    TextView tv_bind_email;//绑定邮箱
    TextView tv_bind_mobile;//绑定电话
    LinearLayout ll_user_info;
    /**
     * Spinner shown in place of fr_user while getUserInfo runs with isShowPro set; updateView and
     * unLogin hide it again.
     */
    ProgressWheel progressBar; // 进度滚动圈

    /***
     * 平台化
     */
    LinearLayout ll_unlogin/* 未登陆 */, ll_login /*已登陆*/;


    /*****
     * 未登录和未登陆的布局，根据状态来进行显示隐藏
     */
    LinearLayout ll_rescue;//救援
    LinearLayout ll_dingdong;//定鼎会
    LinearLayout ll_service;//服务记录

    RelativeLayout rl_baodan_list;//保单列表
    /**
     * Order-state tiles, each opening a fixed order-management page. The counters below them are
     * set by updateOrderView and hidden by setDefaultOrderState.
     */
    LinearLayout ll_unpaid, ll_unfinished, ll_protected, ll_expire;//待支付，待完成、保障中，待续保，
    TextView tv_unPaid, tv_unfinished, tv_protected, tv_renewal; //保单订单数量的显示
    /**
     * Wallet tiles. Their counters are reset to zero in setDefaultMoneyView and filled with server
     * values in updateMoneyView.
     */
    LinearLayout ll_balance, ll_gold_bean, ll_red_package;//体,可用余额,
    TextView tv_balance, tv_gold_bean, tv_red_package; //余额，金豆，红包

    /**
     * Body entries. Several open URLs from menuLinkRps, and the rest start native screens or fixed
     * pages directly.
     */
    RelativeLayout rl_contact;//常用联系人
    RelativeLayout rl_car_insurance;//车险保单、
    RelativeLayout rl_finance_insurance;//随e保
    RelativeLayout rl_collect;//我的收藏
    RelativeLayout rl_footprint;//我的足迹
    RelativeLayout rl_evaluation;//保单评价
    RelativeLayout rl_checkins;//保单查验
    RelativeLayout rl_invitation;//邀请好友
    RelativeLayout rl_help_feedback;//帮助与反馈
    RelativeLayout rl_activity_policy;//我的团险
    RelativeLayout rl_counselor;//随身顾问

    /**
     * 动态修改title的textView
     */
    TextView tv_rescue;//救援
    /**
     * Labels that UpdateDynamicTitle may overwrite with server-provided names. They keep the
     * layout text when a link or its name is missing.
     */
    TextView tv_dingdong;//定鼎会
    TextView tv_car_insurance;//车险保单
    TextView tv_finance_insurance;//随e保
    TextView tv_checkins;//保单查验
    TextView tv_invitation;//邀请好友
    TextView tv_counselor;//随身顾问

    /**
     * 初始化内容布局View
     */
    public void initContentView() {
        //填充中间的布局
        ContentView = View.inflate(getActivity(), R.layout.content_myinfo_tab, Root_contentView);
        //中间的选项框
        ll_rescue = (LinearLayout) ContentView.findViewById(R.id.ll_rescue);//免费救援
        // View.inflate with a non-null parent attaches the layout and returns that parent, so
        // ContentView is Root_contentView itself and these lookups search everything inflated into
        // it.
        ll_dingdong = (LinearLayout) ContentView.findViewById(R.id.ll_dingdong);//定鼎会
        ll_service = (LinearLayout) ContentView.findViewById(R.id.ll_service);
        //保单列表
        rl_baodan_list = (RelativeLayout) ContentView.findViewById(R.id.rl_baodan_list);
        ll_unpaid = (LinearLayout) ContentView.findViewById(R.id.ll_unpaid);//待支付、
        ll_unfinished = (LinearLayout) ContentView.findViewById(R.id.ll_unfinished);//待完成
        // ll_paid_successed is declared further down with the other late fields. It is wired like
        // the other order tiles and opens the paid-orders page.
        ll_paid_successed = (LinearLayout) ContentView.findViewById(R.id.ll_paid_successed);//已完成
        ll_protected = (LinearLayout) ContentView.findViewById(R.id.ll_protected);// 保障中
        ll_expire = (LinearLayout) ContentView.findViewById(R.id.ll_expire);//待续保
        //待完成的订单和保障的数字。
        tv_unPaid = (TextView) ContentView.findViewById(R.id.tv_unPaid);
        tv_unfinished = (TextView) ContentView.findViewById(R.id.tv_unfinished);
        tv_protected = (TextView) ContentView.findViewById(R.id.tv_protected);
        tv_renewal = (TextView) ContentView.findViewById(R.id.tv_renewal);

        //体，可用余额
        ll_balance = (LinearLayout) ContentView.findViewById(R.id.ll_balance);
        //金豆
        ll_gold_bean = (LinearLayout) ContentView.findViewById(R.id.ll_gold_bean);
        //红包
        ll_red_package = (LinearLayout) ContentView.findViewById(R.id.ll_red_package);
        //可用余额，金豆，红包
        tv_balance = (TextView) ContentView.findViewById(R.id.tv_balance);
        tv_gold_bean = (TextView) ContentView.findViewById(R.id.tv_gold_bean);
        tv_red_package = (TextView) ContentView.findViewById(R.id.tv_red_package);

        rl_contact = (RelativeLayout) ContentView.findViewById(R.id.rl_contact);//常用联系人
        rl_car_insurance = (RelativeLayout) ContentView.findViewById(R.id.rl_car_insurance);//车险保单、
        rl_finance_insurance = (RelativeLayout) ContentView.findViewById(R.id.rl_finance_insurance);//随e保
        rl_collect = (RelativeLayout) ContentView.findViewById(R.id.rl_collect);//我的收藏
        rl_footprint = (RelativeLayout) ContentView.findViewById(R.id.rl_footprint);//我的足迹
        rl_evaluation = (RelativeLayout) ContentView.findViewById(R.id.rl_evaluation);//保单评价
        rl_checkins = (RelativeLayout) ContentView.findViewById(R.id.rl_checkins);//保单查验
        rl_invitation = (RelativeLayout) ContentView.findViewById(R.id.rl_invitation);//邀请好友
        rl_help_feedback = (RelativeLayout) ContentView.findViewById(R.id.rl_help_feedback);//帮助与反馈
        rl_activity_policy = (RelativeLayout) ContentView.findViewById(R.id.rl_activity_policy);//我的团险
        rl_counselor = (RelativeLayout) ContentView.findViewById(R.id.rl_counselor);//随身顾问

        /**动态修改的title*/
        tv_rescue = (TextView) ContentView.findViewById(R.id.tv_rescue);//救援
        tv_dingdong = (TextView) ContentView.findViewById(R.id.tv_dingdong);//定鼎会
        tv_car_insurance = (TextView) ContentView.findViewById(R.id.tv_car_insurance);//车险保单
        tv_finance_insurance = (TextView) ContentView.findViewById(R.id.tv_finance_insurance);//随e保
        tv_checkins = (TextView) ContentView.findViewById(R.id.tv_checkins);//保单查验
        tv_invitation = (TextView) ContentView.findViewById(R.id.tv_invitation);//邀请好友
        tv_counselor = (TextView) ContentView.findViewById(R.id.tv_counselor);//随身顾问

        /* 定鼎会管理*/
        mDialDialog = new DialCounselorDialog(mActivity);
        // The dialog reports its button press through onClickButtonCallBack below, which places
        // the call.
        mDialDialog.setCallback(this);

        // The invitation red dot stays visible until markInvited has been recorded, which happens
        // when the invitation entry is opened while a referral link is available.
        View red_dot = ContentView.findViewById(R.id.red_dot);
        red_dot.setVisibility(PreferenceStore.getInstance(getContext()).isInvited() ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化头部View
     */
    public void initHeadView() {
        // Same inflate rule as in initContentView: HeadView is my_content, so Root_contentView
        // below is found inside the freshly inflated header and then receives the body layout.
        HeadView = View.inflate(getActivity(), R.layout.head_myinfo_tab, my_content);
        Root_contentView = (FrameLayout) HeadView.findViewById(R.id.root_head_content);
        fr_user = (FrameLayout) HeadView.findViewById(R.id.fr_user);//用户登录管理
        ll_unlogin = (LinearLayout) HeadView.findViewById(R.id.ll_unlogin);
        ll_login = (LinearLayout) HeadView.findViewById(R.id.ll_login);

        progressBar = (ProgressWheel) HeadView.findViewById(R.id.progressBar);
        default_usericon = (CircleImageView) HeadView.findViewById(R.id.default_usericon);
        tv_login = (TextView) HeadView.findViewById(R.id.tv_login);//登陆按键
        default_usericon.setScaleType(ImageView.ScaleType.FIT_XY);

        tv_username = (TextView) HeadView.findViewById(R.id.tv_username);
        civ_usericon = (CircleImageView) HeadView.findViewById(R.id.civ_usericon);
        iv_user_level = (ImageView) HeadView.findViewById(R.id.iv_user_level);//等级
        ll_user_info = (LinearLayout) HeadView.findViewById(R.id.ll_user_info);//背景样式
        tv_bind_email = (TextView) HeadView.findViewById(R.id.tv_bind_email);//绑定邮箱状态
        tv_bind_mobile = (TextView) HeadView.findViewById(R.id.tv_bind_mobile);//绑定要手机状态
    }

    /**
     * Dereferences views found by initHeadView and initContentView, so it is valid only after
     * initTitle has run; onActivityCreated calls it.
     */
    public void initListener() {
        default_usericon.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // The whole logged-out block and its login text both open the login screen, because
        // onClick treats their ids the same.
        ll_unlogin.setOnClickListener(this);//未登陆

        civ_usericon.setOnClickListener(this);//头像
        ll_user_info.setOnClickListener(this);

        ll_rescue.setOnClickListener(this);//免费救援
        ll_dingdong.setOnClickListener(this);//定鼎会
        ll_service.setOnClickListener(this);//服务记录

        rl_baodan_list.setOnClickListener(this);//全部保单
        ll_unpaid.setOnClickListener(this);
        ll_unfinished.setOnClickListener(this);
        ll_paid_successed.setOnClickListener(this);
        ll_protected.setOnClickListener(this);
        ll_expire.setOnClickListener(this);

        ll_balance.setOnClickListener(this);//可用余额
        ll_gold_bean.setOnClickListener(this);//金豆
        ll_red_package.setOnClickListener(this);//红包

        rl_contact.setOnClickListener(this);//常用联系人
        rl_car_insurance.setOnClickListener(this);//车险保单
        rl_finance_insurance.setOnClickListener(this);//随e保
        rl_collect.setOnClickListener(this);//我的收藏
        rl_footprint.setOnClickListener(this);//我的足迹
        rl_evaluation.setOnClickListener(this);//保单评价
        rl_checkins.setOnClickListener(this);//保单查验
        rl_invitation.setOnClickListener(this);//邀请好友
        rl_help_feedback.setOnClickListener(this);//帮助与反馈
        rl_counselor.setOnClickListener(this);//随身顾问
        rl_activity_policy.setOnClickListener(this);//我的团险
    }


    /**
     * 是否复制父fragment的标题
     */
    @Override
    public boolean isCopyParentTitle() {
        // This tab supplies its own title through initTitle.
        return false;
    }

    /**
     * layout Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fmt_myinfo;
    }

    /** 获取智宝信息 */
    private void getHzMoney() {
        // Requests the wallet summary. A progress message is shown in onPreExecute and closed in
        // onFinished.
        UserApi.getInstance(mContext).getWallet(new ResponseListener() {

            @Override
            public void onFailed(ResponseBean contentBean) {
                // A failure only shows the server message. The wallet views keep whatever they
                // showed before, including the zero defaults.
                showToast(contentBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean contentBean) {
                // Data that does not parse yields null and leaves the wallet views unchanged.
                UserMoneyRps rps = JsonUtil.fromJson(contentBean.getData(), UserMoneyRps.class);
                if (rps != null) {
                    updateMoneyView(rps);
                }
            }

            @Override
            public void onPreExecute(String loading_text) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean contentBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean contentBean) {
            }
        });
    }

    /*** 获取linkList */
    public void getMenuLink() {
        // Fetches the menu links with no progress or error feedback. A failure keeps any
        // previously loaded menuLinkRps.
        UserApi.getInstance(mContext).getMenuLinks(new ResponseListener() {

            @Override
            public void onFailed(ResponseBean contentBean) {
            }

            @Override
            public void onSuccess(ResponseBean contentBean) {
                // The field is replaced even when parsing yields null, so such a response removes
                // previously loaded links until the next success.
                menuLinkRps = JsonUtil.fromJson(contentBean.getData(), MenuLinkRps.class);
                if (menuLinkRps != null) {
                    //更新动态菜单
                    UpdateDynamicTitle();
                }
            }

            @Override
            public void onPreExecute(String loading_text) {
            }

            @Override
            public void onFinished(ResponseBean contentBean) {
            }

            @Override
            public void onAsyncParse(ResponseBean contentBean) {
            }
        });
    }

    /**** 获取用户信息
     * @param isShowPro
     */
    private void getUserInfo(boolean isShowPro) {
        // isShowPro swaps the user block for the spinner; updateView reverses this when a profile
        // arrives.
        if (isShowPro) {
            fr_user.setVisibility(View.GONE);
            progressBar.startSpinning();
            progressBar.setVisibility(View.VISIBLE);
        }

        UserApi.getInstance(getActivity()).getMyDetail(new ResponseListener() {

            @Override
            public void onFailed(ResponseBean contentBean) {
                // A failed profile request is treated like being logged out. The toast shows the
                // server message, and unLogin resets header, counters and links.
                isGetUserInfo = true;
                showToast(contentBean.getMsg());

                unLogin();
            }

            @Override
            public void onSuccess(ResponseBean contentBean) {
                // Ignores a response that arrives after the fragment is detached, since updateView
                // needs resources and the views.
                if (!isAdded()) {
                    return;
                }
                userInfoRps = JsonUtil.fromJson(contentBean.getData(), UserInfoRps.class);
                if (userInfoRps != null) {
                    // Saves the customer id as text under the userid key before the views are
                    // filled.
                    PreferenceStore.getInstance(mContext).putString("userid", "" + userInfoRps.CustomerId);
                    updateView(userInfoRps);

                    // A password safety level of 0 triggers a one-time prompt per customer id. The
                    // id's key is absent only until this branch first runs, because it is marked
                    // first at once and both dialog buttons later mark it not_first; any stored
                    // value suppresses the prompt.
                    if (0 == userInfoRps.PasswordSafeLevel) {
                        final String UserKey = Integer.toString(userInfoRps.CustomerId);
                        String isFirst = null;
                        if (mUserLoginMap != null) {
                            isFirst = mUserLoginMap.get(UserKey);
                        }
                        // Example: customer 42 with level 0 and no stored entry gets the dialog,
                        // and the entry for 42 is set to first. The next profile load finds that
                        // entry and shows nothing, even if the dialog was never answered.
                        if (null == isFirst) {
                            // The marker is persisted before the dialog shows, so a later launch
                            // that reloads the map in initTitle does not show it again.
                            mUserLoginMap.put(UserKey, "first");
                            setUserLoginInfo(mUserLoginMap);//更新登陆Map的数据

                            //************弹出设置登陆成功的密码界面
                            mSetPSWDialog = new SetPasswordDialog(getActivity());
                            mSetPSWDialog.setOnButtonClickListener(new SetPasswordDialog.OnButtonClickListener() {
                                @Override
                                public void onClickButtonCallBack() {
                                    // The showing check limits the button to acting while the
                                    // dialog is open, since it is dismissed right after.
                                    if (mSetPSWDialog != null && mSetPSWDialog.isShowing()) {
                                        mUserLoginMap.put(UserKey, "not_first");
                                        setUserLoginInfo(mUserLoginMap);//更新登陆Map的数据

                                        mSetPSWDialog.dismiss();
                                        // intent_data is set to false right before the
                                        // password-change screen is launched; that screen decides
                                        // what the value means.
                                        putExtra("intent_data", false);
                                        startActivity(ACT_MyUpdatePwd.class, AnimDirection.RIGHT_IN);
                                    }
                                }
                            });

                            // The right button only records the answer and closes the dialog; the
                            // password screen is not opened.
                            mSetPSWDialog.setOnRightButtonClickListener(new SetPasswordDialog.OnRightButtonClickListener() {
                                @Override
                                public void onClickRightButtonCallBack() {
                                    mUserLoginMap.put(UserKey, "not_first");
                                    setUserLoginInfo(mUserLoginMap);//更新登陆Map的数据
                                    mSetPSWDialog.dismiss();
                                }
                            });

                            // A new dialog is created on each qualifying load, so this check only
                            // guards the instance just built.
                            if (mSetPSWDialog != null && !mSetPSWDialog.isShowing()) {
                                mSetPSWDialog.show();
                            }
                            //**********设置成功弹出框结束

                        }
                    }
                }
            }

            @Override
            public void onPreExecute(String loading_text) {
            }

            @Override
            public void onFinished(ResponseBean contentBean) {
            }

            @Override
            public void onAsyncParse(ResponseBean contentBean) {
            }
        });
    }

    /**
     * Zero placeholders shown while logged out; the balance placeholder keeps two decimal places.
     */
    private void setDefaultMoneyView() {
        tv_red_package.setText("0");
        tv_gold_bean.setText("0");
        tv_balance.setText("0.00");
    }

    /**
     * Hides all four order badges rather than showing zero, the same rule updateOrderView applies
     * to a count of 0.
     */
    private void setDefaultOrderState() {
        tv_unPaid.setVisibility(View.GONE);
        tv_renewal.setVisibility(View.GONE);
        tv_protected.setVisibility(View.GONE);
        tv_unfinished.setVisibility(View.GONE);
    }

    /**
     * 重置和初始化登陆加载的界面信息，为了刷新后在此从新显示出来。
     */
    private void unLogin() {
        // Reset for the logged-out state: prompt visible, logged-in block and spinner hidden,
        // wallet and order badges back to defaults. It does not change flagIsNoLog or userInfoRps,
        // so callers that need those values set them first.
        ll_unlogin.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        //更新红包，金豆，余额
        setDefaultMoneyView();
        //更新四种订单状态
        setDefaultOrderState();

        // Links are refetched even when logged out, since several entries open their
        // UrlForNotLogin variant.
        getMenuLink();
    }

    //更新余额红包
    private void updateMoneyView(UserMoneyRps rps) {
        // Sets the three wallet counters from the response. Only the balance is passed through
        // MessageToaster.formatMoney.
        tv_red_package.setText(rps.UnusedRedEnvelopeCount);
        tv_gold_bean.setText(rps.TotalGold);
        tv_balance.setText(MessageToaster.formatMoney(rps.Balance));
    }

    //更新订单状态显示
    private void updateOrderView(AppOrderInsureNumDetail detail) {
        // A null detail leaves every badge as it was.
        if (detail != null) {
            // All four counters follow the same rule: a count of 0 or less hides the badge, 1 to
            // 99 shows the number, and anything above 99 shows 99+. For example, waitPayNum 7
            // shows 7 and 150 shows 99+.
            if (detail.waitPayNum > 0) {
                tv_unPaid.setVisibility(View.VISIBLE);
                String text = (detail.waitPayNum > 99) ? "99+" : "" + detail.waitPayNum;
                tv_unPaid.setText(text);
            } else {
                tv_unPaid.setVisibility(View.GONE);
            }

            if (detail.waitCompleteNum > 0) {
                tv_unfinished.setVisibility(View.VISIBLE);
                String text = (detail.waitCompleteNum > 99) ? "99+" : "" + detail.waitCompleteNum;
                tv_unfinished.setText(text);
            } else {
                tv_unfinished.setVisibility(View.GONE);
            }

            if (detail.guarantingNum > 0) {
                tv_protected.setVisibility(View.VISIBLE);
                String text = (detail.guarantingNum > 99) ? "99+" : "" + detail.guarantingNum;
                tv_protected.setText(text);
            } else {
                tv_protected.setVisibility(View.GONE);
            }

            if (detail.unrenewalNum > 0) {
                tv_renewal.setVisibility(View.VISIBLE);
                String text = (detail.unrenewalNum > 99) ? "99+" : "" + detail.unrenewalNum;
                tv_renewal.setText(text);
            } else {
                tv_renewal.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 根据用户信息更新View界面信息
     *
     * @param userInfoRps
     */
    private void updateView(UserInfoRps userInfoRps) {
        // Caches the profile so onVisiable skips refetching, and so onClick can pass the profile
        // or its avatar to other screens.
        this.userInfoRps = userInfoRps;

        // The nickname goes through CachePrefs.truncate with a limit of 10 before display.
        tv_username.setText(CachePrefs.truncate(userInfoRps.Nickname, 10));
        // The avatar reference is also stored in PreferenceStore. The same default drawable is
        // passed twice to the image loader as its two fallback images.
        PreferenceStore.getInstance(mContext).setUserAvatar(userInfoRps.Avatar);
        ImageLoader.getInstance().display(civ_usericon,
                userInfoRps.Avatar, R.drawable.userhead_normal2x,
                R.drawable.userhead_normal2x);
        // Progress within the level in whole percent, using integer division: Growth 150 of
        // LevelMaxGrowth 600 gives 150 * 100 / 600 = 25. A maximum of zero or less leaves the
        // value at 0 instead of dividing by zero.
        int percent = 0;
        if (userInfoRps.LevelMaxGrowth > 0) {
            percent = userInfoRps.Growth * 100 / userInfoRps.LevelMaxGrowth;
        }
        // Levels 1 to 5 map to the five UserLevel constants. Any other value leaves iv_user_level
        // with its previous image, though it is still made visible below.
        switch (userInfoRps.Level) {
            case 1:
                setLevel(UserLevel.LEVEL_ONE, percent);
                break;
            case 2:
                setLevel(UserLevel.LEVEL_TWO, percent);
                break;
            case 3:
                setLevel(UserLevel.LEVEL_THREE, percent);
                break;
            case 4:
                setLevel(UserLevel.LEVEL_FOUE, percent);
                break;
            case 5:
                setLevel(UserLevel.LEVEL_FIVE, percent);
                break;
            default:
                break;
        }

        // Email and mobile binding each set a text and a left drawable; the two blocks are
        // independent of each other.
        if (userInfoRps.AuthEmail) {
            tv_bind_email.setText(R.string.had_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mail_yes_normal2x), null, null, null);
        } else {
            tv_bind_email.setText(R.string.no_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mail_no_normal2x), null, null, null);
        }

        if (userInfoRps.AuthMobile) {
            tv_bind_mobile.setText(R.string.had_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mobile_yes_normal2x), null, null, null);
        } else {
            tv_bind_mobile.setText(R.string.no_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mobile_no_normal2x), null, null, null);
        }

        // Restores the user block hidden by getUserInfo and stops the spinner.
        iv_user_level.setVisibility(View.VISIBLE);
        fr_user.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressBar.stopSpinning();

        // Announces the loaded profile with an action distinct from the profile-update action this
        // fragment listens for, so this broadcast does not re-enter loginSuccessReceiver.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        lbm.sendBroadcast(new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS"));
    }

    /**
     * 设置用户等级
     *
     * @param level
     * @param angle
     */
    public void setLevel(UserLevel level, float angle) {
        // angle is the percent from updateView, which the log converts to degrees: 25 becomes (25
        // / 100) * 360 = 90. The level alone picks the icon.
        LogUtil2.logInfo(this, "进度-->" + (int) ((angle / 100) * 360));
        switch (level) {
            case LEVEL_ONE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_1_normal2x);
                break;
            case LEVEL_TWO:
                iv_user_level.setImageResource(R.drawable.user_icon_level_2_normal2x);
                break;
            case LEVEL_THREE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_3_normal2x);
                break;
            case LEVEL_FOUE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_4_normal2x);
                break;
            case LEVEL_FIVE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_5_normal2x);
                break;
            default:
                break;
        }
    }

    /**
     * 订单和保单列表
     *
     * @param orderId
     */
    void getOrderAndInsuranceCount(long orderId) {
        // Builds the order-count query from the context; only userId is set here.
        AppInsureNumQuery item = new AppInsureNumQuery(mContext);
        // Callers pass the stored user id from PreferenceStore, and it is sent as the query's userId.
        item.userId = orderId;

        // The query object is passed as the last argument of getInsureNumDetail, after the
        // listener.
        MainApi.getInstance(mContext).getInsureNumDetail(new ResponseListener() {

            @Override
            public void onFailed(ResponseBean contentBean) {
                showToast(contentBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean contentBean) {
                // The last parsed counts are kept in mAppOrderInsureNumDetail. A null parse
                // replaces the field but leaves the badges unchanged.
                mAppOrderInsureNumDetail = JsonUtil.fromJson(contentBean.getData(),
                        AppOrderInsureNumDetail.class);
                if (mAppOrderInsureNumDetail != null) {
                    updateOrderView(mAppOrderInsureNumDetail);
                }
            }

            @Override
            public void onPreExecute(String loading_text) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean contentBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean contentBean) {
            }
        }, item);
    }

    /**
     * Most recent order counts from getOrderAndInsuranceCount, or null before the first success.
     */
    AppOrderInsureNumDetail mAppOrderInsureNumDetail;

    /**
     * Paid-orders tile, looked up in initContentView together with the other order tiles.
     */
    LinearLayout ll_paid_successed;



    /**
     * 设置初始化时，生成一条用户信息
     */
    public void setUserLoginInfo(Map map) {
        // Serializes the whole map with Java object serialization into memory, encrypts the bytes
        // with CryptoUtils and stores the result as the login-info preference. getUserLoginInfo
        // reverses these steps.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(map);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        byte[] objBuf = out.toByteArray();
        byte[] encText = CryptoUtils.encrypt(objBuf);

        // The encrypted bytes become a String using the platform default charset before saving;
        // getUserLoginInfo passes that stored String back to CryptoUtils.decrypt.
        String mEncryption = new String(encText);
        PreferenceStore.getInstance(mContext).saveLoginInfo(mEncryption);
    }

    /**
     * 获取用户的数据信息
     */
    public void getUserLoginInfo() {
        // Reads the stored text, decrypts it to bytes and deserializes the map. When decrypt
        // returns null nothing is read, and mUserLoginMap keeps its current map.
        String mEncryStr = PreferenceStore.getInstance(mContext).getLoginInfo();
        byte[] encrypted = CryptoUtils.decrypt(mEncryStr);
        if (null != encrypted) {
            ByteArrayInputStream in = new ByteArrayInputStream(encrypted);
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(in);
                // On an IOException or a missing class the stack trace is printed and the current
                // map is kept. When this runs from initTitle that map is the empty initial one, so
                // no customer has a marker yet.
                mUserLoginMap = (Map) is.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isLoginForClick(View clickView) {
        // Logged-out taps are redirected to login and the tapped view is remembered; onResume
        // replays it with performClick once the session is no longer default, then forgets it.
        // Returns true only when the caller may go ahead.
        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
            mLastClickView = clickView;
            startActivity(ACT_Login.class, AnimDirection.RIGHT_IN);
            return false;
        }
        return true;
    }

    //更新消息数量的状态

    /**
     * 转变状态为告诉服务器，没有消息状态
     */
    public void changeToNoMessageState() {
        // Used when the stored count is null or 0, and whenever updateMessageCount finds a default
        // session.
        RightMessageImageView.setImageResource(R.drawable.icon_btn_without_message);
    }

    /**
     * 转变状态为告诉服务器，有消息状态,
     *
     * @param count 总的未读消息的数量
     */
    public void changeToMessageState(String count) {
        // Reached for any stored count other than null or 0, via ChangeStateByMessageCount.
        RightMessageImageView.setImageResource(R.drawable.icon_btn_has_message);
    }

    /**
     * 通过一个消息，判断状态
     */
    public void ChangeStateByMessageCount() {
        //当前消息的状态和图标变换
        String count = PreferenceStore.getInstance(mContext).getMessageCount();
        // Works from the count last saved by updateMessageCount, so it reflects the most recent
        // successful request. For example, 3 selects the has-message icon, while 0 or null selects
        // the plain one.
        if (count == null) {
            changeToNoMessageState();
            return;
        }
        if (TextUtils.equals(count, "0")) {
            changeToNoMessageState();
        } else {
            changeToMessageState(count);
        }
    }


    /**
     * 从新绘制当前UI界面,主要是判断那些地方显示或者可点
     */
    public void updateCurrentUI() {
        // Logged out: show the prompt and zero everything, with no network call except the menu
        // links below. Logged in: show the user block and start the profile, wallet and
        // order-count requests, whose callbacks fill the views in whatever order they return.
        if (flagIsNoLog) {//未登陆
            ll_unlogin.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            //更新订单状态
            setDefaultMoneyView();
            setDefaultOrderState();
        } else {//登陆成功
            // The user id for the order query comes from PreferenceStore.getUserId, which is
            // separate from the userid string that getUserInfo stores.
            ll_unlogin.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            //更新用户头像等信息
            getUserInfo(true);
            //更新可用余额等信息
            getHzMoney();
            //更新订单状态
            getOrderAndInsuranceCount(PreferenceStore.getInstance(mContext).getUserId());

        }
        //更新中间的动态菜单
        getMenuLink();
    }

    /**
     * 更新动态修改title
     */
    public void UpdateDynamicTitle() {
        if (menuLinkRps != null) {
            if (menuLinkRps.RescueLink != null) {
                // A name is applied only when it is present and non-empty, so missing entries keep
                // the label from the layout or from an earlier response.
                if (!TextUtils.isEmpty(menuLinkRps.RescueLink.Name)) {
                    tv_rescue.setText(menuLinkRps.RescueLink.Name);
                }
            }
            if (menuLinkRps.ClaimSettlementLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.ClaimSettlementLink.Name)) {
                    tv_dingdong.setText(menuLinkRps.ClaimSettlementLink.Name);
                }
            }
            if (menuLinkRps.CarPolicyListLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.CarPolicyListLink.Name)) {
                    tv_car_insurance.setText(menuLinkRps.CarPolicyListLink.Name);
                }
            }
            if (menuLinkRps.FinancePolicyListLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.FinancePolicyListLink.Name)) {
                    tv_finance_insurance.setText(menuLinkRps.FinancePolicyListLink.Name);
                }
            }
            if (menuLinkRps.PolicyQueryLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.PolicyQueryLink.Name)) {
                    tv_checkins.setText(menuLinkRps.PolicyQueryLink.Name);
                }
            }
            if (menuLinkRps.ReferralLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.ReferralLink.Name)) {
                    tv_invitation.setText(menuLinkRps.ReferralLink.Name);
                }
            }
            if (menuLinkRps.CustomServiceLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.CustomServiceLink.Name)) {
                    tv_counselor.setText(menuLinkRps.CustomServiceLink.Name);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisiable handles the header and the message icon first. Then the wallet and order
        // counts are requested, or the logged-out reset is applied.
        onVisiable();

        if (PreferenceStore.getInstance(getActivity()).isDefaultSession())
            unLogin();
        else {
            getHzMoney();
            getOrderAndInsuranceCount(PreferenceStore.getInstance(mContext).getUserId());
            // Replays a tap remembered by isLoginForClick now that the session is no longer
            // default, so the user lands on the entry chosen before logging in. While the session
            // stays default, the remembered view is kept for a later resume.
            if (mLastClickView != null) {
                mLastClickView.performClick();
                mLastClickView = null;
            }
        }
    }

    /**
     * 处理隐藏和显示的回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //未隐藏说明是显示的时候
        if (!isHidden()) {
            // Uses isHidden rather than the argument. When the tab becomes visible it runs the
            // same wallet and order refresh as onResume, without onVisiable's header check or the
            // click replay.
            if (PreferenceStore.getInstance(getActivity()).isDefaultSession())
                unLogin();
            else {
                getOrderAndInsuranceCount(PreferenceStore.getInstance(mContext).getUserId());
                getHzMoney();
            }

            // The unread count is refreshed on every show, whatever the session state.
            updateMessageCount();
        }
    }

    /**
     * 进入页面的时候调用一次这个地方，获取控件和绑定事件
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the views were found by initTitle. The receivers
        // registered below are released in onDestroy.
        initListener();
        // One filter serves loginSuccessReceiver for its refresh, logout and message-count
        // actions.
        IntentFilter filter = new IntentFilter("action_login_is_success");
        filter.addAction("com.dradera.mobile.ACTION_SAVE_INSURE_SUCCESS");
        filter.addAction("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE");
        filter.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        filter.addAction("com.dradera.InsertingReceive");
        filter.addAction("com.dradera.mobile.ACTION_GET_MESSAGE_COUNT");
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, filter);

        //注册切换收藏状态的广播
        IntentFilter mIntentFilter = new IntentFilter();// 创建IntentFilter对象
        // The collection-change action is registered a second time for mCollectRec, so both
        // receivers get that broadcast.
        mIntentFilter.addAction("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE");
        DraderaApplication.registerLocalReceiver(mCollectRec, mIntentFilter);

        // First unread-count request; when logged out it only sets the plain icon.
        updateMessageCount();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        if (loginSuccessReceiver != null) {
            // Both receivers are released here, pairing the registrations in onActivityCreated.
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }

        if (mCollectRec != null)
            DraderaApplication.unregisterLocalReceiver(mCollectRec);//取消广播register
    }

    @Override
    public void onClick(View arg0) {
        // Dispatches by view id. Entries follow four patterns: open a native screen directly;
        // check the default session and call skipLoginView or open a fixed page; gate through
        // isLoginForClick so the tap can be replayed; or pick a URL from menuLinkRps.
        switch (arg0.getId()) {
            //头部导航（登陆，登陆失败）
            case R.id.ll_unlogin:
            case R.id.tv_login:
                startActivity(ACT_Login.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.civ_usericon://头像预览并且处理换头像的逻辑
                // Passes the cached avatar, or null when no profile is loaded, to the avatar
                // screen.
                putExtra("intent_data", userInfoRps == null ? null : userInfoRps.Avatar);
                startActivity(ACT_MySettingTouXiang.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.ll_user_info://身份获取钻石会员权限特权
                // Passes the whole cached profile object, which can be null, to the privilege
                // screen.
                putExtra("intent_data", userInfoRps);
                startActivity(ACT_MyPrivilege.class, AnimDirection.RIGHT_IN);
                mobClickEvent("WD_JRHYY");
                DraderaClickEvent("WD_JRHYY");
                break;


            //免费救援
            case R.id.ll_rescue:
                // The rescue URL depends on the session: UrlForNotLogin when default, otherwise
                // UrlForLogin. It stays null while links are not loaded, and the web view is
                // opened with that value and an empty title.
                String strUrl = null;
                if (menuLinkRps != null) {
                    if (menuLinkRps.RescueLink != null) {
                        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                            strUrl = menuLinkRps.RescueLink.UrlForNotLogin;
                        } else {
                            strUrl = menuLinkRps.RescueLink.UrlForLogin;
                        }
                    }
                }
                ACT_WebView.startHere(getJumiActivity(), "", strUrl, true);
                break;

            //定鼎会
            case R.id.ll_dingdong://联系定鼎会
                String dinDiUrl = null;
                if (menuLinkRps != null) {
                    if (menuLinkRps.ClaimSettlementLink != null) {
                        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                            dinDiUrl = menuLinkRps.ClaimSettlementLink.UrlForNotLogin;
                        } else {
                            dinDiUrl = menuLinkRps.ClaimSettlementLink.UrlForLogin;
                        }
                    }
                }
                // Like the policy-query entry, this one passes the fragment itself rather than the
                // activity to ACT_WebView.startHere.
                ACT_WebView.startHere(this, getString(R.string.report), dinDiUrl, true);
                mobClickEvent("WD_LPBA");
                DraderaClickEvent("WD_LPBA");
                break;

            case R.id.ll_service://服务记录
                // Fixed pages for logged-in users are opened with the five-argument startHere;
                // logged-out taps go to skipLoginView.
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                } else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.service_record), "https://m.insurer.example/insure-serve", true, true);
                }
                break;

            /**保单部分的内容*/
            case R.id.rl_baodan_list://保单管理
                // The six order entries below differ only in the fragment appended to the same
                // order-management page, and in the click events they record.
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#", true, true);
                    mobClickEvent("WD_CKQB");
                    DraderaClickEvent("WD_CKQB");
                }
                break;
            case R.id.ll_unpaid://待支付
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#unpayed", true, true);
                    mobClickEvent("WD_DZF");
                    DraderaClickEvent("WD_DZF");
                }
                break;
            case R.id.ll_unfinished://待完成
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#todo", true, true);
                    mobClickEvent("WD_DWC");
                    DraderaClickEvent("WD_DWC");
                }
                break;
            case R.id.ll_paid_successed://已完成
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#payed", true, true);
                }
                break;
            case R.id.ll_protected://保障中
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#insuring", true, true);
                    mobClickEvent("WD_BZZ");
                    DraderaClickEvent("WD_BZZ");
                }
                break;
            case R.id.ll_expire://已到期
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#renewal", true, true);
                    mobClickEvent("WD_DXB");
                    DraderaClickEvent("WD_DXB");
                }
                break;
            case R.id.ll_balance://可用余额
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.account_balance), "https://m.insurer.example/mysafe/wallets/balance", true, true);
                    mobClickEvent("WD_YE");
                    DraderaClickEvent("WD_YE");
                }
                break;
            case R.id.ll_gold_bean://金豆
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.golden), "https://m.insurer.example/myaccount/goldbean", true, true);
                    mobClickEvent("WD_JD");
                    DraderaClickEvent("WD_JD");
                }
                break;
            case R.id.ll_red_package://红包
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.wallet), "https://m.insurer.example/myaccount/redenvelope", true, true);
                    mobClickEvent("WD_HB");
                    DraderaClickEvent("WD_HB");
                }
                break;
            // Contacts, collection, footprint, evaluation and help open native screens with no
            // login check here.
            case R.id.rl_contact://常用联系人
                startActivity(ACT_MyContacts.class, AnimDirection.RIGHT_IN);
                mobClickEvent("WD_CYLXR");
                DraderaClickEvent("WD_CYLXR");
                break;
            case R.id.rl_car_insurance://车险保单
                // When links are missing the login check still runs and the click events are
                // recorded, but nothing is opened.
                if (isLoginForClick(arg0)) {
                    if (menuLinkRps != null) {
                        if (menuLinkRps.CarPolicyListLink != null) {
                            ACT_WebView.startHere(getJumiActivity(), tv_car_insurance.getText().toString(), menuLinkRps.CarPolicyListLink.UrlForLogin, true);
                        }
                    }
                    mobClickEvent("WD_CXDD");
                    DraderaClickEvent("WD_CXDD");
                }
                break;
            case R.id.rl_finance_insurance://随e保
                if (isLoginForClick(arg0)) {
                    if (menuLinkRps != null) {
                        if (menuLinkRps.FinancePolicyListLink != null) {
                            ACT_WebView.startHere(getJumiActivity(), null, menuLinkRps.FinancePolicyListLink.UrlForLogin, true);
                        }
                    }
                }
                break;
            case R.id.rl_collect://我的收藏
                startActivity(ACT_MyCollectV2.class, AnimDirection.RIGHT_IN);
                mobClickEvent("WD_SC");
                DraderaClickEvent("WD_SC");
                break;
            case R.id.rl_footprint://我的足迹
                startActivity(ACT_MyZujiV2.class, AnimDirection.RIGHT_IN);
                mobClickEvent("WD_ZJ");
                DraderaClickEvent("WD_ZJ");
                break;
            case R.id.rl_evaluation://我的评价
                startActivity(ACT_MyEvaluation.class, AnimDirection.RIGHT_IN);
                break;
            case R.id.rl_counselor://随身顾问
                // With links loaded, the counselor page opens with the link's own name as its
                // title, and the logged-in variant uses the five-argument form.
                if (menuLinkRps != null) {
                    if (menuLinkRps.CustomServiceLink != null) {
                        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
                            ACT_WebView.startHere(getJumiActivity(), menuLinkRps.CustomServiceLink.Name, menuLinkRps.CustomServiceLink.UrlForNotLogin, true);
                        } else {
                            ACT_WebView.startHere(getJumiActivity(), menuLinkRps.CustomServiceLink.Name, menuLinkRps.CustomServiceLink.UrlForLogin, true, true);
                        }
                    }
                } else {
                    // Shown only when no links are loaded at all. A loaded response without
                    // CustomServiceLink opens nothing, and the click events are recorded in every
                    // case.
                    showToast("暂无客服地址");
                }
                mobClickEvent("WD_KFDH");
                DraderaClickEvent("WD_KFDH");
                break;
            case R.id.rl_checkins://保单查验
                String insuranceUrl = null;
                if (menuLinkRps != null) {
                    if (menuLinkRps.PolicyQueryLink != null) {
                        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                            insuranceUrl = menuLinkRps.PolicyQueryLink.UrlForNotLogin;
                        } else {
                            insuranceUrl = menuLinkRps.PolicyQueryLink.UrlForLogin;
                        }
                    }
                }
                ACT_WebView.startHere(this, getString(R.string.ins_check), insuranceUrl, true);
                mobClickEvent("WD_FHYBDCX");
                DraderaClickEvent("WD_FHYBDCX");
                break;
            case R.id.rl_invitation://邀请好友
                // Opening the invitation page hides the red dot at once and records markInvited,
                // so initContentView keeps the dot hidden on later creations. This entry always
                // uses UrlForLogin, whatever the session.
                if (menuLinkRps != null && menuLinkRps.ReferralLink != null) {
                    ContentView.findViewById(R.id.red_dot).setVisibility(View.GONE);
                    PreferenceStore.getInstance(getContext()).markInvited();
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.invitation_friends), menuLinkRps.ReferralLink.UrlForLogin, true);
                }
                mobClickEvent("WD_YQFL");
                DraderaClickEvent("WD_YQFL");
                break;
            case R.id.rl_help_feedback://帮助与反馈
                startActivity(ACT_MyHelpOrFAQ.class, AnimDirection.RIGHT_IN);
                mobClickEvent("WD_BZYFK");
                DraderaClickEvent("WD_BZYFK");
                break;
            case R.id.rl_activity_policy://我的团险
                if (PreferenceStore.getInstance(mContext).isDefaultSession())
                    skipLoginView();
                else {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.activity_policy), "https://m.insurer.example/mysafe/group", true, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickButtonCallBack() {
        // Acts only while the dial dialog is showing: it closes the dialog, clears the product
        // search history in PreferenceStore, then starts a direct call intent, which needs the
        // call-phone permission at run time.
        if (mDialDialog != null && mDialDialog.isShowing()) {
            mDialDialog.dismiss();
            //拨打客服电话
            PreferenceStore.getInstance(mContext).clearProSearchHistory();
            Uri uri = Uri.parse("tel:4000-000-000 ");
            startActivity(new Intent(Intent.ACTION_CALL, uri));
        }
    }

    //更新消息数量
    public void updateMessageCount() {
        // The user id is read before the session check and sent with the unread-count request.
        int userId = PreferenceStore.getInstance(getJumiActivity().getApplicationContext()).getUserId();
        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
            changeToNoMessageState();
            return;
        }
        UserApi.getInstance(getJumiActivity().getApplicationContext()).getUnreadMessageCount(new ResponseListener() {
            @Override
            public void onFailed(ResponseBean contentBean) {
            }

            @Override
            public void onSuccess(ResponseBean contentBean) {
                // A detached fragment ignores the response. Otherwise the raw data is saved as the
                // message count, the icon is updated from it, and an update_message_count local
                // broadcast is sent.
                if (isDetached()) {
                    return;
                }

                String MessageCount = contentBean.getData();
                PreferenceStore.getInstance(mContext).setMessageCount(MessageCount);
                ChangeStateByMessageCount();
                Intent intent = new Intent("update_message_count");
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                lbm.sendBroadcast(intent);
            }

            @Override
            public void onPreExecute(String loading_text) {
            }

            @Override
            public void onFinished(ResponseBean contentBean) {
            }

            @Override
            public void onAsyncParse(ResponseBean contentBean) {
            }

        }, userId);

    }
}
