/*
 * Shows an insurance product's detail screen and lets the user adjust its restrict genes, which
 * change the price and the protected items shown. init reads the product and plan ids from the
 * intent and calls getProDetail. On success that clears cached state, resolves curPlanIndex,
 * builds the per-plan views and fragments, then calls getDefaultRestrictRule. That call seeds
 * RestrictGeneManager and renders the protected items, price and date/age texts. Plan picks,
 * coverage picks and dialog edits send a RuleParam back through submitRestrictRule or the area
 * listener, which update the manager and rebuild the protected list. getRuleParam returns null
 * until mProductDetail holds a plan at curPlanIndex, so the detail must load before any rule
 * request.
 */
package com.dradera.mobile.act;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.CoverageAdapter;
import com.dradera.mobile.adapter.ProSellPointAdapter;
import com.dradera.mobile.audio.AudioPlayer;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.MediaInfo;
import com.dradera.mobile.bean.ShareInfo;
import com.dradera.mobile.bean.detail.PlanDto;
import com.dradera.mobile.bean.detail.ProductDetail;
import com.dradera.mobile.bean.detail.RTrialItem;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.bean.detail.TrialPriceResp;
import com.dradera.mobile.callback.RestrictSubmitter;
import com.dradera.mobile.core.inject.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.transition.ActivityAnim;
import com.dradera.mobile.core.utils.CachePrefs;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.widget.SummaryTextView;
import com.dradera.mobile.dialog.DialogSoldOut;
import com.dradera.mobile.dialog.DialogSoldOutV2;
import com.dradera.mobile.dialog.GeneAreaPickerDialog;
import com.dradera.mobile.dialog.ProtectedDetailDialog;
import com.dradera.mobile.dialog.RestrictDetailDialog;
import com.dradera.mobile.fmt.FMT_BottomBar;
import com.dradera.mobile.fmt.FMT_Customer_Evaluation;
import com.dradera.mobile.fmt.FMT_MoreEntrance;
import com.dradera.mobile.fmt.FMT_ProPic;
import com.dradera.mobile.net.ApiClient;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseCallback;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.response.GoldActivityInfoRps;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.TreeNodeRps;
import com.dradera.mobile.utils.PrefsHelper;
import com.dradera.mobile.utils.RestrictGeneManager;
import com.dradera.mobile.widget.Custom_View;
import com.dradera.mobile.widget.HZVideoView;
import com.dradera.mobile.widget.DraderaTitleView;
import com.dradera.mobile.widget.ObservableScrollView;
import com.dradera.mobile.widget.OptionWidget;
import com.dradera.mobile.widget.PriceView;
import com.dradera.mobile.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情界面
 */
public class ACT_ProDetailV2_backup extends BaseActivity implements View.OnClickListener, Custom_View.ButtonCallback {
    /**
     * Its scroll listener, set in createTitleView, fades the title bar background and icons in as
     * the banner scrolls out of view.
     */
    @ViewInject(R.id.scroll_view_pro_detail)
    ObservableScrollView scroll_view_pro_detail;

    @ViewInject(R.id.dradera_title_view)
    DraderaTitleView dradera_title_view;

    /**
     * Placeholder shown by showNoDataView. initListener registers this activity on it, so its
     * button reaches onClickButtonCallBack.
     */
    @ViewInject(R.id.ll_no_product)
    Custom_View ll_no_product;

    @ViewInject(R.id.rl_pro_detail_view)
    RelativeLayout rl_pro_detail_view;

    // 头部banner
    @ViewInject(R.id.hzVideoView)
    HZVideoView hzVideoView;
    /**
     * Injected by a raw numeric resource id rather than an R constant, so it only binds while that
     * id still names a view in the inflated layout.
     */
    @ViewInject(2131559745)
    ImageView iv_pro_detail_banner;

    // 咨询师语音
    @ViewInject(R.id.llayout_counselor_audio)
    LinearLayout llayout_counselor_audio;
    @ViewInject(R.id.iv_counselor_audio)
    ImageView iv_counselor_audio;
    @ViewInject(R.id.iv_counselor_audio_play)
    ImageView iv_counselor_audio_play;
    @ViewInject(R.id.seekbar_counselor_audio)
    AppCompatSeekBar seekbar_counselor_audio;
    @ViewInject(R.id.tv_counselor_audio_time)
    TextView tv_counselor_audio_time;

    // 产品信息
    @ViewInject(R.id.tv_pro_detail_name)
    TextView tv_pro_detail_name;
    @ViewInject(R.id.iv_promotion_sales_img)
    ImageView iv_promotion_sales_img;    //产品宣传语

    @ViewInject(R.id.tv_pro_detail_sell_count)
    TextView tv_pro_detail_sell_count;

    @ViewInject(R.id.tv_pro_detail_trail_price)
    TextView tv_pro_detail_trail_price;

    /**
     * price_view_1 and price_view_2 always receive the same vip and original prices from
     * updatePrice.
     */
    @ViewInject(R.id.price_view_1)
    PriceView price_view_1;

    /**
     * Horizontal layout manager set in init. updateProSellPoint gives it a new adapter each time a
     * rule loads, or hides it when the plan has no labels.
     */
    @ViewInject(R.id.recycler_view_pro_detail_label)
    RecyclerView recycler_view_pro_detail_label;

    @ViewInject(R.id.price_view_2)
    PriceView price_view_2;

    @ViewInject(R.id.tv_pro_detail_activity)
    TextView tv_pro_detail_activity;

    @ViewInject(R.id.tv_pro_detail_insure_date)
    TextView tv_pro_detail_insure_date;

    @ViewInject(R.id.tv_pro_detail_insure_period)
    TextView tv_pro_detail_insure_period;

    /**
     * Divider that updateDateLimitAndAge hides when the date-limit text is empty.
     */
    @ViewInject(R.id.line)
    View line;

    @ViewInject(R.id.iv_pro_detail_company)
    ImageView iv_pro_detail_company;

    // 投保方案，保障等级
    @ViewInject(R.id.llayout_pro_detail_protected)
    LinearLayout llayout_pro_detail_protected;

    // 投保告知，条款
    @ViewInject(R.id.llayout_pro_detail_insure_notice)
    LinearLayout llayout_pro_detail_insure_notice;
    @ViewInject(R.id.tv_pro_detail_insure_notice)
    TextView tv_pro_detail_insure_notice;

    @ViewInject(R.id.tv_tv_pro_detail_insure_and)
    TextView tv_tv_pro_detail_insure_and;

    @ViewInject(R.id.tv_pro_detail_insure_clause)
    TextView tv_pro_detail_insure_clause;

    @ViewInject(R.id.ll_goldBean_promotion)
    LinearLayout ll_goldBean_promotion;

    @ViewInject(R.id.ll_product_analysis)
    LinearLayout ll_product_analysis;

    @ViewInject(R.id.ll_fragment_root)
    LinearLayout ll_fragment_root;

    @ViewInject(R.id.ll_bottom_bar)
    LinearLayout ll_bottom_bar;

    @ViewInject(R.id.ll_more_entrance)
    LinearLayout ll_more_entrance;

    /**
     * These three are not injected. initTitleView creates them, and it must run before
     * createTitleView, the scroll listener or onResume touch them.
     */
    ImageView iv_pro_detail_back;
    ImageView iv_pro_detail_share;
    ImageView iv_pro_detail_collect;

    /**
     * Index into mProductDetail.planList, not a plan id. lookupPlanId and the plan selector set
     * it, and most requests read the current plan through it.
     */
    int curPlanIndex = 0;
    /**
     * Both start from the intent extras. The sold-out dialogs overwrite them with the replacement
     * plan's ids before reloading.
     */
    int productId = 0;
    int planeId = 0;

