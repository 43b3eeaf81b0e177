/*
 * Drives the "mine" tab: it inflates a header layout and a content layout into the my_content
 * container, routes nearly every tappable item through one onClick switch keyed on view id, and
 * swaps between a logged-out and a logged-in presentation. The flag flagIsNoLog mirrors
 * PreferenceStore.isDefaultSession() and is read by the scroll listener, the title icons and the
 * collect/footprint card. When a session exists, updateCurrentUI starts separate requests for user
 * details, wallet and order counts, each filling its own views on success and closing the shared
 * progress dialog when it finishes; menu links are fetched in both states and later supply the
 * URLs of several service entries. Local broadcasts for login, user-info and collect changes rerun
 * this refresh, and onResume and onHiddenChanged redo all or part of it whenever the tab becomes
 * visible again. The lower card lists collected or recently viewed products, with clickCollect
 * remembering which list is selected.
 */
package com.dradera.mobile.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Collect_Footprint;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_MyContacts;
import com.dradera.mobile.act.ACT_MyHelpOrFAQ;
import com.dradera.mobile.act.ACT_MyPrivilege;
import com.dradera.mobile.act.ACT_MySetting;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.bean.AdvsBean;
import com.dradera.mobile.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.bean.MineTabBean;
import com.dradera.mobile.core.adapter.CommonRecyclerAdapter;
import com.dradera.mobile.core.adapter.RecyclerViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.DialCounselorDialog;
import com.dradera.mobile.enums.UserLevel;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsureNumQuery;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.CollectOrZujiItemGroupBean;
import com.dradera.mobile.response.MenuLinkRps;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.response.ProductItemBean;
import com.dradera.mobile.response.UserInfoRps;
import com.dradera.mobile.response.UserMoneyRps;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.CircleImageView;
import com.dradera.mobile.widget.LinearScrollView;
import com.dradera.mobile.widget.MineTitleView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Besides handling clicks for its own views, the fragment serves as the callback of the
 * DialCounselorDialog created in initContentView, so the dialog's button ends up in
 * onClickButtonCallBack.
 */
public class FMT_TabMine extends BaseFragment implements View.OnClickListener, DialCounselorDialog.DialCounselorCallback {
    /**
     * True means the screen is drawn for a user without a session. It starts true so the first
     * paint is the logged-out one until initTitle reads the real session; login-type broadcasts
     * set it false, and unLogin and onVisiable can set it back to true.
     */
    boolean flagIsNoLog = true;
    /**
     * Written by isLoginForClick when a logged-out tap is redirected to login, and reset to null
     * by onVisiable once a session exists; within this class nothing else reads it.
     */
    View mLastClickView = null;

