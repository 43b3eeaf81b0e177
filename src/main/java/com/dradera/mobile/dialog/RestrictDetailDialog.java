/*
 * Bottom-anchored dialog for setting the restriction values of a product plan and then insuring or
 * booking. bind stores the product, plan index, rule and buy-now flag, then fills the header,
 * price, action button and gene widget list. The same three refresh steps run again when an area
 * changes or when a non-null rule arrives through submitRestrict. Gene edits go to the
 * RestrictChangeListener with the current gene list from the RestrictGeneManager singleton, while
 * the widgets ask buildRuleParam for the selected plan's ids. The action button opens a booking
 * web page, or the login screen, or sends a create-insure request whose first result opens an H5
 * page.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.act.ACT_ProDetailV2_backup;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.detail.PlanDto;
import com.dradera.mobile.bean.detail.ProductDetail;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.bean.detail.TrialPriceResp;
import com.dradera.mobile.callback.RestrictSubmitter;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.transition.ActivityAnim;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MessageToaster;
import com.dradera.mobile.net.ApiClient;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseCallback;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.InsureCreateReq;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.response.insureV2.InsureInfo;
import com.dradera.mobile.utils.PrefsHelper;
import com.dradera.mobile.utils.RestrictGeneManager;
import com.dradera.mobile.widget.PriceView;
import com.dradera.mobile.widget.RestrictGeneWidget;

import java.util.List;

public class RestrictDetailDialog extends Down2UpDialog implements RestrictSubmitter {

    TextView nameView;
    ImageView closeView, companyLogo;
    TextView actionButton;
    LinearLayout containerLayout;
    PriceView priceView;

    Context context;

    SimpleDialog instructionDialog;
    RestrictChangeListener restrictListener;
    GeneAreaPickerDialog.AreaChangeListener areaChangeListener;
    /**
     * Chooses between the buy-now and confirm labels when buying is allowed.
     */
    boolean buyNow;

    ProductDetail productDetail;
    /**
     * Index into productDetail.planList. The header, plan selector, buildRuleParam and
     * submitInsure all read it, so it must be in range for the bound product.
     */
    int planIndex;
    RestrictRule restrictRule;

    /**
     * Copied into the insure request as they are; they stay null when never set.
     */
    Long renewalInsureNum = null;
    Long oldInsureNum = null;

    /**
     * Registered on every gene widget. It forwards the area change, then refreshes the price,
     * button and widgets from the new rule, so rule must not be null.
     */
    GeneAreaPickerDialog.AreaChangeListener areaChangeHandler = new GeneAreaPickerDialog.AreaChangeListener() {
        @Override
        public void onAreaChanger(RestrictRule rule, GeneParam area) {
            if (areaChangeListener != null) {
                areaChangeListener.onAreaChanger(rule, area);
            }

            updatePrice(rule.trialPrice);
            updateActionButton(rule);
            // Rebuilds every widget, including the one that reported the change.
            refreshGenes();
        }
    };

    public RestrictDetailDialog(Context context) {
        super(context);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        this.context = context;
        // The content view must be set before initViews, because findViewById searches that
        // layout.
        setContentView(R.layout.restrict_detail_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.widthPixels;
        // For example, a display 2000 px tall gives a dialog 1500 px tall.
        lp.height = (int) (dm.heightPixels * 0.75);

        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_protected_close);
        companyLogo = (ImageView) findViewById(R.id.iv_pro_company_logo);
        nameView = (TextView) findViewById(R.id.tv_pro_name);
        actionButton = (TextView) findViewById(R.id.tv_sure);
        containerLayout = (LinearLayout) findViewById(R.id.llayout_restrict_detail);
        priceView = (PriceView) findViewById(R.id.price_view);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the label that updateActionButton last set: the
                // reservation label, which is set only when the product can only be ordered, opens
                // the booking page instead of insuring.
                if (context.getString(R.string.pro_detail_reservation).equals(actionButton.getText())) {
                    // The context is cast to ActivityAnim here and to BaseActivity below, so the
                    // dialog must be created with an activity that is both.
                    ACT_WebView.startHere((ActivityAnim) context, context.getString(R.string.order_counselor), "https://m.insurance.example/AppointmentByMobile", true);
                    return;
                }

                // A user who is not logged in is sent to the login screen, and nothing is
                // submitted until the button is pressed again.
                if (PrefsHelper.getInstance(context).needLogin()) {
                    //登录
                    ((BaseActivity) context).startActivity(ACT_Login.class, ActivityAnim.TransitionType.RIGHT_IN);
                    return;
                }

                //投保
                submitInsure();

            }
        });
    }

    /**
     * Closes the instruction dialog before acting. The left button asks for customer service,
     * which only the product detail activity can open; other hosts show a retry toast. The right
     * button only closes.
     */
    HzBaseDialog.ButtonClickListener instructionClickListener = new HzBaseDialog.ButtonClickListener() {
        @Override
        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonType type) {
            instructionDialog.dismiss();

            if (type == HzBaseDialog.ButtonType.LEFT) {
                //联系客服
                if (context instanceof ACT_ProDetailV2_backup) {
                    ((ACT_ProDetailV2_backup) context).toChat();
                } else {
                    MessageToaster.showMessage(context, "请稍后再试！");
                }
            }
        }
    };

    /**
     * The dialog is built with the given message on each call, unless it is already showing.
     */
    private void showInstructionDialog(String msg) {
        // While the dialog is showing, a new message is dropped and the visible text stays.
        if (instructionDialog == null || !instructionDialog.isShowing()) {
            instructionDialog = SimpleDialog.create(
                    context,
                    context.getString(R.string.instrution),
                    msg,
                    context.getString(R.string.call_online_service),
                    context.getString(R.string.i_know_v2),
                    instructionClickListener);
        }

        if (!instructionDialog.isShowing()) {
            instructionDialog.show();
        }
    }

    /**
     * 刷新各个限定类型的UI
     */
    private void refreshGenes() {
        // The list is rebuilt from scratch, so repeated refreshes do not stack widgets.
        containerLayout.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Height of 1 px, used only for the divider lines.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // Added first so the plan selector sits above the gene widgets.
        addPlanSelector(inflater, params);

        RestrictGeneManager.getInstance().buildGeneWidgets(new RestrictGeneManager.GeneWidgetCallback() {
            @Override
            public void onWidgetReady(RestrictGeneWidget widget, boolean planShow) {
                widget.setSubmitRestrictRuleListener(restrictGeneListener);
                widget.setOnAreaChangeListener(areaChangeHandler);
                containerLayout.addView(widget);

                // A divider follows a widget only when the manager asks for it and the widget is
                // visible, so hidden widgets leave no stray lines.
                if (planShow && (widget.getVisibility() == View.VISIBLE)) {
                    View line = inflater.inflate(R.layout.line_main_v, null);
                    containerLayout.addView(line, params);
                }
            }
        });
    }

    /**
     * Returns null when there is no product, no plan list, or planIndex is not below the list
     * size. For example, with 3 plans an index of 3 gives null. Otherwise the ids of the product
     * and the chosen plan are paired with the manager's rule genes.
     */
    public RuleParam buildRuleParam(int planIndex) {
        RuleParam param = null;

        if (productDetail != null && productDetail.planList != null && productDetail.planList.size() > planIndex) {
            PlanDto plan = productDetail.planList.get(planIndex);
            param = new RuleParam(context,
                    productDetail.productId.intValue(),
                    plan.planId.intValue(),
                    productDetail.baseProductId.intValue(),
                    plan.basePlanId.intValue(),
                    RestrictGeneManager.getInstance().getRuleGenes());
        }

        return param;
    }

    /**
     * Reads productDetail and planIndex without checks, so bind must have run first.
     */
    void submitInsure() {
        InsureCreateReq req = new InsureCreateReq(context);
        req.userId = (long) PrefsHelper.getInstance(context).getUserId();
        req.userName = PrefsHelper.getInstance(context).getUserName();
        req.planId = productDetail.planList.get(planIndex).planId;
        req.renewalInsureNum = this.renewalInsureNum;
        req.oldInsureNum = this.oldInsureNum;

        // The gene values come from the manager's current state, not from the widgets in this
        // dialog.
        req.genes = RestrictGeneManager.getInstance().getGeneParams();
        // onPreExecute shows the progress message and onFinished closes it. The callback casts the
        // context to BaseActivity.
        ApiClient.getInstance(context).createInsure(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean ret) {

            }

            @Override
            public void onFailed(ResponseBean ret) {
                // A state of 2001 shows the server message in the instruction dialog; any other
                // failure shows it as a toast.
                if (ret.getState() == 2001) {
                    showInstructionDialog(ret.getMsg());
                } else {
                    ((BaseActivity) context).showToast(ret.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean ret) {
                ((BaseActivity) context).toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String url) {
                ((BaseActivity) context).toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean ret) {
                // The data is parsed as a list of InsureInfo and only the first entry is used. A
                // null or empty list opens nothing.
                List list = JsonUtils.fromJson(ret.getData(), new TypeToken<List<InsureInfo>>() {
                });
                if (list != null && list.size() > 0) {
                    InsureInfo info = (InsureInfo) list.get(0);

                    // A health hold selects the health page URL, and otherwise the insure page
                    // URL. The insure number is turned into a string for the format.
                    String url = info.hasHealthHold() ?
                            context.getString(R.string.health_h5_url, info.insureNum + "", info.planId) :
                            context.getString(R.string.insure_h5_url, info.insureNum + "", info.planId);

                    ACT_WebView.startHere((ActivityAnim) context, "", url, true, true);

                }

            }
        }, req);
    }

    /**
     * 添加计划选择器特殊处理
     */
    void addPlanSelector(LayoutInflater inflater, LinearLayout.LayoutParams params) {
        // The selector appears only when there is more than one plan; a single-plan product gets
        // no selector row.
        if (productDetail != null && productDetail.planList != null && productDetail.planList.size() > 1) {
            PlanDto plan = productDetail.planList.get(planIndex);

            RestrictGene gene = new RestrictGene();
            // A read-only row built from a synthetic gene; the plan name goes in as the default
            // value, and the widget gets no submit or area listener.
            gene.name = "当前计划";
            gene.setControlType((byte) 6);
            gene.defaultValue = plan.planName;

            RestrictGeneWidget widget = new RestrictGeneWidget(context);
            widget.setData(gene);
            containerLayout.addView(widget);

            View line = inflater.inflate(R.layout.line_main_v, null);
            containerLayout.addView(line, params);
        }
    }

    /**
     * 更新并绑定数据
     */
    public void bind(ProductDetail productDetail,
                     int planIndex,
                     RestrictRule restrict,
                     boolean now) {

        // productDetail and restrict must be non-null, because both are dereferenced below.
        this.productDetail = productDetail;
        this.planIndex = planIndex;
        this.buyNow = now;
        this.restrictRule = restrict;

        // The header reads "product plan", for example "Care Plus Basic" from the product "Care
        // Plus" and the plan "Basic".
        nameView.setText(productDetail.productName + " " + productDetail.planList.get(planIndex).planName);
        ImageLoader.getInstance().loadImage(companyLogo, productDetail.companyLogo, R.drawable.ins_non2x, R.drawable.ins_non2x);

        updatePrice(restrict.trialPrice);
        updateActionButton(restrict);
        refreshGenes();
    }

    /**
     * 更新按钮状态
     */
    void updateActionButton(RestrictRule restrict) {
        // Order-only takes priority over buying. When buying is allowed, the button is enabled
        // only if the rule is present and has no notice message. For example, a product that can
        // be bought but whose rule carries a notice gets a disabled buy-now button, and so does a
        // null rule.
        if (productDetail.canOnlyOrder()) {
            actionButton.setEnabled(true);
            actionButton.setText(context.getString(R.string.pro_detail_reservation));
        } else if (productDetail.canBuy() && (restrict != null && TextUtils.isEmpty(restrict.noticeMsg))) {
            actionButton.setEnabled(true);

            if (this.buyNow) {
                actionButton.setText(context.getString(R.string.pro_detail_buy_now));
            } else {
                actionButton.setText(context.getString(R.string.confirm));
            }

        } else {
            actionButton.setText(context.getString(R.string.pro_detail_buy_now));
            actionButton.setEnabled(false);
        }
    }

    void updatePrice(TrialPriceResp priceResp) {
        // A null price leaves the previously shown price in place.
        if (priceResp != null) {
            //更新价格
            priceView.setPrice(priceResp.vipPrice, priceResp.originalPrice);
        }
    }

    public void setAreaChangeListener(GeneAreaPickerDialog.AreaChangeListener areaChangeListener) {
        this.areaChangeListener = areaChangeListener;
    }

    /**
     * Shared by every gene widget that refreshGenes adds. getRuleParam reads planIndex at call
     * time, so it follows the plan bound most recently.
     */
    RestrictGeneWidget.RestrictGeneListener restrictGeneListener = new RestrictGeneWidget.RestrictGeneListener() {

        @Override
        public void onGeneSubmit(GeneParam gene) {
            if (restrictListener != null) {
                List<GeneParam> genes = RestrictGeneManager.getInstance().getGeneParams();
                // The submitter argument is null, so a new rule reaches this dialog only through a
                // separate call to submitRestrict.
                restrictListener.onRestrictChange(genes, gene, null);
            }
        }

        @Override
        public RuleParam getRuleParam() {
            return buildRuleParam(planIndex);
        }
    };

    @Override
    public void submitRestrict(RestrictRule rule, String errMsg) {
        // A null rule leaves the dialog unchanged, and errMsg is ignored.
        if (rule != null) {
            updatePrice(rule.trialPrice);
            updateActionButton(rule);
            refreshGenes();
        }
    }

    public interface RestrictChangeListener {
        /**
         * Receives the full gene list, the gene that changed, and a submitter that can push a
         * resulting rule back.
         */
        void onRestrictChange(List<GeneParam> genes, GeneParam gene, RestrictSubmitter submitter);
    }

    public void setRestrictListener(RestrictChangeListener listener) {
        this.restrictListener = listener;
    }

    public void setOldInsureNum(Long oldInsureNum) {
        this.oldInsureNum = oldInsureNum;
    }

    /**
     * An empty or null string keeps the previous value, and an unparseable one clears it. For
     * example, "123" stores 123 and "abc" stores null.
     */
    public void setRenewalInsureNum(String renewNum) {
        if (!TextUtils.isEmpty(renewNum)) {
            try {
                this.renewalInsureNum = Long.parseLong(renewNum);
            } catch (NumberFormatException e) {
                this.renewalInsureNum = null;
            }
        }
    }
}