    /**
     * Both dialogs are created lazily and set to null by clearCommonVar and after each default
     * rule load, so the next use rebuilds them against fresh data.
     */
    ProtectedDetailDialog mProtectedDetailDialog;
    RestrictDetailDialog mRestrictDetailDialog;

    /**
     * Replaced on each successful getProDetail. Many methods dereference it and its planList
     * without a null check, so they assume a detail has loaded.
     */
    ProductDetail mProductDetail;
    /**
     * Built once per loaded detail by addPlanView and reused across rebuilds until clearCommonVar
     * drops it.
     */
    OptionWidget mProPlanWidget;
    OptionWidget mBaseCoverageWidget;
    /**
     * Rule from getDefaultRestrictRule. Later submissions merge into it, and it is bound into the
     * restrict dialog.
     */
    RestrictRule mRestrictRule;

    ShareDialog shareDialog;
    FMT_BottomBar fragment_BottomBar;

    /**
     * mDialogSoldOutV2 is the one getProDetail opens. showSoldOutDialogV2 dismisses and replaces
     * any earlier instance, so only one exists at a time.
     */
    DialogSoldOut soldOutDialog;
    DialogSoldOutV2 mDialogSoldOutV2;

    // 测试输入产品id
    @ViewInject(R.id.llayout_test_4_input_pro_id)
    LinearLayout llayout_test_4_input_pro_id;
    @ViewInject(R.id.etv_test_4_input_pro_id)
    EditText etv_test_4_input_pro_id;
    @ViewInject(R.id.btn_test_4_input_pro_id)
    Button btn_test_4_input_pro_id;

    /**
     * Set when a collect tap sends the user to the login screen. onResume checks it, clears it and
     * finishes the collect toggle.
     */
    boolean isCollectClick = false;

    /**
     * Renewal data read from the intent. It is passed to the default rule request and to the
     * restrict dialog. oldInsureNum stays null when the extra is absent or 0.
     */
    String renewalInsureNum = null;
    Long oldInsureNum = null;

    /**
     * When true, the sold-out dialog's category option only finishes this screen instead of also
     * opening a new product list.
     */
    private boolean mFromList = false;

    @Override
    protected int getLayoutId() {
        // Layout injected into the @ViewInject fields before init runs.
        return R.layout.act_pro_detail_v2;
    }