    @Override
    public void initTitle() {
        // "#00000000" is a fully transparent ARGB colour, so the bar starts see-through over the
        // header and only gets a solid colour after scrolling past the threshold in initListener.
        mine_title_view.setTitleBackgroundColor(Color.parseColor("#00000000"));
        mine_title_view.addRightIcon(R.drawable.ic_btn_setting, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the same settings screen and log the same event; the only
                // difference is the "referral_link" extra, which is the referral login URL once
                // menu links have loaded and an empty string before that, so the extra is present
                // either way.
                if (menuLinkRps != null && menuLinkRps.ReferralLink != null) {
                    putExtra("referral_link", menuLinkRps.ReferralLink.UrlForLogin);
                    startActivity(ACT_MySetting.class, AnimDirection.RIGHT_IN);
                    ClickEvent("WD_SZ");
                } else {
                    putExtra("referral_link", "");
                    startActivity(ACT_MySetting.class, AnimDirection.RIGHT_IN);
                    ClickEvent("WD_SZ");

                }
            }
        });

        // Kept in a field so changeToMessageState and changeToNoMessageState can swap its drawable
        // when the unread count changes.
        RightMessageImageView = mine_title_view.addRightIcon(R.drawable.ic_btn_no_message, false);
        RightMessageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session isLoginForClick sends the user to login and returns false, so
                // neither the message centre page nor the click event happens.
                if (isLoginForClick(v)) {
                    ACT_WebView.startHere(getJumiActivity(), "", "https://m.insurer.example/messageCenter", true);
                    ClickEvent("WD_WDXX");
                }

            }
        });
        leftUserIcon = mine_title_view.addLeftIcon(R.drawable.ic_user_image, true);
        leftUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small avatar behaves like tapping the name: a logged-out user goes
                // to login, a logged-in user to the privilege screen that receives userInfoRps.
                if (flagIsNoLog) {
                    skipLoginView();
                } else {
                    skip_my_privilege();
                }

            }
        });
        leftUserName = mine_title_view.addLeftText("登录/注册");
        leftUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagIsNoLog) {
                    skipLoginView();
                } else {
                    skip_my_privilege();
                }

            }
        });
        // Starts with the level-one image as a placeholder; setLevel replaces it once user details
        // arrive.
        leftUserLevel = mine_title_view.addLeftIcon(R.drawable.user_icon_level_1_normal2x, false);

        // All three stay hidden while the page is near the top; the scroll listener shows them
        // only when the offset exceeds 350.
        leftUserIcon.setVisibility(View.INVISIBLE);
        leftUserName.setVisibility(View.INVISIBLE);
        leftUserLevel.setVisibility(View.INVISIBLE);

        // Order matters: initContentView inflates into Root_contentView, which initHeadView looks
        // up, so swapping these two calls would leave the content inflated with no parent and off
        // screen.
        initHeadView();
        initContentView();
        // The session must be read before updateCurrentUI, which branches on flagIsNoLog to decide
        // between placeholders and network requests.
        flagIsNoLog = PreferenceStore.getInstance(mContext).isDefaultSession();
        if (!flagIsNoLog) {
            // Paired with toCloseProgressMsg in the onFinished callbacks of getUserInfo,
            // getHzMoney and getOrderAndInsuranceCount, so whichever of those requests finishes
            // first closes the dialog.
            toShowProgressMsg();
        }
        updateCurrentUI();

        // A cached banner JSON is reused without a request; the network fetch runs only when the
        // cache is empty, and getMineAdvs writes the first banner back to the cache, so after one
        // successful fetch later visits go straight to setAdvsData.
        if (!PreferenceStore.getInstance(mContext).getMineAdvs().isEmpty()) {
            setAdvsData(JsonUtil.fromJson3(PreferenceStore.getInstance(mContext).getMineAdvs(), AdvsBean.class));
        } else {
            getMineAdvs();
        }
    }

    /**
     * userInfoRps is null until getUserInfo succeeds and is reset to null by the logout broadcast,
     * so the privilege screen can receive null here.
     */
    private void skip_my_privilege() {
        putExtra("intent_data", userInfoRps);
        startActivity(ACT_MyPrivilege.class, AnimDirection.RIGHT_IN);
        ClickEvent("WD_JRHYY");
    }

    @Override
    protected int getLayoutId() {
        // Root layout of the tab; the header and content layouts are added at runtime into its
        // my_content container rather than declared in it.
        return R.layout.fmt_mine_info;
    }

    /**
     * Header views below are assigned by findViewById in initHeadView and are null until that
     * method has run.
     */
    CircleImageView default_usericon;

    TextView tv_login;

    TextView tv_point_mall;


    TextView tv_username;


    CircleImageView civ_usericon;


    ImageView iv_user_level;

    TextView tv_mine_integral;

    /**
     * ll_unlogin and ll_login are toggled together by updateCurrentUI and unLogin so that exactly
     * one of the two user panels is visible.
     */
    ConstraintLayout ll_unlogin;

    LinearLayout ll_login;
    /**
     * Title-bar copies of the user's avatar, level and name, shown only while the page is scrolled
     * down; their content is kept in step with the header by updateView and setDefaultTitleView.
     */
    ImageView leftUserIcon;
    ImageView leftUserLevel;
    TextView leftUserName;
    /**
     * HeadView ends up being my_content itself, because View.inflate with a non-null root attaches
     * the layout and returns that root; ContentView likewise becomes Root_contentView.
     */
    View HeadView;
    View ContentView;
    FrameLayout Root_contentView;
    FrameLayout fr_user;

    /**
     * Recoloured together with the title bar in the scroll listener so the status bar area matches
     * the bar.
     */
    @ViewInject(id = R.id.view_status_bar)
    View view_status_bar;
   /**
    * Applies the same level drawable to both the header badge and the title-bar badge so the two
    * stay identical; the default branch leaves both images unchanged. Example: LEVEL_THREE puts
    * the level-3 image on iv_user_level and leftUserLevel.
    */
   public void setLevel(UserLevel level, float futur) {
        switch (level) {
            case LEVEL_ONE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_1_normal2x);
                leftUserLevel.setImageResource(R.drawable.user_icon_level_1_normal2x);
                break;
            case LEVEL_TWO:
                iv_user_level.setImageResource(R.drawable.user_icon_level_2_normal2x);
                leftUserLevel.setImageResource(R.drawable.user_icon_level_2_normal2x);
                break;
            case LEVEL_THREE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_3_normal2x);
                leftUserLevel.setImageResource(R.drawable.user_icon_level_3_normal2x);
                break;
            case LEVEL_FOUE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_4_normal2x);
                leftUserLevel.setImageResource(R.drawable.user_icon_level_4_normal2x);
                break;
            case LEVEL_FIVE:
                iv_user_level.setImageResource(R.drawable.user_icon_level_5_normal2x);
                leftUserLevel.setImageResource(R.drawable.user_icon_level_5_normal2x);
                break;
            default:
                break;
        }
    }


    /**
     * Source of the vertical scroll offset used by the listener set in initListener.
     */
    @ViewInject(id = R.id.sv)
    LinearScrollView linearScrollView;

    @ViewInject(id = R.id.mine_title_view)
    MineTitleView mine_title_view;

    @ViewInject(id = R.id.my_content)
    FrameLayout my_content;

    /**
     * Requests the order and policy counters for the given user id. On success the parsed result
     * is kept in mAppOrderInsureNumDetail and drives the badges through updateOrderView; on
     * failure the badges keep whatever they showed before. onFinished runs in both cases and
     * closes the progress dialog.
     */
    void getOrderAndInsuranceCount(long id) {
        AppInsureNumQuery rps = new AppInsureNumQuery(mContext);
        rps.userId = id;
        MainApi.getInstance(mContext).getInsureNumDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onFailed(ResponseBean mContent) {

            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                mAppOrderInsureNumDetail = JsonUtil.fromJson3(mContent.getData(), AppOrderInsureNumDetail.class);
                if (mAppOrderInsureNumDetail != null) {
                    updateOrderView(mAppOrderInsureNumDetail);

                }
            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }

            @Override
            public void onFinished(ResponseBean mContent) {
                // Any of the three requests launched from updateCurrentUI may close the shared
                // progress dialog, whichever finishes first.
                toCloseProgressMsg();
            }
        }, rps);
    }

    /**
     * Wallet widgets: filled by updateMoneyView and reset to "0" and "0.00" by
     * setDefaultMoneyView.
     */
    LinearLayout ll_balance;
    LinearLayout ll_gold_bean;
    TextView tv_balance;
    TextView tv_gold_bean;
    TextView tv_red_package;

    TextView tv_my_insurance;
    TextView tv_contact;
    TextView tv_evaluation;
    TextView tv_checkins;
    TextView tv_integral_mall;
    TextView tvBaoquanService;
    TextView tv_invitation;
    TextView tv_help_feedback;
    TextView tv_activity_policy;

    /**
     * Order entry rows; the TextViews tv_unPaid, tv_unfinished, tv_protected, tv_renewal and
     * tv_pay_success that follow are their count badges, hidden when the count is zero.
     */
    LinearLayout ll_unpaid;
    LinearLayout ll_unfinished;
    LinearLayout ll_paid_successed;

    LinearLayout ll_protected;
    LinearLayout ll_expire;
    TextView tv_unPaid;
    TextView tv_unfinished;
    TextView tv_protected;
    TextView tv_renewal;
    TextView tv_pay_success;
    LinearLayout ll_rescue;
    LinearLayout ll_dingdong;
    LinearLayout ll_service;
    LinearLayout ll_counselor;
    LinearLayout ll_mine_collect;
    LinearLayout ll_mine_footprint;
    TextView tv_mine_collect;
    TextView tv_mine_footprint;
    ImageView iv_mine_footprint;
    ImageView iv_mine_collect;

    /**
     * Horizontal product list for whichever of collect or footprint is selected; a new adapter is
     * set on each refresh instead of updating the old one.
     */
    RecyclerView recycler_view_collect_footprint;
    TextView tv_collect_footprint_more;

    /**
     * Placeholders for the collect/footprint card: the no-login block is shown without a session,
     * the no-content block when a fetched page has no items.
     */
    Button btn_collect_footprint_login;
    LinearLayout ll_collect_footprint_no_login;
    LinearLayout ll_collect_footprint_no_content;
    Button btn_collect_footprint_back_home;
    TextView tv_rescue;
    TextView tv_dingdong;
    TextView tv_counselor;
    TextView tv_mine_cf_tips;
    RelativeLayout rl_baodan_list;

    /**
     * Banner image whose picture, height, visibility and click action are all set in setAdvsData.
     */
    ImageView ivAdvs;

    LinearLayout llayout_bind_info;

    ImageView RightMessageImageView;

    /**
     * Inflates the header layout into my_content and caches the header widgets. Since inflate
     * attaches to and returns my_content, each lookup searches the whole container;
     * Root_contentView found here is the host that initContentView inflates the content layout
     * into.
     */
    public void initHeadView() {
        // 头部View
        HeadView = View.inflate(getActivity(), R.layout.head_mine_tab, my_content);
        Root_contentView = (FrameLayout) HeadView.findViewById(R.id.root_head_content);
        // 用户信息
        fr_user = (FrameLayout) HeadView.findViewById(R.id.fr_user);
        ll_unlogin = (ConstraintLayout) HeadView.findViewById(R.id.ll_unlogin);
        ll_login = (LinearLayout) HeadView.findViewById(R.id.ll_login);
        default_usericon = (CircleImageView) HeadView.findViewById(R.id.default_usericon);
        tv_login = (TextView) HeadView.findViewById(R.id.tv_login);
        tv_point_mall = (TextView) HeadView.findViewById(R.id.tv_point_mall);
        // Stretches the logged-out avatar to fill the circular view instead of keeping its aspect
        // ratio.
        default_usericon.setScaleType(ImageView.ScaleType.FIT_XY);
        tv_username = (TextView) HeadView.findViewById(R.id.tv_username);
        civ_usericon = (CircleImageView) HeadView.findViewById(R.id.civ_usericon);
        iv_user_level = (ImageView) HeadView.findViewById(R.id.iv_user_level);
        llayout_bind_info = (LinearLayout) HeadView.findViewById(R.id.llayout_bind_info);
        tv_mine_integral = (TextView) HeadView.findViewById(R.id.tv_mine_integral);
    }

    /**
     * Inflates the content layout into Root_contentView and caches every content widget; it
     * depends on initHeadView having set Root_contentView first. It also creates the counselor
     * dialog and configures the collect/footprint list.
     */
    public void initContentView() {
        // 副头部View
        ContentView = View.inflate(getActivity(), R.layout.content_mine_tab, Root_contentView);
        ll_rescue = (LinearLayout) ContentView.findViewById(R.id.ll_rescue);
        ll_dingdong = (LinearLayout) ContentView.findViewById(R.id.ll_dingdong);
        ll_service = (LinearLayout) ContentView.findViewById(R.id.ll_service);
        ll_counselor = (LinearLayout) ContentView.findViewById(R.id.ll_counselor);
        rl_baodan_list = (RelativeLayout) ContentView.findViewById(R.id.rl_baodan_list);

        ll_unpaid = (LinearLayout) ContentView.findViewById(R.id.ll_unpaid);
        ll_unfinished = (LinearLayout) ContentView.findViewById(R.id.ll_unfinished);
        ll_paid_successed = (LinearLayout) ContentView.findViewById(R.id.ll_paid_successed);
        ll_protected = (LinearLayout) ContentView.findViewById(R.id.ll_protected);
        ll_expire = (LinearLayout) ContentView.findViewById(R.id.ll_expire);
        tv_unPaid = (TextView) ContentView.findViewById(R.id.tv_unPaid);
        tv_unfinished = (TextView) ContentView.findViewById(R.id.tv_unfinished);
        tv_protected = (TextView) ContentView.findViewById(R.id.tv_protected);
        tv_renewal = (TextView) ContentView.findViewById(R.id.tv_renewal);
        tv_pay_success = (TextView) ContentView.findViewById(R.id.tv_pay_success);

        ll_balance = (LinearLayout) ContentView.findViewById(R.id.ll_balance);
        ll_gold_bean = (LinearLayout) ContentView.findViewById(R.id.ll_gold_bean);

        tv_balance = (TextView) ContentView.findViewById(R.id.tv_balance);
        tv_gold_bean = (TextView) ContentView.findViewById(R.id.tv_gold_bean);
        tv_red_package = (TextView) ContentView.findViewById(R.id.tv_red_package);
        tv_contact = (TextView) ContentView.findViewById(R.id.tv_contact);
        tv_my_insurance = (TextView) ContentView.findViewById(R.id.tv_my_insurance);
        tv_evaluation = (TextView) ContentView.findViewById(R.id.tv_evaluation);
        tv_checkins = (TextView) ContentView.findViewById(R.id.tv_checkins);
        tv_integral_mall = (TextView) ContentView.findViewById(R.id.tv_integral_mall);
        tv_help_feedback = (TextView) ContentView.findViewById(R.id.tv_help_feedback);
        tv_invitation = (TextView) ContentView.findViewById(R.id.tv_invitation);

        tv_activity_policy = (TextView) ContentView.findViewById(R.id.tv_activity_policy);
        tvBaoquanService = (TextView) ContentView.findViewById(R.id.tvBaoquanService);

        tv_rescue = (TextView) ContentView.findViewById(R.id.tv_rescue);
        tv_dingdong = (TextView) ContentView.findViewById(R.id.tv_dingdong);
        tv_counselor = (TextView) ContentView.findViewById(R.id.tv_counselor);

        // The dialog is created once per content inflation and given this fragment as callback, so
        // its button press reaches onClickButtonCallBack.
        mDialDialog = new DialCounselorDialog(mActivity);
        mDialDialog.setCallback(this);

        ll_mine_collect = (LinearLayout) ContentView.findViewById(R.id.ll_mine_collect);
        ll_mine_footprint = (LinearLayout) ContentView.findViewById(R.id.ll_mine_footprint);
        tv_mine_collect = (TextView) ContentView.findViewById(R.id.tv_mine_collect);
        tv_mine_footprint = (TextView) ContentView.findViewById(R.id.tv_mine_footprint);
        iv_mine_collect = (ImageView) ContentView.findViewById(R.id.iv_mine_collect);
        iv_mine_footprint = (ImageView) ContentView.findViewById(R.id.iv_mine_footprint);
        tv_collect_footprint_more = (TextView) ContentView.findViewById(R.id.tv_collect_footprint_more);
        btn_collect_footprint_login = (Button) ContentView.findViewById(R.id.btn_collect_footprint_login);
        ll_collect_footprint_no_login = (LinearLayout) ContentView.findViewById(R.id.ll_collect_footprint_no_login);
        ll_collect_footprint_no_content = (LinearLayout) ContentView.findViewById(R.id.ll_collect_footprint_no_content);
        btn_collect_footprint_back_home = (Button) ContentView.findViewById(R.id.btn_collect_footprint_back_home);
        tv_mine_cf_tips = (TextView) ContentView.findViewById(R.id.tv_mine_cf_tips);
        recycler_view_collect_footprint = (RecyclerView) ContentView.findViewById(R.id.recycler_view_collect_footprint);
        // Horizontal orientation so collect and footprint cards scroll sideways within the single
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_collect_footprint.setLayoutManager(linearLayoutManager);
        ivAdvs = (ImageView) ContentView.findViewById(R.id.ivAdvs);
    }

    /**
     * Replaces the labels of five service entries with names from the menu links; when a link is
     * null or its name is empty the label keeps the text from the layout. With menuLinkRps still
     * null nothing changes.
     */
    public void UpdateDynamicTitle() {
        if (menuLinkRps != null) {
            if (menuLinkRps.RescueLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.RescueLink.Name)) {
                    tv_rescue.setText(menuLinkRps.RescueLink.Name);

                }

            }
            if (menuLinkRps.ClaimSettlementLink != null) {
                if (!TextUtils.isEmpty(menuLinkRps.ClaimSettlementLink.Name)) {
                    tv_dingdong.setText(menuLinkRps.ClaimSettlementLink.Name);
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

    /**
     * Last fetched first page of each list; clickCollectButton and clickFootprintButton reuse
     * these when switching tabs instead of issuing a new request.
     */
    Pagination<CollectOrZujiItemGroupBean> collectPageBean = null;
    Pagination<CollectOrZujiItemGroupBean> footPrintPageBean = null;

    /**
     * Attaches click and scroll listeners and registers two local receivers, both removed in
     * onDestroy. The collect-state action is in both filters, so one such broadcast triggers both
     * updateCurrentUI and getUserInfo(true).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        IntentFilter ULF = new IntentFilter("action_login_is_success");
        ULF.addAction("com.dradera.mobile.ACTION_SAVE_INSURE_SUCCESS");
        ULF.addAction("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE");
        ULF.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        ULF.addAction("com.dradera.InsertingReceive");
        ULF.addAction("com.dradera.mobile.ACTION_GET_MESSAGE_COUNT");
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, ULF);

        IntentFilter CsFilter = new IntentFilter();
        CsFilter.addAction("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE");
        DraderaApplication.registerLocalReceiver(mCollectRec, CsFilter);
        // Fetches the unread count once when the fragment is created so the message icon is
        // current before any broadcast arrives.
        updateMessageCount();
    }

    /**
     * Maps the stored unread count to the icon: null or "0" gives the no-message icon, any other
     * string gives the has-message icon. Example: "5" shows the has-message icon, "0" the plain
     * one. The comparison is on the string, so "00" counts as having messages.
     */
    public void ChangeStateByMessageCount() {
        String MessageCount = PreferenceStore.getInstance(mContext).getMessageCount();

        if (MessageCount == null) {
            changeToNoMessageState();
        } else {
            if (TextUtils.equals(MessageCount, "0")) {
                changeToNoMessageState();
            } else {
                changeToMessageState(MessageCount);
            }
        }
    }

    /**
     * Routes all header and content widgets to the shared onClick, which dispatches by view id,
     * then installs the scroll listener that reveals the compact title.
     */
    public void initListener() {

        default_usericon.setOnClickListener(this);

        tv_login.setOnClickListener(this);
        ll_unlogin.setOnClickListener(this);
        tv_point_mall.setOnClickListener(this);
        civ_usericon.setOnClickListener(this);

        tv_username.setOnClickListener(this);
        tv_mine_integral.setOnClickListener(this);

        llayout_bind_info.setOnClickListener(this);
        ll_rescue.setOnClickListener(this);
        ll_dingdong.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_counselor.setOnClickListener(this);

        rl_baodan_list.setOnClickListener(this);
        ll_unpaid.setOnClickListener(this);
        ll_unfinished.setOnClickListener(this);
        ll_paid_successed.setOnClickListener(this);
        ll_protected.setOnClickListener(this);
        ll_expire.setOnClickListener(this);

        ll_balance.setOnClickListener(this);
        ll_gold_bean.setOnClickListener(this);

        tv_contact.setOnClickListener(this);
        tv_my_insurance.setOnClickListener(this);
        tv_evaluation.setOnClickListener(this);
        tv_checkins.setOnClickListener(this);
        tv_integral_mall.setOnClickListener(this);
        tvBaoquanService.setOnClickListener(this);
        tv_invitation.setOnClickListener(this);
        tv_help_feedback.setOnClickListener(this);
        tv_activity_policy.setOnClickListener(this);

        ll_mine_footprint.setOnClickListener(this);
        ll_mine_collect.setOnClickListener(this);
        tv_collect_footprint_more.setOnClickListener(this);
        btn_collect_footprint_login.setOnClickListener(this);
        btn_collect_footprint_back_home.setOnClickListener(this);

        // 滚动超过阈值后显示标题栏背景和左侧用户信息
        linearScrollView.setOnScrollListener(new LinearScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The offset is compared strictly: y = 351 gives the solid "#6076FF" bar with
                // avatar and name visible, while y = 350 keeps it transparent. The level badge is
                // shown only with a session, since a logged-out user has no level to display.
                if (y > 350) {
                    mine_title_view.setTitleBackgroundColor(Color.parseColor("#6076FF"));
                    view_status_bar.setBackgroundColor(Color.parseColor("#6076FF"));
                    leftUserIcon.setVisibility(View.VISIBLE);

                    leftUserName.setVisibility(View.VISIBLE);
                    if (flagIsNoLog) {
                        leftUserLevel.setVisibility(View.INVISIBLE);
                    } else {
                        leftUserLevel.setVisibility(View.VISIBLE);
                    }
                } else {
                    mine_title_view.setTitleBackgroundColor(Color.parseColor("#00000000"));
                    view_status_bar.setBackgroundColor(Color.parseColor("#00000000"));
                    leftUserIcon.setVisibility(View.INVISIBLE);
                    leftUserName.setVisibility(View.INVISIBLE);
                    leftUserLevel.setVisibility(View.INVISIBLE);
                }


            }
        });

    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Reacts to login and account events while the fragment is attached, because isAdded guards
     * against touching views of a detached fragment. Four actions mark the user as logged in and
     * run a full refresh, the "InsertingReceive" action drops cached user info and switches to the
     * logged-out layout, and the message-count action refetches the unread count.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (isAdded()) {
                    String action = intent.getAction();
                    if (TextUtils.equals("action_login_is_success", action)
                            || TextUtils.equals("com.dradera.mobile.ACTION_SAVE_INSURE_SUCCESS", action)
                            || TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE", action)
                            || TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO", action)
                            ) {
                        // The flag is set from the broadcast itself, not re-read from
                        // PreferenceStore, so updateCurrentUI takes the logged-in branch
                        // regardless of the stored session.
                        flagIsNoLog = false;
                        updateCurrentUI();
                    } else if (TextUtils.equals("com.dradera.InsertingReceive", action)) {
                        userInfoRps = null;
                        unLogin();
                    } else if (TextUtils.equals(action, "com.dradera.mobile.ACTION_GET_MESSAGE_COUNT")) {
                        updateMessageCount();
                    }
                }
            }

        }
    };
    /**
     * Registered only for the collect-state action; it reloads the user details with a progress
     * dialog (isClickCollect is true) on top of the refresh loginSuccessReceiver already runs for
     * the same action.
     */
    BroadcastReceiver mCollectRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserInfo(true);

        }
    };

    /**
     * Applies the state held in flagIsNoLog. Without a session it shows the logged-out panel and
     * resets money, order badges and title; with one it hides the logged-out panel and starts the
     * user, wallet and order-count requests, which fill the views when they return. Menu links are
     * fetched in both cases because the service entries need their URLs either way.
     */
    public void updateCurrentUI() {

        if (flagIsNoLog) {
            ll_unlogin.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            ll_collect_footprint_no_login.setVisibility(View.VISIBLE);
            ll_collect_footprint_no_content.setVisibility(View.GONE);
            setDefaultMoneyView();
            setDefaultOrderState();
            setDefaultTitleView();
        } else {
            ll_unlogin.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            // The no-content placeholder is not touched in this branch; refreshCollectAndFootPrint
            // decides it once list data arrives.
            ll_collect_footprint_no_login.setVisibility(View.GONE);
            getUserInfo(false);
            getHzMoney();
            getOrderAndInsuranceCount(PreferenceStore.getInstance(mContext).getUserId());
        }
        getMenuLink();
    }

    /**
     * Fetches the tab's base data and uses only the first banner: it is displayed and cached for
     * the next initTitle. A null result, an empty banner list or a failure leaves the banner view
     * untouched.
     */
    private void getMineAdvs() {
        MainApi.getInstance(mContext).getMineBaseData(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean mContent) {

                MineTabBean firstChoiceBean = JsonUtil.fromJson3(mContent.getData(), MineTabBean.class);

                if (firstChoiceBean != null && firstChoiceBean.getBanner() != null && firstChoiceBean.getBanner().size() > 0) {
                    setAdvsData(firstChoiceBean.getBanner().get(0));
                    PreferenceStore.getInstance(mContext).setMineAdvs(firstChoiceBean.getBanner().get(0));
                }
            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {
            }

            @Override
            public void onFinished(ResponseBean mContent) {
            }

            @Override
            public void onFailed(ResponseBean mContent) {
            }
        });
    }

    /**
     * A null banner hides the image; otherwise the picture URL picks the loader. The suffix check
     * is case-sensitive, so ".../a.gif" is loaded as an animated GIF with its source cached on
     * disk, while ".../a.GIF" or ".../a.png" goes through the bitmap path. getPictureUrl must not
     * return null here.
     */
    private void setAdvsData(final AdvsBean advsData) {
        if (advsData != null) {
            if (advsData.getPictureUrl().endsWith("gif")) {
                Glide.with(mActivity)
                        .load(advsData.getPictureUrl())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivAdvs);
            } else {
                Glide.with(mActivity)
                        .load(advsData.getPictureUrl())
                        .asBitmap()
                        .into(ivAdvs);
            }

            ivAdvs.setVisibility(View.VISIBLE);
        } else {
            ivAdvs.setVisibility(View.GONE);
        }

        // Height is derived from the display width: for 1080 px, 1080 / 2.3 = 469.6, halved =
        // 234.8, cast to 234 px. The width is applied to every call, including the hidden case.
        int deScreenWidth = (int) ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int height = (int) (deScreenWidth / 2.3 / 2);
        ViewGroup.LayoutParams layoutParams = ivAdvs.getLayoutParams();
        layoutParams.height = height;
        ivAdvs.setLayoutParams(layoutParams);

        ivAdvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link types: 3 launches a mini program, 1 opens the link URL in the web view with
                // the banner title, 2 opens product detail with product and plan ids; any other
                // value does nothing on tap.
                if (advsData.getLinkType() == 3) {
                    runOnUiThreadSafety(new Runnable() {
                        @Override
                        public void run() {

                            // A new WeChat API instance is created on each tap; the request is
                            // sent from the UI thread via runOnUiThreadSafety.
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                            req.userName = advsData.getAppId(); // 填小程序原始id
                            if (!advsData.getLinkUrl().isEmpty()) {
                                req.path = advsData.getLinkUrl();    // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            }
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                            api.sendReq(req);
                        }
                    });
                } else if (advsData.getLinkType() == 1) {
                    // The cast needs mContext to be a BaseActivity; any other context throws
                    // ClassCastException here.
                    ACT_WebView.startHere((BaseActivity) mContext, advsData.getTitle(), advsData.getLinkUrl(), true);
                } else if (advsData.getLinkType() == 2) {
                    putExtra("pro_id", advsData.getProductId());
                    putExtra("plan_id", advsData.getPlanId());
                    startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                }
            }
        });
    }

    /**
     * Loads the wallet; on success the balance and gold values are written by updateMoneyView, on
     * failure the previous values remain. onFinished closes the progress dialog whatever the
     * outcome.
     */
    private void getHzMoney() {

        UserApi.getInstance(mContext).getWallet(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                UserMoneyRps mUserMoneyRps = JsonUtil.fromJson3(mContent.getData(), UserMoneyRps.class);
                if (mUserMoneyRps != null) {
                    updateMoneyView(mUserMoneyRps);
                }
            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }

            @Override
            public void onFinished(ResponseBean mContent) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean mContent) {

            }
        });

    }

    /**
     * Logged-out placeholders for the wallet; tv_mine_integral is not reset here and keeps its
     * last text.
     */
    private void setDefaultMoneyView() {
        tv_gold_bean.setText("0");
        tv_balance.setText("0.00");
    }

    /**
     * TotalGold is written both as the bean count and into the mine_integral format string, while
     * Balance is formatted through AppUtil.formatDecimal, matching the "0.00" style of the default
     * view.
     */
    private void updateMoneyView(UserMoneyRps mUserMoneyRps) {
        tv_gold_bean.setText(mUserMoneyRps.TotalGold);
        tv_balance.setText(AppUtil.formatDecimal(mUserMoneyRps.Balance));
        tv_mine_integral.setText(String.format(getString(R.string.mine_integral), mUserMoneyRps.TotalGold));
    }

    /**
     * Restores the title-bar name, avatar and hidden level badge, and resets the message icon
     * since a logged-out user has no unread messages.
     */
    private void setDefaultTitleView() {
        leftUserName.setText("登录/注册");
        leftUserIcon.setImageResource(R.drawable.ic_user_image);
        leftUserLevel.setVisibility(View.INVISIBLE);
        changeToNoMessageState();
    }

    /**
     * Hides all five order badges; updateOrderView shows them again per count.
     */
    private void setDefaultOrderState() {
        tv_unPaid.setVisibility(View.GONE);
        tv_renewal.setVisibility(View.GONE);
        tv_protected.setVisibility(View.GONE);
        tv_unfinished.setVisibility(View.GONE);
        tv_pay_success.setVisibility(View.GONE);
    }

    /**
     * Each of the five counters follows the same rule: greater than 0 shows its badge, more than
     * 99 is shown as "99+", and 0 or below hides it. Examples: waitPayNum 7 shows "7", 100 shows
     * "99+", 0 hides tv_unPaid.
     */
    private void updateOrderView(AppOrderInsureNumDetail mAppOrderInsureNumDetail) {
        if (mAppOrderInsureNumDetail != null) {
            if (mAppOrderInsureNumDetail.waitPayNum > 0) {
                tv_unPaid.setVisibility(View.VISIBLE);
                String waitPayNum = "";
                if (mAppOrderInsureNumDetail.waitPayNum > 99) {
                    waitPayNum = "99+";
                } else {
                    waitPayNum = "" + mAppOrderInsureNumDetail.waitPayNum;
                }

                tv_unPaid.setText(waitPayNum);
            } else {
                tv_unPaid.setVisibility(View.GONE);
            }

            if (mAppOrderInsureNumDetail.waitCompleteNum > 0) {
                tv_unfinished.setVisibility(View.VISIBLE);
                String waitCompleteNum = "";
                if (mAppOrderInsureNumDetail.waitCompleteNum > 99) {
                    waitCompleteNum = "99+";
                } else {
                    waitCompleteNum = "" + mAppOrderInsureNumDetail.waitCompleteNum;
                }
                tv_unfinished.setText(waitCompleteNum);
            } else {
                tv_unfinished.setVisibility(View.GONE);
            }
            if (mAppOrderInsureNumDetail.guarantingNum > 0) {
                tv_protected.setVisibility(View.VISIBLE);
                String guarantingNum = "";
                if (mAppOrderInsureNumDetail.guarantingNum > 99) {
                    guarantingNum = "99+";
                } else {
                    guarantingNum = "" + mAppOrderInsureNumDetail.guarantingNum;
                }
                tv_protected.setText(guarantingNum);
            } else {
                tv_protected.setVisibility(View.GONE);
            }

            if (mAppOrderInsureNumDetail.unrenewalNum > 0) {
                tv_renewal.setVisibility(View.VISIBLE);
                String unrenewalNum = "";
                if (mAppOrderInsureNumDetail.unrenewalNum > 99) {
                    unrenewalNum = "99+";
                } else {
                    unrenewalNum = "" + mAppOrderInsureNumDetail.unrenewalNum;
                }
                tv_renewal.setText(unrenewalNum);
            } else {
                tv_renewal.setVisibility(View.GONE);
            }
            if (mAppOrderInsureNumDetail.paySuccessNum > 0) {
                tv_pay_success.setVisibility(View.VISIBLE);
                String paySuccessNum = "";
                if (mAppOrderInsureNumDetail.paySuccessNum > 99) {
                    paySuccessNum = "99+";
                } else {
                    paySuccessNum = mAppOrderInsureNumDetail.paySuccessNum + "";
                }
                tv_pay_success.setText(paySuccessNum);
            } else {
                tv_pay_success.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the profile. isClickCollect only decides whether a progress dialog opens before the
     * request. On success the parsed profile is stored, its CustomerId saved as a string under
     * "userid", and the views updated; on failure the screen is switched to the logged-out layout.
     */
    private void getUserInfo(final boolean isClickCollect) {
        UserApi.getInstance(getActivity()).getMyDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                if (isClickCollect) {
                    toShowProgressMsg();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                userInfoRps = JsonUtil.fromJson3(mContent.getData(), UserInfoRps.class);
                if (userInfoRps != null) {
                    PreferenceStore.getInstance(mContext).putString("userid", userInfoRps.CustomerId + "");
                    updateView(userInfoRps);
                }
            }

            @Override
            public void onFailed(ResponseBean mContent) {
                // Any failure, not only an expired session, switches the UI to logged-out; the
                // stored session in PreferenceStore is not cleared here.
                unLogin();
            }

            @Override
            public void onFinished(ResponseBean mContent) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Unregisters the two receivers registered in onActivityCreated; both fields are set at
     * construction, so the null checks always pass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }
        if (mCollectRec != null) {
            DraderaApplication.unregisterLocalReceiver(mCollectRec);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        onVisiable();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {

                unLogin();
            } else {
                getOrderAndInsuranceCount(PreferenceStore.getInstance(mContext).getUserId());
                getHzMoney();
            }
            updateMessageCount();
        }
    }

    /**
     * Re-reads the session, then either resets to logged-out or runs the full refresh and drops
     * the remembered click view. Finally it reloads whichever list is selected with getNewData
     * true, so a logged-in user always gets fresh list data on resume.
     */
    private void onVisiable() {
        flagIsNoLog = PreferenceStore.getInstance(getActivity()).isDefaultSession();
        if (flagIsNoLog) {
            unLogin();
        } else {
            updateCurrentUI();
            if (mLastClickView != null) {
                mLastClickView = null;
            }
        }
        updateMessageCount();
        if (clickCollect) {
            clickCollectButton(true);
        } else {
            clickFootprintButton(true);
        }

    }

    /**
     * Shared logged-out reset: sets the flag, swaps panels and placeholders, and resets title,
     * wallet and order badges. userInfoRps is left as is; the logout broadcast handler clears it
     * before calling this.
     */
    private void unLogin() {
        flagIsNoLog = true;
        ll_unlogin.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        ll_collect_footprint_no_login.setVisibility(View.VISIBLE);
        ll_collect_footprint_no_content.setVisibility(View.GONE);
        setDefaultTitleView();
        setDefaultMoneyView();
        setDefaultOrderState();
        getMenuLink();
    }

    /**
     * Last profile returned by getUserInfo; passed to the privilege screen and replaced on each
     * successful fetch.
     */
    UserInfoRps userInfoRps;


    /**
     * Writes the profile to the header and the title bar; the title-bar name is shortened to 10
     * characters by NumberUtil.truncateWithEllipsis. Levels 1 to 5 map to badges, any other value
     * leaves the previous badge but still makes it visible. The closing broadcast uses the
     * ...USER_INFO_SUCCESS action, which is not in this fragment's filter, so it does not trigger
     * another refresh here.
     */
    private void updateView(UserInfoRps mUserInfoRps) {

        userInfoRps = mUserInfoRps;
        tv_username.setText(mUserInfoRps.Nickname);
        leftUserName.setText(NumberUtil.truncateWithEllipsis(mUserInfoRps.Nickname, 10));
        PreferenceStore.getInstance(mContext).setUserAvatar(mUserInfoRps.Avatar);
        ImageLoader.getInstance().display(civ_usericon, mUserInfoRps.Avatar, R.drawable.ic_user_image, R.drawable.ic_user_image);
        ImageLoader.getInstance().display(leftUserIcon, mUserInfoRps.Avatar, R.drawable.ic_user_image, R.drawable.ic_user_image);
        switch (mUserInfoRps.Level) {
            case 1:
                setLevel(UserLevel.LEVEL_ONE, 0f);
                break;
            case 2:
                setLevel(UserLevel.LEVEL_TWO, 0f);
                break;
            case 3:
                setLevel(UserLevel.LEVEL_THREE, 0f);
                break;
            case 4:
                setLevel(UserLevel.LEVEL_FOUE, 0f);
                break;
            case 5:
                setLevel(UserLevel.LEVEL_FIVE, 0f);
                break;
            default:
                break;
        }
        iv_user_level.setVisibility(View.VISIBLE);
        fr_user.setVisibility(View.VISIBLE);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS"));
    }

    /**
     * Without a session the icon is reset and no request is made. With one, the unread count for
     * the stored user id is fetched; a reply that arrives while the fragment is still attached is
     * saved, applied to the icon and announced with an "update_message_count" broadcast. Failures
     * leave the previous count and icon.
     */
    public void updateMessageCount() {

        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
            changeToNoMessageState();
        } else {
            int customerId = PreferenceStore.getInstance(getJumiActivity().getApplicationContext()).getUserId();
            UserApi.getInstance(getJumiActivity().getApplicationContext()).getUnreadMessageCount(new ResponseListener() {
                @Override
                public void onPreExecute(String url) {

                }

                @Override
                public void onAsyncParse(ResponseBean mContent) {

                }

                @Override
                public void onSuccess(ResponseBean mContent) {
                    if (!isDetached()) {
                        String count = mContent.getData();
                        PreferenceStore.getInstance(mContext).setMessageCount(count);
                        ChangeStateByMessageCount();
                        Intent show_red_point = new Intent("update_message_count");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(show_red_point);
                    }


                }

                @Override
                public void onFailed(ResponseBean mContent) {


                }

                @Override
                public void onFinished(ResponseBean mContent) {


                }
            }, customerId);
        }
    }

    /**
     * Gate used by taps that need a session: returns true when one exists; otherwise it remembers
     * the tapped view, opens the login screen and returns false.
     */
    private boolean isLoginForClick(View v) {
        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
            mLastClickView = v;
            skipLoginView();
            return false;
        } else {


            return true;
        }

    }

    /**
     * Null until getMenuLink succeeds and replaced on each success; every onClick case that reads
     * it checks for null first.
     */
    MenuLinkRps menuLinkRps = null;

    /**
     * Central click dispatcher keyed on view id. Most session-only entries open login and return
     * before ClickEvent, so logged-out taps on them record no event. The default label sits before
     * the collect cases, which Java allows, since matching goes by id regardless of position.
     */
    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            // 没有登录 用户信息
            case R.id.tv_login:
            case R.id.ll_unlogin:
                skipLoginView();
                ClickEvent("WD_DLZC");
                break;
            // 登录之后的用户信息
            case R.id.civ_usericon:
                skip_my_privilege();
                break;
            case R.id.tv_username:
                skip_my_privilege();
                break;
            case R.id.tv_point_mall:  //积分商城
            case R.id.tv_mine_integral:  //积分商城
                ACT_WebView.startHere(this, "", "https://m.insurer.example/integral-mall/", true);
                ClickEvent("WD_JFYE");
                break;
            // 财富
            case R.id.ll_balance:
                // Logged-out users are sent to login and the method returns, skipping both the
                // page and the click event.
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.account_balance), "https://m.insurer.example/mysafe/wallets/balance",
                        true, true);
                ClickEvent("WD_YE");
                break;
            case R.id.ll_gold_bean:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(this, "", "https://m.insurer.example/integral-mall/", true);
                ClickEvent("WD_JD");
                break;
            case R.id.tv_my_insurance:
                // The page opens only with a session and loaded gift-insurance link, but the click
                // event is recorded in every case.
                if (isLoginForClick(v)) {
                    if (menuLinkRps != null) {
                        if (menuLinkRps.GiftInsuranceLink != null) {
                            ACT_WebView.startHere(getJumiActivity(), null, menuLinkRps.GiftInsuranceLink.UrlForLogin, true);
                        }
                    }
                }
                ClickEvent("WD_WDZX");
                break;
            // 保单
            case R.id.rl_baodan_list:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#", true, true);
                ClickEvent("WD_CKQB");
                break;
            case R.id.ll_unpaid:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#unpayed", true, true);
                ClickEvent("WD_DZF");
                break;
            case R.id.ll_unfinished:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#todo", true, true);
                ClickEvent("WD_DWC");
                break;

            case R.id.ll_paid_successed:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#payed", true, true);
                ClickEvent("WD_YZF");
                break;
            case R.id.ll_protected:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#insuring", true, true);
                ClickEvent("WD_BZZ");
                break;
            case R.id.ll_expire:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.order_manager), "https://m.insurer.example/mypolicy/#renewal", true, true);
                ClickEvent("WD_DXB");
                break;
            // 服务
            case R.id.ll_rescue: //救援
                // The login URL is the default; it is replaced by the not-logged-in URL when no
                // session exists. The page is opened even when the links have not loaded.
                url = null;
                if (menuLinkRps != null) {
                    if (menuLinkRps.RescueLink != null) {
                        url = menuLinkRps.RescueLink.UrlForLogin;
                        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                            url = menuLinkRps.RescueLink.UrlForNotLogin;
                        }
                    }
                }
                ACT_WebView.startHere(getJumiActivity(), "救援服务", url, true);
                ClickEvent("WD_JYFW");
                break;
            case R.id.ll_dingdong: //我要报案  理赔报案
                url = null;
                // This entry needs a session, so a logged-out tap goes to login and returns before
                // any URL is chosen.
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                if (menuLinkRps != null) {
                    if (menuLinkRps.ClaimSettlementLink != null) {
                        if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                            url = menuLinkRps.ClaimSettlementLink.UrlForNotLogin;
                        } else {
                            url = menuLinkRps.ClaimSettlementLink.UrlForLogin;
                        }
                    }
                }
                ACT_WebView.startHere(this, getString(R.string.report), url, true);
                ClickEvent("WD_LPBA");
                break;
            case R.id.ll_service: //服务记录  服务记录
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.service_record), "https://m.insurer.example/insure-serve", true, true);
                ClickEvent("WD_FWJL");
                break;
            // The counselor page uses the link's own name as its title and picks the URL by
            // session state; when links or the customer-service link are missing a toast is shown
            // instead, and the event is logged either way.
            case R.id.ll_counselor: //客服
                if (menuLinkRps != null) {
                    if (menuLinkRps.CustomServiceLink != null) {
                        if (PreferenceStore.getInstance(getActivity()).isDefaultSession()) {
                            ACT_WebView.startHere(getJumiActivity(), menuLinkRps.CustomServiceLink.Name, menuLinkRps.CustomServiceLink.UrlForNotLogin, true);
                        } else {
                            ACT_WebView.startHere(getJumiActivity(), menuLinkRps.CustomServiceLink.Name, menuLinkRps.CustomServiceLink.UrlForLogin, true, true);
                        }
                    } else {
                        showToast("暂无客服地址");
                    }
                } else {

                    showToast("暂无客服地址");

                }

                ClickEvent("WD_KFDH");
                break;
            // 联系人
            case R.id.tv_contact: //常用联系人
                startActivity(ACT_MyContacts.class, AnimDirection.RIGHT_IN);
                ClickEvent("WD_CYLXR");
                break;

            // 其他
            case R.id.tv_evaluation: //测评报告
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(this, getString(R.string.evaluation), "https://m.insurer.example/requirement-evaluation/list" + "?utm_source=xqpc&utm_medium=app", true);
                ClickEvent("WD_PCBG");
                break;
            case R.id.tv_checkins://保单查询
                url = null;
                if (menuLinkRps != null) {
                    if (menuLinkRps.PolicyQueryLink != null) {
                        url = menuLinkRps.PolicyQueryLink.UrlForLogin;
                        if (PreferenceStore.getInstance(mContext).isDefaultSession())
                            url = menuLinkRps.PolicyQueryLink.UrlForNotLogin;
                    }
                }
                ACT_WebView.startHere(this, getString(R.string.ins_check), url, true);
                ClickEvent("WD_FHYBDCX");
                break;
            case R.id.tv_integral_mall: //积分商城
                ACT_WebView.startHere(this, "", "https://m.insurer.example/integral-mall/", true);
                ClickEvent("WD_JFSC");
                break;
            case R.id.tvBaoquanService: //保全服务
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(this, "", "https://m.insurer.example/api/native/surrender-redirect", true);
                ClickEvent("WD_BQFW");
                break;
            case R.id.tv_invitation://邀请有礼
                // The invited mark is written before the link check, so it is set even when no
                // referral link is available and no page opens.
                PreferenceStore.getInstance(getContext()).markInvited();
                if (menuLinkRps != null && menuLinkRps.ReferralLink != null) {
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.invitation_friends), menuLinkRps.ReferralLink.UrlForLogin, true);
                }
                ClickEvent("WD_YQFL");
                break;
            case R.id.tv_help_feedback:
                startActivity(ACT_MyHelpOrFAQ.class, AnimDirection.RIGHT_IN);
                ClickEvent("WD_BZYFK");
                break;
            case R.id.tv_activity_policy:
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.activity_policy), "https://m.insurer.example/mysafe/group", true, true);
                ClickEvent("WD_HDBD");
                break;

            case R.id.btn_collect_footprint_login:
                skipLoginView();
                break;
            case R.id.btn_collect_footprint_back_home:
                // Only works inside ACT_DraderaMainTabNew; it forwards the rl_pro_module id to
                // that activity's onClick, and in any other host the tap does nothing.
                if (getJumiActivity() instanceof ACT_DraderaMainTabNew) {
                    ((ACT_DraderaMainTabNew) getJumiActivity()).onClick(R.id.rl_pro_module);
                }
                break;
            case R.id.llayout_bind_info:
                // Both the target URL and the session are URL-encoded before being substituted
                // into the h5_url_with_session format string, so reserved characters in them
                // cannot break the outer URL.
                url = getString(R.string.h5_url_with_session,
                        AppUtil.urlEncode("https://m.insurer.example/mysafe/account"),
                        AppUtil.urlEncode(PreferenceStore.getInstance(mContext).getSession()));
                ACT_WebView.startHere(this, "", url, true);
                ClickEvent("WD_WDZL");
                break;
            default:

                break;

            case R.id.ll_mine_collect:
                clickCollectButton(false);
                break;
            case R.id.ll_mine_footprint:
                clickFootprintButton(false);
                break;
            case R.id.tv_collect_footprint_more:  //查看更多收藏或足迹
                if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                    skipLoginView();
                    return;
                }
                // Passes the current selection so the next screen opens on the same list: true for
                // collect, false for footprint.
                putExtra("intent_data", clickCollect);
                startActivity(ACT_Collect_Footprint.class, AnimDirection.RIGHT_IN);
                break;
        }
    }

    /**
     * True while the collect list is selected; starting true makes onVisiable load the collect
     * list first.
     */
    boolean clickCollect = true;

    /**
     * Selects the collect list, restyles the two tabs and sets the empty-list hint. Without a
     * session only the login placeholder is shown. With getNewData true the list is always
     * refetched; with false it acts only when switching from footprint, reusing collectPageBean
     * when present, so a repeat tap on the already selected tab changes nothing.
     */
    void clickCollectButton(boolean getNewData) {
        tv_mine_collect.setTextColor(Color.parseColor("#444444"));
        tv_mine_footprint.setTextColor(Color.parseColor("#999999"));
        iv_mine_collect.setVisibility(View.VISIBLE);
        iv_mine_footprint.setVisibility(View.INVISIBLE);
        tv_mine_cf_tips.setText("您还没有收藏过任何产品哦，赶紧去逛逛吧");
        if (flagIsNoLog) {
            ll_collect_footprint_no_login.setVisibility(View.VISIBLE);
            ll_collect_footprint_no_content.setVisibility(View.GONE);
            recycler_view_collect_footprint.setVisibility(View.GONE);
        } else {
            if (getNewData) {
                getCollectData();
            } else {
                if (!clickCollect) {
                    if (collectPageBean != null) {
                        refreshCollectAndFootPrint(collectPageBean);
                    } else {
                        getCollectData();
                    }
                }
            }

        }
        // Must come after the check above, which reads the previous selection to decide whether
        // this is a tab switch.
        clickCollect = true;


    }

    /**
     * Mirror of clickCollectButton for the footprint list: same styling swap, same no-session
     * placeholder, and with getNewData false it loads only when switching from collect, preferring
     * footPrintPageBean over a new request.
     */
    void clickFootprintButton(boolean getNewData) {
        tv_mine_collect.setTextColor(Color.parseColor("#999999"));
        tv_mine_footprint.setTextColor(Color.parseColor("#444444"));
        iv_mine_collect.setVisibility(View.INVISIBLE);
        iv_mine_footprint.setVisibility(View.VISIBLE);
        tv_mine_cf_tips.setText("您还没有浏览过任何产品哦，赶紧去逛逛吧");
        if (flagIsNoLog) {
            ll_collect_footprint_no_login.setVisibility(View.VISIBLE);
            ll_collect_footprint_no_content.setVisibility(View.GONE);
            recycler_view_collect_footprint.setVisibility(View.GONE);
        } else {
            if (getNewData) {
                getFootPrintData();
            } else {
                if (clickCollect) {
                    if (footPrintPageBean != null) {
                        refreshCollectAndFootPrint(footPrintPageBean);
                    } else {
                        getFootPrintData();
                    }

                }

            }

        }
        // Updated last for the same reason as in clickCollectButton: the check above needs the old
        // value.
        clickCollect = false;
    }

    /**
     * Requests the first page (index 0) of the current user's collected products. The result is
     * cached in collectPageBean and rendered even if parsing yields null, in which case the
     * no-content placeholder appears; failures change nothing.
     */
    void getCollectData() {
        CommonListRqs model = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageIndex = 0;
        model.userId = PreferenceStore.getInstance(mContext).getUserId();
        model.page = pageInfo;
        MainApi.getInstance(mContext).getMyCollectList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                collectPageBean = JsonUtil.fromJson2(mContent.getData(), new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                });
                refreshCollectAndFootPrint(collectPageBean);
            }

            @Override
            public void onFailed(ResponseBean mContent) {

            }

            @Override
            public void onFinished(ResponseBean mContent) {

            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }
        }, model);
    }

    /**
     * Same request shape as getCollectData but for recently viewed products, cached in
     * footPrintPageBean.
     */
    void getFootPrintData() {
        CommonListRqs model = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageIndex = 0;
        model.userId = PreferenceStore.getInstance(mContext).getUserId();
        model.page = pageInfo;
        MainApi.getInstance(mContext).getFootprintList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                footPrintPageBean = JsonUtil.fromJson2(mContent.getData(), new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                });
                refreshCollectAndFootPrint(footPrintPageBean);
            }

            @Override
            public void onFailed(ResponseBean mContent) {

            }

            @Override
            public void onFinished(ResponseBean mContent) {

            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }
        }, model);
    }

    /**
     * A page with a total above 0 gets a fresh adapter over its data and hides the placeholder; a
     * null page or a total of 0 shows the no-content block. Only entries flagged as product with
     * at least one productItems entry are bound, using the first item; other entries keep the
     * layout's default content.
     */
    private void refreshCollectAndFootPrint(Pagination<CollectOrZujiItemGroupBean> pagin) {
        if (pagin != null && pagin.getTotal() > 0) {
            recycler_view_collect_footprint.setVisibility(View.VISIBLE);
            ll_collect_footprint_no_content.setVisibility(View.GONE);
            recycler_view_collect_footprint.setAdapter(new CommonRecyclerAdapter<CollectOrZujiItemGroupBean>(
                    recycler_view_collect_footprint, R.layout.item_mine_collect_footprint, pagin.getData()) {
                @Override
                protected void convert(RecyclerViewHolder holder, final CollectOrZujiItemGroupBean item) {
                    if (item.product) {
                        if (item.productItems != null && item.productItems.size() > 0) {
                            final ProductItemBean mItemProduct = item.productItems.get(0);
                            holder.getViewHelper().setText(R.id.tv_cf_label, (CharSequence) mItemProduct.categoryName);
                            holder.getViewHelper().setText(R.id.tv_cf_title, (CharSequence) mItemProduct.productName);
                            if (mItemProduct.features != null && mItemProduct.features.size() > 0)
                                holder.getViewHelper().setText(R.id.tv_cf_content, (CharSequence) mItemProduct.features.get(0));
                            if (mItemProduct.picBigMobile != null)
                                holder.getViewHelper().setImageUrl(R.id.riv_cf_image, mItemProduct.picBigMobile, R.drawable.ic_pro_item_default_middle,
                                        R.drawable.ic_pro_item_default_middle);
                            holder.getViewHelper().getView(R.id.ll_cf_layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Tap outcomes: both ids 0 gives the "removed" toast;
                                    // isAndroidApp 1 with status 1, 2 or 3 opens product detail;
                                    // isAndroidApp 1 with status 0 gives the review toast;
                                    // isAndroidApp 1 with any other status does nothing;
                                    // isAndroidApp other than 1 shows the item's own toastMsg.
                                    if (mItemProduct.productId ==0&&mItemProduct.planId ==0){
                                        showToast("该产品已下架");
                                    } else if (mItemProduct.isAndroidApp == 1) {
                                        if (mItemProduct.status == 1 || mItemProduct.status == 2 || mItemProduct.status == 3) {
                                            putExtra("pro_id", mItemProduct.productId);
                                            putExtra("plan_id", mItemProduct.planId);
                                            startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
                                        } else if (mItemProduct.status == 0) {
                                            showToast("该产品正在审核中，无法查看");
                                        }
                                    } else {
                                        showToast(mItemProduct.toastMsg);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            ll_collect_footprint_no_content.setVisibility(View.VISIBLE);
            recycler_view_collect_footprint.setVisibility(View.GONE);
        }


    }

    /**
     * Created in initContentView; its button is handled by onClickButtonCallBack.
     */
    DialCounselorDialog mDialDialog;

    @Override
    public void onClickButtonCallBack() {
        if (mDialDialog != null) {
            if (mDialDialog.isShowing()) {
                mDialDialog.dismiss();
                PreferenceStore.getInstance(mContext).clearProSearchHistory();
                Uri uri = Uri.parse("tel:4000-000-000 ");
                startActivity(new Intent(Intent.ACTION_CALL, uri));
            }
        }
    }

    /**
     * Switches the title-bar message icon to its has-message drawable; only the icon changes.
     */
    public void changeToMessageState(String message_ount) {
        RightMessageImageView.setImageResource(R.drawable.ic_btn_has_message);
    }

    /**
     * Restores the plain message icon; used for logged-out state and for a count of "0" or null.
     */
    public void changeToNoMessageState() {
        RightMessageImageView.setImageResource(R.drawable.ic_btn_no_message);

    }
    /**
     * Loads the server-provided menu links into menuLinkRps, which onClick, the settings icon and
     * UpdateDynamicTitle read. A failed request keeps the previous links, and a null parse result
     * replaces them with null.
     */
    public void getMenuLink(){

        UserApi.getInstance(mContext).getMenuLinks(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean mContent) {
                menuLinkRps = JsonUtil.fromJson3(mContent.getData(),MenuLinkRps.class);
                if (menuLinkRps != null){
                }
            }

            @Override
            public void onAsyncParse(ResponseBean mContent) {

            }

            @Override
            public void onFinished(ResponseBean mContent) {

            }

            @Override
            public void onFailed(ResponseBean mContent) {

            }
        });
    }

    /**
     * Last order counters received; overwritten by each successful getOrderAndInsuranceCount.
     */
    AppOrderInsureNumDetail mAppOrderInsureNumDetail;
}