    @Override
    public void init() {
        // A missing extra yields 0 for both ids. A plan id of 0 makes lookupPlanId fall back to
        // the first plan.
        productId = getIntent().getIntExtra("pro_id", 0);
        planeId = getIntent().getIntExtra("plan_id", 0);

        renewalInsureNum = getIntent().getStringExtra("insure_num");
        // A long extra of 0 is treated as absent, so oldInsureNum stays null rather than 0.
        long old = getIntent().getLongExtra("old_insure_num", 0);
        if (old != 0) {
            oldInsureNum = old;
        }

        mFromList = getIntent().getBooleanExtra("from_list", false);

        // The entry event goes to both analytics calls, and it is logged even when the id check
        // below then closes the screen.
        HashMap<String, String> mapComment = new HashMap<>();
        mapComment.put("productId", productId + "");
        mapComment.put("planId", planeId + "");
        DraderaClickEvent("CPXQ_JRXQY", mapComment);
        mobClickEvent("CPXQ_JRXQY", mapComment);

        // Without a product id nothing can load, so the screen closes before any view setup or
        // request.
        if (productId == 0) {
            showToast("数据错误!");
            finish();
            return;
        }

        // The base action bar and title are hidden because a custom translucent title view is laid
        // over the banner instead.
        getSupportActionBar().hide();
        getTitleView().setVisibility(View.GONE);
        initTitleView();
        // The request is asynchronous, so the listeners set below are in place before its
        // callbacks run.
        getProDetail(productId, planeId);

        // Passing true marks the restrict dialog as opened from the trial price view. The bottom
        // bar passes false.
        tv_pro_detail_trail_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestrictDetailDialog(true);


                HashMap<String, String> map = new HashMap<>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_BFSS", map);
                mobClickEvent("CPXQ_BFSS", map);
            }
        });

        // Horizontal so the selling-point labels scroll in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_pro_detail_label.setLayoutManager(layoutManager);

        initListener();
    }


    /**
     * Resolves a plan id to its position by linear scan. It resets curPlanIndex to 0 first, so an
     * unknown id, a missing plan list or id 0 all select the first plan. Entries whose basePlanId
     * is null are skipped for matching but still counted. For example, with plan ids 11, 12 and 13
     * and all base ids present, planId 13 gives index 2.
     */
    void lookupPlanId(int planId) {
        curPlanIndex = 0;
        if (mProductDetail == null || mProductDetail.planList == null) {
            return;
        }
        int index = 0;
        for (PlanDto planDto : mProductDetail.planList) {
            if (planDto.basePlanId != null) {
                if (planDto.planId.intValue() == planId) {
                    curPlanIndex = index;
                    return;
                }
            }
            index++;
        }
    }

    /**
     * Sets up the collect state, the share and collect clicks, and the scroll-driven title fade.
     * It runs after each detail load and each plan change, and it reads the current plan through
     * curPlanIndex.
     */
    void createTitleView(int planIndex) {
        if (!PrefsHelper.getInstance(mContext).isLogin()) {
            getCollectState();
            submitZuji(true);
        } else {
            iv_pro_detail_collect.setSelected(false);
        }

        // Tapping either flips the collect state via submitCollect or sends the user to log in and
        // flags isCollectClick. The icon itself changes only when the server confirms.
        iv_pro_detail_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!PrefsHelper.getInstance(mContext).isLogin()) {
                    boolean isCollect = !iv_pro_detail_collect.isSelected();
                    submitCollect(isCollect);
                } else {
                    isCollectClick = true;
                    startActivity(ACT_Login.class, ActivityAnim.TransitionType.RIGHT_IN);
                }

                // The analytics event is recorded whichever branch ran.
                HashMap<String, String> map = new HashMap<>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_SCCP", map);
                mobClickEvent("CPXQ_SCCP", map);
            }
        });

        iv_pro_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toGetShareId();
            }
        });

        // Scroll distance over which the title goes from transparent to opaque: banner height
        // minus title height. For example, a 600 px banner and a 150 px title give 450.
        final int maxDis = mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_banner)
                - mContext.getResources().getDimensionPixelOffset(R.dimen.activity_title_height);
        scroll_view_pro_detail.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows linearly with scroll and is capped at 255, then placed in the top
                // byte over white. With maxDis 450, y 225 gives alpha 127 and color 0x7FFFFFFF. y
                // 900 clamps to 0xFFFFFFFF.
                int alpha = y * 255 / maxDis;
                alpha = alpha <= 255 ? alpha : 255;
                int color = alpha << 24 | 0xffffff;

                dradera_title_view.setTitleBackgroundColor(color);

                float degreeAlpha = 1f;
                // Icon opacity follows 1 - sin(y·π/maxDis). It is 1 at the top, lowest at maxDis/2
                // and back to 1 at maxDis. Past maxDis it stays 1. With maxDis 450, y 225 gives 0.
                if (y <= maxDis) {
                    degreeAlpha = 1f - (float) Math.sin(y * Math.PI / maxDis);
                }

                // An exact zero is raised to 0.1 so the icons never become fully invisible.
                if (degreeAlpha == 0f) {
                    degreeAlpha = 0.1f;
                }

                // The dark and white icon sets swap at maxDis/2, which is where the opacity above
                // is lowest, so the swap happens while the icons are faintest.
                if (y < (maxDis >> 1)) {
                    iv_pro_detail_back.setImageResource(R.drawable.ic_pro_detail_back);
                    iv_pro_detail_share.setImageResource(R.drawable.ic_pro_detail_share);
                    iv_pro_detail_collect.setImageResource(R.drawable.ic_collect);
                } else {
                    iv_pro_detail_back.setImageResource(R.drawable.ic_pro_detail_back_white);
                    iv_pro_detail_share.setImageResource(R.drawable.ic_pro_detail_share_white);
                    iv_pro_detail_collect.setImageResource(R.drawable.ic_collect_white);
                }

                iv_pro_detail_back.setAlpha(degreeAlpha);
                iv_pro_detail_share.setAlpha(degreeAlpha);
                iv_pro_detail_collect.setAlpha(degreeAlpha);

            }
        });
    }

    /**
     * Asks the server whether the current plan is collected and reflects the answer on the collect
     * icon. Failures leave the icon unchanged. It reads planList at curPlanIndex, so a detail must
     * be loaded.
     */
    private void getCollectState() {
        int userId = PrefsHelper.getInstance(mContext).getUserId();
        int productId = this.productId;
        int planId = mProductDetail.planList.get(curPlanIndex).planId;
        ApiClient.getInstance(mContext).queryCollectState(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Boolean.parseBoolean yields true only for the text "true" (any case). Null or
                // any other payload shows the icon as not collected.
                boolean isCollect = Boolean.parseBoolean(responseBean.getData());
                setCollectImage(isCollect);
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
        }, userId, productId, planId, true);
    }

    private void setCollectImage(boolean isCollect) {
        iv_pro_detail_collect.setSelected(isCollect);
    }

    /**
     * Fetches a share id for the current trial parameters, then opens the share dialog. The
     * progress indicator brackets the request through onPreExecute and onFinished.
     */
    void toGetShareId() {
        ApiClient.getInstance(mContext).fetchShareId(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBean.getData());
                    // optString returns an empty string when shareId is missing, and that empty
                    // value still goes into the share link.
                    String shareId = jsonObject.optString("shareId");

                    setShareDialog(mProductDetail
                            , mProductDetail.planList.get(curPlanIndex)
                            , shareId);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("productId", productId + "");
                    map.put("planId", planeId + "");
                    DraderaClickEvent("CPXQ_FXCP", map);
                    mobClickEvent("CPXQ_FXCP", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据解析错误");
                }

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, getTrialShareInfo());
    }

    /**
     * Shared by the restrict dialog and the protected-item dialog. It builds a fresh RuleParam for
     * the current plan from the changed genes and the gene's previous value, then submits it. The
     * result flows back to the dialogs through submitRestrictRule.
     */
    RestrictDetailDialog.RestrictChangeListener mOnRestrictChange = new RestrictDetailDialog.RestrictChangeListener() {
        @Override
        public void onRestrictChange(List<GeneParam> changeGenes, GeneParam last, RestrictSubmitter submitter) {
            RuleParam ruleParam = getRuleParam(curPlanIndex);
            ruleParam.optGeneOldValue = last;
            // Kept so that later share requests can send the same previous-value gene through
            // getTrialShareInfo.
            lastChangeGeneParam = last;
            ruleParam.genes = changeGenes;
            submitRestrictRule(ruleParam, submitter);

        }
    };

    /**
     * The area picker already supplies a resolved rule, so it is applied straight to the manager
     * and the views without another submitRestrictRule request.
     */
    GeneAreaPickerDialog.AreaChangeListener mOnAreaChangeListener = new GeneAreaPickerDialog.AreaChangeListener() {
        @Override
        public void onAreaChanger(RestrictRule restrictRule, GeneParam last) {
            RestrictGeneManager.getInstance().updateRules(restrictRule, mContext);
            lastChangeGeneParam = last;
            createProtectedView(false, true);
            updatePrice(restrictRule.trialPrice);
            updateDateLimitAndAge();
        }
    };

    /**
     * Snapshot of the current selection: the plan's ids plus the manager's present genes and area.
     * It is sent when requesting a share id.
     */
    public RuleParam getTrialShareInfo() {
        RuleParam ruleParam = getRuleParam(curPlanIndex);
        ruleParam.optGeneOldValue = lastChangeGeneParam;
        ruleParam.genes = RestrictGeneManager.getInstance().getGenes();
        ruleParam.area = RestrictGeneManager.getInstance().getArea();
        return ruleParam;
    }

    /**
     * The parameter is a plan index, not an id. Returns null when no detail is loaded or the index
     * is out of range. For example, with two plans index 2 gives null. Callers that submit changes
     * use the result directly.
     */
    public RuleParam getRuleParam(int curPlanId) {
        RuleParam ruleParam = null;
        if (mProductDetail != null && mProductDetail.planList != null &&
                mProductDetail.planList.size() > curPlanId) {
            PlanDto planDto = mProductDetail.planList.get(curPlanId);
            ruleParam = new RuleParam(mContext, mProductDetail.productId.intValue(), planDto.planId.intValue(),
                    mProductDetail.baseProductId.intValue(), planDto.basePlanId.intValue(), RestrictGeneManager.getInstance().getCityCode());
        }

        return ruleParam;
    }

    /**
     * Reports the current plan to the server with the browse flag. A false data payload shows a
     * failure toast. It needs mProductDetail and a valid curPlanIndex.
     */
    private void submitZuji(final boolean isBrowse) {
        int userId = PrefsHelper.getInstance(mContext).getUserId();
        int productId = this.productId;
        int planId = mProductDetail.planList.get(curPlanIndex).planId;
        ApiClient.getInstance(mContext).submitZuji(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                boolean isSuccess = Boolean.parseBoolean(responseBean.getData());
                if (isSuccess) {
                    if (isBrowse) {
                    }
                } else {
                    showToast("添加足迹失败");
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, userId, productId, planId, true, 0, isBrowse);
    }

    /**
     * Sends the desired collect state. Only a "true" payload updates the icon's selected state and
     * shows the matching toast, so the icon never runs ahead of the server.
     */
    private void submitCollect(final boolean isCollect) {
        int userId = PrefsHelper.getInstance(mContext).getUserId();
        int productId = this.productId;
        int planId = mProductDetail.planList.get(curPlanIndex).planId;

        ApiClient.getInstance(mContext).submitCollect(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                boolean isSuccess = Boolean.parseBoolean(responseBean.getData());
                if (isSuccess) {
                    iv_pro_detail_collect.setSelected(isCollect);
                    if (isCollect) {
                        showToast("添加收藏成功！");
                    } else {
                        showToast("取消收藏成功！");
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, userId, productId, planId, true, isCollect);

    }

    /**
     * Builds share content for one plan. The click link comes from a string resource formatted
     * with the product id, plan id and share id. The title is the product name followed by the
     * plan name. A new dialog is created on every call.
     */
    public void setShareDialog(ProductDetail detail, PlanDto planDto, String shareId) {
        ShareInfo shareInfo = new ShareInfo();
        String shareUrl = getString(R.string.pro_detail_share_to_h5,
                detail.productId,
                planDto.planId,
                shareId);

        shareInfo.setTitle(detail.productName
                + planDto.planName);
        shareInfo.setContent(getString(R.string.pro_detail_share_info));
        shareInfo.setImageUrl("https://images.brand.example/short/h5/share-logo.jpg");
        shareInfo.setClickLink(shareUrl);

        shareDialog = new ShareDialog(mContext, shareInfo);

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }


    /**
     * Creates the older sold-out dialog only when a replacement plan exists. Accepting it swaps
     * the ids for the replacement's and reloads the detail in place. Without a replacement, only a
     * dialog made by an earlier call can be shown.
     */
    public void showSoldOutDialog() {

        if (mProductDetail.replacePlan != null) {
            soldOutDialog = new DialogSoldOut(mContext);
            soldOutDialog.setReplacementCallback(new DialogSoldOut.ReplacementCallback() {
                @Override
                public void onClickViewReplacementCallBack() {
                    soldOutDialog.dismiss();
                    try {
                        productId = mProductDetail.replacePlan.productId;
                        planeId = mProductDetail.replacePlan.planId;
                        getProDetail(productId, planeId);
                    } catch (Exception ex) {
                    }
                }
            });
        }

        if (soldOutDialog != null && !soldOutDialog.isShowing()) {
            soldOutDialog.show();
        }
    }

    /**
     * Replaces any earlier dialog so only one is ever attached. It is told whether the bottom bar
     * has customer service; the KF update listener in initBottomBarView refreshes it later.
     * Nothing happens without a replacement plan.
     */
    public void showSoldOutDialogV2() {
        if (mProductDetail != null && mProductDetail.replacePlan != null) {
            if (mDialogSoldOutV2 != null) {
                if (mDialogSoldOutV2.isShowing()) {
                    mDialogSoldOutV2.dismiss();
                }
                mDialogSoldOutV2 = null;
            }
            mDialogSoldOutV2 = new DialogSoldOutV2(this, mProductDetail.replacePlan,
                    fragment_BottomBar != null ? fragment_BottomBar.hasKF() : false);
            mDialogSoldOutV2.setSoldOutListener(new DialogSoldOutV2.SoldOutListener() {
                @Override
                public void onClickViewReplacementCallBack(final int type) {

                    // Type 0 opens chat through the bottom bar. Type 1 leaves for the product's
                    // category list. Type 2 reloads this screen with the replacement plan. Every
                    // type then dismisses the dialog.
                    switch (type) {
                        case 0:
                            if (fragment_BottomBar != null) {
                                fragment_BottomBar.toChat();
                            }
                            break;
                        case 1:
                            if (!mFromList) {
                                TreeNodeRps rps = new TreeNodeRps();
                                // The category is passed to the list screen as a TreeNodeRps
                                // holding the detail's category id and name.
                                rps.id = mProductDetail.categoryId + "";
                                rps.text = mProductDetail.categoryName;
                                putExtra("intent_data", rps);
                                startActivity(ACT_ProListV2.class, ActivityAnim.TransitionType.RIGHT_IN);
                            }
                            // Finishing in both cases means that, when opened from a list, the
                            // user lands back on that list rather than on a second copy.
                            finish();
                            break;
                        case 2:
                            productId = mProductDetail.replacePlan.productId;
                            planeId = mProductDetail.replacePlan.planId;
                            getProDetail(productId, planeId);
                            break;
                        default:
                            break;
                    }

                    mDialogSoldOutV2.dismiss();
                }
            });
            mDialogSoldOutV2.show();
        }
    }

    /**
     * Delegates to the bottom bar fragment. It does nothing before initBottomBarView has created
     * that fragment.
     */
    public void toChat() {
        if (fragment_BottomBar != null) {
            fragment_BottomBar.toChat();
        }
    }

    /**
     * Loads a product and rebuilds the screen. Success clears cached widgets and dialogs first, so
     * nothing from the previous product is reused. The progress indicator opened here is closed by
     * getDefaultRestrictRule's onFinished, because this onFinished is empty. The other exits close
     * it themselves.
     */
    public void getProDetail(int productId, int planId) {
        ApiClient.getInstance(mContext).fetchProDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                clearCommonVar();
                mProductDetail = JsonUtils.fromJson(responseBean.getData(), ProductDetail.class);
                if (mProductDetail != null) {
                    hideNoDataView();
                    // Uses the planId argument of this call, so a sold-out replacement or a plan
                    // id from the intent selects the matching plan.
                    lookupPlanId(planId);
                    createTitleView(curPlanIndex);
                    updateView4ChangePlan();

                    // The default rule depends on the plan resolved just above. A null RuleParam
                    // means the index has no plan, so the spinner is closed here since no rule
                    // request will close it.
                    RuleParam ruleParam = getRuleParam(curPlanIndex);
                    if (ruleParam != null) {
                        getDefaultRestrictRule(ruleParam);
                    } else {
                        showToast("数据异常");
                        toCloseProgressMsg();
                    }

                    // The sold-out dialog opens only when a replacement exists and soldOut()
                    // holds, after the rule request has already started.
                    if (mProductDetail.replacePlan != null && mProductDetail.soldOut()) {
                        showSoldOutDialogV2();
                    }

                } else {
                    toCloseProgressMsg();
                    showNoDataView();
                }

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                toCloseProgressMsg();
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, productId);
    }

    /**
     * Hides the whole detail layout and configures the placeholder's image, text and button every
     * time, so it does not depend on its earlier state.
     */
    public void showNoDataView() {
        rl_pro_detail_view.setVisibility(View.GONE);
        ll_no_product.setVisibility(View.VISIBLE);
        ll_no_product.setImageVisible(true);
        ll_no_product.setTextViewVisible(true);
        ll_no_product.setButtonVisible(true);
        ll_no_product.setImage(R.drawable.no_product);
        ll_no_product.setTextViewText(R.string.no_product_text);
        ll_no_product.setButtonText(R.string.no_product_back_to_firstpage);
    }

    /**
     * Called on each successful load, so a reload after showNoDataView brings the detail back.
     */
    public void hideNoDataView() {
        rl_pro_detail_view.setVisibility(View.VISIBLE);
        ll_no_product.setVisibility(View.GONE);
    }

    /**
     * Fetches the default rule for a plan, including renewal numbers when present. A parsed rule
     * seeds the manager and renders the protected items with the default base coverage, price and
     * date/age texts. It then resets the change history and drops both dialogs so they rebind to
     * the new rule.
     */
    private void getDefaultRestrictRule(RuleParam ruleParam) {

        ApiClient.getInstance(mContext).fetchDefaultRule(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mRestrictRule = JsonUtils.fromJson(responseBean.getData(), RestrictRule.class);
                if (mRestrictRule != null) {
                    RestrictGeneManager.getInstance().initRules(mRestrictRule, mContext);
                    createProtectedView(false, true);
                    updatePrice(mRestrictRule.trialPrice);
                    updateDateLimitAndAge();

                    lastChangeGeneParam = null;
                    mRestrictDetailDialog = null;
                    mProtectedDetailDialog = null;
                }

                // Runs even when the rule failed to parse, so the selling points still follow the
                // current plan.
                updateProSellPoint(mProductDetail.planList.get(curPlanIndex).labelList);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, ruleParam, renewalInsureNum, oldInsureNum);
    }

    /**
     * Submits changed genes. On success the reply is merged into mRestrictRule, pushed to the
     * manager and re-rendered, and the restrict dialog is rebound. Because
     * initRestrictDetailDialog creates that dialog when absent, it is always notified after
     * success. A failure reports only the message to the caller's submitter.
     */
    private void submitRestrictRule(RuleParam ruleParam, final RestrictSubmitter mSubmitRestrictCallback) {
        ApiClient.getInstance(mContext).submitRestrictRule(new ResponseCallback() {
            @Override
            public void onPreExecute(String path) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                RestrictRule rule = JsonUtils.fromJson(responseBean.getData(), RestrictRule.class);
                if (rule != null) {
                    mRestrictRule.merge(rule);
                    RestrictGeneManager.getInstance().updateRules(rule, mContext);
                    createProtectedView(false, true);
                    updatePrice(rule.trialPrice);
                    updateDateLimitAndAge();

                    initRestrictDetailDialog(true);

                    if (mSubmitRestrictCallback != null) {
                        mSubmitRestrictCallback.submitRestrict(rule, null);
                    }

                    if (mProtectedDetailDialog != null) {
                        mProtectedDetailDialog.submitRestrict(rule, null);
                    }

                    if (mRestrictDetailDialog != null) {
                        mRestrictDetailDialog.submitRestrict(rule, null);
                    }

                    // The server may return a notice with an otherwise successful rule, and it is
                    // shown as a toast.
                    if (!TextUtils.isEmpty(rule.noticeMsg)) {
                        showToast(rule.noticeMsg);
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                if (mSubmitRestrictCallback != null) {
                    mSubmitRestrictCallback.submitRestrict(null, responseBean.getMsg());
                }
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, ruleParam);

    }

    /**
     * Shows the plan's promotion image when a URL is given. The same drawable serves as
     * placeholder and error image. A null URL hides the view.
     */
    public void updateSalesPromotionLables(PlanDto planData) {
        if (planData.labelUrlAndroidDetail != null) {
            iv_promotion_sales_img.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().display(iv_promotion_sales_img
                    , planData.labelUrlAndroidDetail
                    , R.drawable.huodong2x
                    , R.drawable.huodong2x);
        } else {
            iv_promotion_sales_img.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the container's views, then adds a new FMT_ProPic for the plan. Each plan change
     * repeats this.
     */
    public void initProductAnalysisView(PlanDto planData) {
        ll_product_analysis.removeAllViews();

        FMT_ProPic fmt_proPic = new FMT_ProPic();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mPlanData", planData);
        fmt_proPic.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_product_analysis, fmt_proPic).commit();


    }

    /**
     * Rebuilds the bottom bar fragment for the plan. Its main button opens the restrict dialog in
     * non-trial mode. When its customer-service info updates, any open sold-out dialog is
     * refreshed so its chat option matches.
     */
    public void initBottomBarView(ProductDetail detail, PlanDto planData) {
        ll_bottom_bar.removeAllViews();

        fragment_BottomBar = new FMT_BottomBar();
        fragment_BottomBar.setmBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestrictDetailDialog(false);

                HashMap<String, String> map = new HashMap<>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_LJTB", map);
                mobClickEvent("CPXQ_LJTB", map);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("mProductDetail", detail);
        bundle.putSerializable("mPlanData", planData);
        fragment_BottomBar.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.ll_bottom_bar, fragment_BottomBar).commit();

        fragment_BottomBar.setUpdateKFListener(new FMT_BottomBar.OnUpdateKFListener() {

            @Override
            public void onUpdate(MyAdviserSimple response) {
                if (mDialogSoldOutV2 != null) {
                    mDialogSoldOutV2.refreshKF();
                }
            }
        });
    }

    /**
     * Reviews are keyed by product id only, so plan changes reload the same product's reviews.
     */
    public void initCommentView(int productId) {
        ll_fragment_root.removeAllViews();

        FMT_Customer_Evaluation fmt_customer_evaluation = new FMT_Customer_Evaluation();
        Bundle args = new Bundle();
        args.putInt("ProductID", productId);
        fmt_customer_evaluation.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_root, fmt_customer_evaluation).commit();
    }

    /**
     * Resets everything tied to one loaded product, so getProDetail's rebuild creates the plan
     * widget, coverage widget and dialogs afresh.
     */
    public void clearCommonVar() {
        mProductDetail = null;
        mProPlanWidget = null;
        mBaseCoverageWidget = null;
        mRestrictRule = null;
        mProtectedDetailDialog = null;
        mRestrictDetailDialog = null;
    }

    /**
     * Refreshes every plan-dependent section for curPlanIndex and returns silently when that index
     * has no plan. The rule-dependent parts (price, protected items) are left to the default rule
     * request that callers start afterward.
     */
    void updateView4ChangePlan() {
        if (mProductDetail == null || mProductDetail.planList == null ||
                mProductDetail.planList.size() <= curPlanIndex) {
            return;
        }

        PlanDto planData = mProductDetail.planList.get(curPlanIndex);

        updateNoticeAndClause(planData);

        updateSalesPromotionLables(planData);

        updateGoldBeanActivitiesView(planData);

        initHeaderView(mProductDetail, planData);

        initProductAnalysisView(planData);

        initCommentView(productId);

        initMoreEntranceView(planData);

        initBottomBarView(mProductDetail, planData);
    }


    /**
     * Adds one row per gold-bean activity, tinted with the plan's color when one is given.
     * Color.parseColor throws on text it cannot parse. A row click opens the activity's app URL in
     * a web view, or the promotion list when the URL is empty.
     */
    public void updateGoldBeanActivitiesView(PlanDto planData) {
        ll_goldBean_promotion.removeAllViews();

        if (planData.goldActivityList != null) {
            ll_goldBean_promotion.setVisibility(View.VISIBLE);
        } else {
            ll_goldBean_promotion.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < planData.goldActivityList.size(); i++) {
            final GoldActivityInfoRps goldActivityInfoRps = planData.goldActivityList.get(i);

            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_sales__promotion, null);
            LinearLayout ll_sales_promote = (LinearLayout) view.findViewById(R.id.ll_sales_promote);
            TextView tv_goldBean_info = (TextView) view.findViewById(R.id.tv_goldBean_info);

            if (!TextUtils.isEmpty(planData.colorAndroid)) {
                ll_sales_promote.setBackgroundColor(Color.parseColor
                        (planData.colorAndroid));

            }

            if (!TextUtils.isEmpty(goldActivityInfoRps.activityName)) {
                tv_goldBean_info.setText(goldActivityInfoRps.activityName);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goldActivityInfoRps.activityAppUrl != null && !TextUtils.isEmpty(goldActivityInfoRps.activityAppUrl)) {
                        ACT_WebView.startHere(ACT_ProDetailV2_backup.this, "", goldActivityInfoRps.activityAppUrl, true);
                    } else {
                        //跳转到推广列表・
                        putExtra("intent_data", goldActivityInfoRps);
                        startActivity(ACT_ProListV2.class, ActivityAnim.TransitionType.RIGHT_IN);
                    }
                }
            });
            ll_goldBean_promotion.addView(view);
        }
    }

    /**
     * Like the other fragment sections, the container is cleared of views and a new
     * FMT_MoreEntrance is added for the plan.
     */
    public void initMoreEntranceView(PlanDto planData) {
        ll_more_entrance.removeAllViews();
        FMT_MoreEntrance fmt_moreEntrance = new FMT_MoreEntrance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mPlanData", planData);
        fmt_moreEntrance.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_more_entrance, fmt_moreEntrance).commit();
    }

    /**
     * The notice link shows when the plan has instructions, and the clause link shows when either
     * provision text exists. The "and" joiner shows only when both are visible. For example, no
     * instructions but a master provision gives a visible container and clause, with the joiner
     * hidden.
     */
    void updateNoticeAndClause(PlanDto planData) {
        if (planData.insuranceInstructionList != null && planData.insuranceInstructionList.size() > 0) {
            tv_pro_detail_insure_notice.setVisibility(View.VISIBLE);
            llayout_pro_detail_insure_notice.setVisibility(View.VISIBLE);
        } else {
            llayout_pro_detail_insure_notice.setVisibility(View.GONE);
            tv_pro_detail_insure_notice.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(planData.additionalProvision) && TextUtils.isEmpty(planData.masterProvision)) {
            tv_pro_detail_insure_clause.setVisibility(View.GONE);
            tv_tv_pro_detail_insure_and.setVisibility(View.GONE);
        } else {
            llayout_pro_detail_insure_notice.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_clause.setVisibility(View.VISIBLE);

            if (tv_pro_detail_insure_notice.getVisibility() == View.VISIBLE) {
                tv_tv_pro_detail_insure_and.setVisibility(View.VISIBLE);
            } else {
                tv_tv_pro_detail_insure_and.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last gene's previous value from a coverage pick, dialog change or area change. Share
     * requests send it, and a new default rule resets it to null.
     */
    GeneParam lastChangeGeneParam = null;

    /**
     * Rebuilds the protected section from scratch in a fixed order: plan selector, base coverage
     * selector, then items. isShowAll picks the full or short item list. updateBase forces the
     * coverage selector to be rebuilt from the manager's current gene.
     */
    private void createProtectedView(boolean isShowAll, boolean updateBase) {
        llayout_pro_detail_protected.removeAllViews();

        addPlanView();
        addBaseCoverageView(updateBase);
        addProtectedItem(isShowAll);
    }

    /**
     * The plan selector exists only when the product has more than one plan and is built once per
     * detail. Choosing a plan re-renders the plan sections, resets the title view and requests
     * that plan's default rule.
     */
    private void addPlanView() {
        if (mProPlanWidget == null && mProductDetail != null && mProductDetail.planList != null &&
                mProductDetail.planList.size() > 1) {
            mProPlanWidget = new OptionWidget(this, getPlanNameList());
            mProPlanWidget.setTitle(getString(R.string.select_pro_plan));
            mProPlanWidget.setSelectIndex(curPlanIndex);
            mProPlanWidget.setOnItemClick(new CoverageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int pos2) {
                    curPlanIndex = position;
                    updateView4ChangePlan();

                    createTitleView(curPlanIndex);
                    getDefaultRestrictRule(getRuleParam(position));
                }
            });
        }

        if (mProPlanWidget != null) {
            addWidget2ProtectedLayout(mProPlanWidget);
        }
    }

    /**
     * Rebuilds the base coverage selector when it is absent or useDefault is set, and only when
     * the coverage gene offers more than one option. Otherwise the existing widget, if any, is
     * added unchanged. A null widget is ignored by addWidget2ProtectedLayout.
     */
    private void addBaseCoverageView(boolean useDefault) {
        if (mBaseCoverageWidget == null || useDefault) {
            final RestrictGene gene = RestrictGeneManager.getInstance().getCoverageGene();
            final List<RestrictDictionary> dicList = getCoverageItemList(gene);
            if (dicList != null && dicList.size() > 1) {
                mBaseCoverageWidget = new OptionWidget(this, getCoverageNamList(dicList));
                mBaseCoverageWidget.setTitle(gene.getName());
                mBaseCoverageWidget.setSelectText(gene.getDefaultValueWithUnit());
                mBaseCoverageWidget.setOnItemClick(new CoverageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int pos2) {
                        // position is the newly chosen option and pos2 is sent as the old value.
                        // Both index the flattened list from getCoverageItemList, and both take
                        // the unit form when the gene's default carries a unit.
                        GeneParam geneParam = new GeneParam();
                        GeneParam geneParam2 = new GeneParam();
                        geneParam.key = gene.key;
                        geneParam.protectItemId = gene.protectItemId;
                        geneParam2.key = gene.key;
                        geneParam2.protectItemId = gene.protectItemId;
                        if (gene.isDefauleValueNeedUnit()) {
                            geneParam.value = dicList.get(position).getValueWithUnit();
                            geneParam2.value = dicList.get(pos2).getValueWithUnit();
                        } else {
                            geneParam.value = dicList.get(position).getValue();
                            geneParam2.value = dicList.get(pos2).getValue();
                        }

                        // The manager combines the changed gene with the other current genes into
                        // the list the server expects.
                        List<GeneParam> parms = RestrictGeneManager.getInstance().buildGenes
                                (geneParam);
                        RuleParam ruleParam = getRuleParam(curPlanIndex);
                        ruleParam.optGeneOldValue = geneParam2;
                        lastChangeGeneParam = geneParam2;
                        ruleParam.genes = parms;

                        // The gene's default is set before the reply arrives, so a rebuild shows
                        // the chosen value even while the request is pending.
                        gene.defaultValue = geneParam.value;
                        submitRestrictRule(ruleParam, new RestrictSubmitter() {
                            @Override
                            public void submitRestrict(RestrictRule restrictRule, String errorMsg) {
                                if (restrictRule != null) {
                                    // The manager already holds the rules updated in submitRestrictRule.
                                }
                            }
                        });
                    }
                });
            }
        }

        addWidget2ProtectedLayout(mBaseCoverageWidget);
    }

    /**
     * Asks the manager to walk the trial items, limited or not by isShowAll, and turns each into a
     * row. Its return value decides whether the show-all or show-less toggle is appended.
     */
    private void addProtectedItem(final boolean isShowAll) {
        LinearLayout.LayoutParams ll_line_params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 1);

        final int hor_space = getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = hor_space;
        params.rightMargin = hor_space;

        ll_line_params.leftMargin = hor_space;
        ll_line_params.rightMargin = hor_space;
        boolean getAll = RestrictGeneManager.getInstance().forEachItem(new RestrictGeneManager.TrialItemCallback() {
            @Override
            public void showItem(RTrialItem item, RestrictGene restrictGene, boolean showDash) {
                // For items without a gene the text is the full premium with unit. For items with
                // a gene it is always replaced by the block below.
                String desp = "";
                if (restrictGene != null) {
                    desp = restrictGene.defaultValue;
                } else {
                    desp = item.getFullPremiumWithUnit();
                }

                // An empty default reads as a prompt to choose more when options exist, or as
                // cannot-insure when none do. Input-type genes get the first option's unit
                // appended. For example, default 50 with unit text 万 gives 50万.
                if (restrictGene != null) {
                    desp = restrictGene.defaultValue;
                    if (TextUtils.isEmpty(desp)) {
                        if (restrictGene.dictionaryList != null && restrictGene.dictionaryList.size() > 0) {
                            desp = getString(R.string.gene_select_more);
                        } else {
                            desp = getString(R.string.can_not_insure);
                        }
                    } else {
                        if (restrictGene.getControlType() == RestrictGeneManager.GeneControlType.C_T_INPUT) {
                            if (restrictGene.dictionaryList != null && restrictGene.dictionaryList.size() > 0) {
                                desp += restrictGene.dictionaryList.get(0).getUnitText();
                            }
                        }
                    }
                }

                LinearLayout itemView = getProtectedItemWidget(item, desp);
                addWidget2ProtectedLayout(itemView, params);

                if (showDash) {
                    itemView.findViewById(R.id.ll_line_dash).setVisibility(View.VISIBLE);
                }
                return;
            }
        }, isShowAll);

        // The toggle rebuilds the section with the opposite isShowAll. It passes updateBase false,
        // so the current coverage selector is reused.
        if (getAll) {
            View view = mInflater.inflate(R.layout.see_more_protected_item, null);
            final TextView tv_see_more = (TextView) view.findViewById(R.id.tv_see_more);

            if (isShowAll) {
                tv_see_more.setText(R.string.protected_view_little);
                tv_see_more.setSelected(true);

            } else {
                tv_see_more.setText(R.string.protected_view_all);
                tv_see_more.setSelected(false);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowAll) {
                        createProtectedView(false, false);
                    } else {
                        createProtectedView(true, false);
                    }
                }
            });

            addWidget2ProtectedLayout(view);
        }
    }

    /**
     * Both overloads skip null views, so callers may pass widgets that were never built.
     */
    private void addWidget2ProtectedLayout(View v) {
        if (v != null) {
            llayout_pro_detail_protected.addView(v);
        }
    }

    private void addWidget2ProtectedLayout(View v, LinearLayout.LayoutParams params) {
        if (v != null) {
            llayout_pro_detail_protected.addView(v, params);
        }
    }

    /**
     * Names are taken in planList order, so a selector position equals the plan index used for
     * curPlanIndex.
     */
    private List<String> getPlanNameList() {
        List<String> strings = new ArrayList<>();

        for (PlanDto planDto : mProductDetail.planList) {
            strings.add(planDto.planName);
        }
        return strings;
    }

    /**
     * Flattens each top-level dictionary's nested dictionaries into one list, which is the list
     * the coverage selector positions index into. Returns null when the gene is missing or has no
     * dictionaries.
     */
    private List<RestrictDictionary> getCoverageItemList(RestrictGene restrictGene) {
        List<RestrictDictionary> stringList = null;
        if (restrictGene != null && restrictGene.dictionaryList != null && restrictGene.dictionaryList.size() > 0) {
            stringList = new ArrayList<>();

            for (RestrictDictionary dic : restrictGene.dictionaryList) {
                List<RestrictDictionary> dicList = dic.getDictionary();
                for (RestrictDictionary tmpDic : dicList) {
                    stringList.add(tmpDic);
                }
            }
        }

        return stringList;
    }

    /**
     * Selector labels always use the value with its unit.
     */
    private List<String> getCoverageNamList(List<RestrictDictionary> dictionaryList) {
        List<String> strings = new ArrayList<>();
        for (RestrictDictionary data : dictionaryList) {
            strings.add(data.getValueWithUnit());
        }
        return strings;
    }

    /**
     * Shared by every protected-item row. The dialog is created once and wired to
     * mOnRestrictChange. Each click shows the RTrialItem stored in the row's tag by
     * getProtectedItemWidget.
     */
    private View.OnClickListener mProtectedItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mProtectedDetailDialog == null) {
                mProtectedDetailDialog = new ProtectedDetailDialog(mContext);
                mProtectedDetailDialog.setRestrictListener(mOnRestrictChange);
            }

            mProtectedDetailDialog.showTrialItem((RTrialItem) view.getTag());

            if (!mProtectedDetailDialog.isShowing()) {
                mProtectedDetailDialog.show();
            }

        }
    };

    /**
     * The item name and description are passed through CachePrefs.formatText with limits 10 and 6.
     * The item is stored as the tag that the shared click listener reads back.
     */
    private LinearLayout getProtectedItemWidget(RTrialItem trialItem, String desp) {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.pro_detail_v2_summary_text, null);
        SummaryTextView stv_cotent = (SummaryTextView) item.findViewById(R.id.stv_cotent);
        stv_cotent.setSummary(CachePrefs.formatText(trialItem.getName(), 10),
                CachePrefs.formatText(desp, 6), 0);
        stv_cotent.setNextImageResource(R.drawable.ic_to_next_arrow);
        stv_cotent.setTag(trialItem);
        stv_cotent.setOnClickListener(mProtectedItemClickListener);
        stv_cotent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.min_item_height_s));

        return item;
    }

    /**
     * Counts above 10000 are shown in units of 万 rounded to two decimals. For example, 123456
     * becomes 12.3456, then 1234.56 rounds to 1235, giving 12.35万. Exactly 10000 shows as 10000,
     * and negative counts hide the text.
     */
    public void initHeaderView(final ProductDetail productDetail, PlanDto planData) {
        tv_pro_detail_name.setText(productDetail.productName + planData.planName);

        if (productDetail.saleCount >= 0) {
            tv_pro_detail_sell_count.setVisibility(View.VISIBLE);
            if (productDetail.saleCount > 10000) {
                float saleCount = Math.round(productDetail.saleCount / 10000f * 100f) / 100f;
                tv_pro_detail_sell_count.setText(saleCount + "万");
            } else {
                tv_pro_detail_sell_count.setText(((int) productDetail.saleCount) + "");
            }
        } else {
            tv_pro_detail_sell_count.setVisibility(View.GONE);
        }

        // Video info and the large image go to the video view together.
        hzVideoView.setMedia(planData.vedioInfo, planData.bigProductImg);
        packageAudio(planData.audioInfo);
    }

    //播放语音
    private void packageAudio(final MediaInfo mediaInfo) {

        // The audio strip and its player exist only when the plan has an audio URL.
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getUrl())) {
            initAudioPlayListener(mediaInfo);
            llayout_counselor_audio.setVisibility(View.VISIBLE);
        } else {
            llayout_counselor_audio.setVisibility(View.GONE);
        }
    }

    //初始化语音
    private void initAudioPlayListener(final MediaInfo mediaInfo) {

        // Toggles between pause and play. When the player's state is 0 it reloads the clip through
        // preparedAudio instead of calling play.
        iv_counselor_audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().pause();
                    setAudioPlayIcon(true);
                } else {
                    if (AudioPlayer.getInstance().getState() == 0) {
                        preparedAudio(mediaInfo);
                    } else {
                        AudioPlayer.getInstance().play();
                        setAudioPlayIcon(false);

                    }
                }

            }
        });
        // Preloads right away so the total duration is on screen before the first tap.
        preparedAudio(mediaInfo);

    }

    //播放语音执行相关代码
    private void preparedAudio(final MediaInfo mediaInfo) {
        // Loads the URL and listens for player events. Times are shown as mm : ss. For example,
        // 125000 ms is 125 s, shown as 02 : 05.
        AudioPlayer.getInstance().load(mediaInfo.getUrl()).setListener(new AudioPlayer.AudioPlayListener() {
            @Override
            public void onPrepared() {
                setAudioPlayIcon(true);
                int duration = AudioPlayer.getInstance().getDuration() / 1000;
                tv_counselor_audio_time.setText
                        (getTwoBitForTime(duration / 60) + " : " + getTwoBitForTime(duration % 60));
            }

            @Override
            public void onUpdate(int playedTime, int totalDuration, int progress) {
                // Progress is the played share as a percentage. For example, 62500 of 125000 ms
                // gives 50. The remaining time is totalDuration minus the progress argument, in
                // whole seconds.
                seekbar_counselor_audio.setProgress((int) (playedTime * 1.0f / totalDuration * 100));
                int left = (totalDuration - progress) / 1000;
                tv_counselor_audio_time.setText
                        (getTwoBitForTime(left / 60) + " : " + getTwoBitForTime(left % 60));
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onCompletion() {
                // Completion rewinds the bar, shows the play icon and restores the full duration
                // text.
                seekbar_counselor_audio.setProgress(0);
                setAudioPlayIcon(true);
                int duration = AudioPlayer.getInstance().getDuration() / 1000;
                tv_counselor_audio_time.setText
                        (getTwoBitForTime(duration / 60) + " : " + getTwoBitForTime(duration % 60));
            }
        });
    }

    //设置播放与暂停图标
    private void setAudioPlayIcon(boolean iconBoolean) {
        // true shows the play icon (paused state), false shows the stop icon (playing state).
        if (iconBoolean) {
            iv_counselor_audio_play.setImageResource(R.drawable.ic_counselor_audio_play);
        } else {
            iv_counselor_audio_play.setImageResource(R.drawable.ic_counselor_audio_stop);
        }
    }

    //返回两位时间
    public String getTwoBitForTime(int time) {
        // Negative values clamp to 0 and single digits get a leading zero. For example, 7 gives
        // 07, 65 gives 65 and -3 gives 00.
        if (time < 0) {
            time = 0;
        }
        String value;
        if (time < 10) {
            value = "0" + time;
        } else {
            value = "" + time;
        }
        return value;
    }

    private final class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //开始播放
                    AudioPlayer.getInstance().play();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //暂停播放
                    AudioPlayer.getInstance().pause();
                    break;
                default:
                    break;
            }
        }
    }

    void updatePrice(TrialPriceResp trialPrice) {
        // A null price leaves the previous prices and gold-bean text as they were. The gold-bean
        // line shows only for a positive amount.
        if (trialPrice != null) {
            price_view_1.setPrice(trialPrice.vipPrice, trialPrice.originalPrice);
            price_view_2.setPrice(trialPrice.vipPrice, trialPrice.originalPrice);

            if (trialPrice.getGoldenBean() > 0) {
                tv_pro_detail_activity.setVisibility(View.VISIBLE);
                tv_pro_detail_activity.setText(getString(R.string.give_golden_bean, trialPrice.getGoldenBean()));
            } else {
                tv_pro_detail_activity.setVisibility(View.GONE);
            }
        }
    }

    void updateProSellPoint(List<String> labelList) {
        // A null or empty label list hides the row. Otherwise it is filled with a fresh adapter.
        if (labelList != null && labelList.size() > 0) {
            recycler_view_pro_detail_label.setVisibility(View.VISIBLE);
            ProSellPointAdapter adapter = new ProSellPointAdapter(mContext, labelList);
            recycler_view_pro_detail_label.setAdapter(adapter);
        } else {
            recycler_view_pro_detail_label.setVisibility(View.GONE);
        }
    }

    void updateDateLimitAndAge() {
        // Both texts come from the manager's current rules, so this must run after initRules or
        // updateRules.
        String date = RestrictGeneManager.getInstance().getDateLimitText(mContext);
        String age = RestrictGeneManager.getInstance().getAgeLimitText(mContext);

        if (TextUtils.isEmpty(date)) {
            tv_pro_detail_insure_date.setVisibility(View.GONE);
        } else {
            tv_pro_detail_insure_date.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_date.setText(date);
        }

        if (TextUtils.isEmpty(age)) {
            tv_pro_detail_insure_period.setVisibility(View.GONE);
        } else {
            tv_pro_detail_insure_period.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_period.setText(age);
        }

        if (TextUtils.isEmpty(date)) {
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two links registered in initListener. Both read the current plan through
        // curPlanIndex. The clause page URL is built from the product id and the current plan id.
        switch (view.getId()) {
            case R.id.tv_pro_detail_insure_notice:
                putExtra("intent_data", mProductDetail.planList.get(curPlanIndex));
                putExtra("intent_data2", mProductDetail.productId);
                startActivity(ACT_InsureNotice.class, ActivityAnim.TransitionType.RIGHT_IN);
                break;
            case R.id.tv_pro_detail_insure_clause:
                String url = "https://m.insurer.example/product/dialog/clause-" + mProductDetail.productId
                        + "-" + mProductDetail.planList.get(curPlanIndex).planId + ".html";
                ACT_WebView.startHere(this, getString(R.string.pro_detail_insurance_clause), url, true);

                break;

            default:
                break;
        }
    }

    void showRestrictDetailDialog(boolean fromTrialView) {
        // Does nothing until both the detail and the default rule have loaded, so early taps on
        // price or the bottom bar are ignored.
        if (mProductDetail == null || mRestrictRule == null) {
            return;
        }

        initRestrictDetailDialog(fromTrialView);

        if (mRestrictDetailDialog != null && !mRestrictDetailDialog.isShowing()) {
            mRestrictDetailDialog.show();
        }

    }

    void initTitleView() {
        // Starts fully transparent. The scroll listener then supplies the alpha. The right images
        // are added collect first, then share.
        dradera_title_view.setTitleBackgroundColor(mContext.getResources().getColor(R.color.total_translucence));
        iv_pro_detail_back = dradera_title_view.addLeftImage(R.drawable.ic_pro_detail_back);
        iv_pro_detail_collect = dradera_title_view.addRightImage(R.drawable.ic_collect);
        iv_pro_detail_share = dradera_title_view.addRightImage(R.drawable.ic_pro_detail_share);

        iv_pro_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(ActivityAnim.TransitionType.RIGHT_OUT);
            }
        });
    }

    private void initRestrictDetailDialog(boolean fromTrialView) {
        // Creates the dialog and wires its listeners and renewal numbers once. The bind call runs
        // every time, so the dialog always reflects the current plan and rule.
        if (mRestrictDetailDialog == null) {
            mRestrictDetailDialog = new RestrictDetailDialog(mContext);
            mRestrictDetailDialog.setRestrictListener(mOnRestrictChange);
            mRestrictDetailDialog.setAreaChangeListener(mOnAreaChangeListener);
            mRestrictDetailDialog.setOldInsureNum(oldInsureNum);
            mRestrictDetailDialog.setRenewalInsureNum(renewalInsureNum);
        }
        mRestrictDetailDialog.bind(mProductDetail, curPlanIndex, mRestrictRule, fromTrialView);
    }

    public void initListener() {
        // The no-product placeholder reports its button through this activity's ButtonCallback.
        tv_pro_detail_insure_clause.setOnClickListener(this);
        tv_pro_detail_insure_notice.setOnClickListener(this);
        ll_no_product.setCurrentListener(this);
    }

    void froTestInputProId() {
        dradera_title_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                llayout_test_4_input_pro_id.setVisibility(View.VISIBLE);
                return true;
            }
        });

        btn_test_4_input_pro_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    productId = Integer.parseInt(etv_test_4_input_pro_id.getText().toString());
                    llayout_test_4_input_pro_id.setVisibility(View.GONE);
                    getProDetail(productId, 0);
                    etv_test_4_input_pro_id.setText("");
                } catch (Exception ex) {
                    showToast("要是数字");
                }
            }
        });
    }

    @Override
    public void onClickButtonCallBack() {
        // After a 250 ms delay, opens the main tab screen with module 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                startActivity(ACT_DraderaMainTabNew.class, ActivityAnim.TransitionType.RIGHT_IN);

            }
        }, 250);
    }

    @Override
    public void onPause() {
        // The icon is switched to play before pausing, so it matches the player when the user
        // returns.
        if (AudioPlayer.getInstance().isPlaying()) {
            setAudioPlayIcon(true);

            AudioPlayer.getInstance().pause();
        }
        hzVideoView.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared AudioPlayer instance when this screen is destroyed, and lets the
        // video view clean up.
        AudioPlayer.release();
        hzVideoView.onHostDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when the video view reports it did not
        // consume the press.
        if (!hzVideoView.onHostBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Finishes a collect toggle that was deferred to the login screen. It uses the same login
        // check as the collect click and clears the flag only when that check passes.
        if (isCollectClick) {
            if (!PrefsHelper.getInstance(mContext).isLogin()) {
                isCollectClick = false;
                boolean isCollect = !iv_pro_detail_collect.isSelected();
                submitCollect(isCollect);
            }
        }
        hzVideoView.onHostResume();
    }
}
