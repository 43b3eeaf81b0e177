/*
 * Shows one tab of a user's orders or insurance policies as a paged pull-to-refresh list, and
 * handles the actions behind each row's buttons. initView reads the tab index from the arguments
 * and picks an adapter for orders, unfinished policies or paid policies. requestNetData then sends
 * the matching paged query, and each response listener hands results to the base list only while
 * the query's tab still matches. Every bind rebuilds a row's policy cards and button bar, and
 * button taps route through itemBottomBtnActions or unFinishedBtnActions into network calls,
 * confirmation dialogs and activity launches. The renewal path chains getRenewalData into one of
 * several dialogs or the product detail screen, and dialogs and pending-delete numbers are kept in
 * fields between taps.
 */
package com.dradera.mobile.fmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Comment;
import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_SurrenderDetail;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.adviser.AdviserPresenter;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.bean.AppInsuranceInfo;
import com.dradera.mobile.bean.AppOrderInfo;
import com.dradera.mobile.bean.InsuranceInfoState;
import com.dradera.mobile.bean.OrderStatus;
import com.dradera.mobile.bean.PostSettleBean;
import com.dradera.mobile.bean.UnfinishedInsuranceInfo;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.RenewalRefereeDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsuranceQuery;
import com.dradera.mobile.request.AppOrderQuery;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.InsureRenewal;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.response.RenewalProduct;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;
import com.dradera.mobile.widget.OrderButtonGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
@Deprecated
public class FMT_OrderManager extends GenericPullListFragment implements AdviserPresenter.AdviserInfoProvider {

    /**
     * Empty-state widget; showNoDataView turns on its image and text with a fixed picture and
     * message, and hideNoDataView turns every part off again.
     */
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    /**
     * Created in initView with this fragment as its info provider, so getInfo below supplies
     * adviser data whenever it opens a web page or starts an adviser purchase for buttons 116, 115
     * and 101.
     */
    AdviserPresenter mOrderActionHelper;

    //全部Adapter
    CommonAdapter mAllAdapter;

    /**
     * Tab taken in initView from the "intent_data" argument: 0 all orders, 1 unpaid orders, 2
     * unfinished policies, 3 to 5 paid policy lists. It picks the adapter type, the request in
     * requestNetData, whether totals and card buttons are drawn, and which analytics event a tap
     * sends; async callbacks compare it with the query's tab index before touching the list.
     */
    int curTabIndex = 0;

    /**
     * Shared by both delete flows: whichever of showDelUnfinishedDialog or showDelDialog runs
     * first builds it, and later calls reuse it as built, without changing its message or click
     * handler.
     */
    SimpleDialog mDeleteDialog;
    /**
     * Rebuilt on every showRenewalCounselor call; the field exists so the click handler can
     * dismiss the instance it belongs to.
     */
    SimpleDialog mRenewalDialog;
    /**
     * Rebuilt on every showRenewalWithClaim call, held only so its own click handler can dismiss
     * it.
     */
    SimpleDialog mRenewalWithClaimDialog;
    /**
     * Built once; its click handler reads mRefereeProduct and mRefereeInsureNum instead of
     * captured values, so every later show acts on the newest product.
     */
    RenewalRefereeDialog mDialogRenewalReferee;
    /**
     * Built on the first receipt and reused; showReceipt replaces its content text before each
     * show.
     */
    SimpleDialog receiptDialog;

    /**
     * One page holder shared by every list request; requestNetData copies the base class page
     * number into it, and failure callbacks call getCurPageFailure on it.
     */
    PageInfo mCurPageInfo = new PageInfo();

    /**
     * Policy and order query objects; onResume writes the current user id into both before each
     * refresh.
     */
    AppInsuranceQuery mAppInsuranceQuery = new AppInsuranceQuery();
    AppOrderQuery mAppOrderQuery = new AppOrderQuery();
    /**
     * Re-read from PreferenceStore on every resume.
     */
    long userId;

    @Override
    public void onResume() {
        // The user id goes into both queries before autoRefresh, so the request the refresh
        // triggers carries the id stored at this resume, picking up any change made while the
        // fragment was paused.
        super.onResume();
        userId = PreferenceStore.getInstance(mContext).getUserId();
        mAppInsuranceQuery.setUserId(userId);
        mAppOrderQuery.setUserId(userId);
        autoRefresh();
    }

    @Override
    public void initView() {
        // Created before the adapter so item button handlers set up during binding can rely on it.
        mOrderActionHelper = AdviserPresenter.create(mActivity);
        mOrderActionHelper.setInfoProvider(this);
        // 初始化ListView
        curTabIndex = getArguments().getInt("intent_data", 0);
        // All three adapters inflate the same row layout and differ only in item type and the
        // helpers they call; tabs 0 and 1 bind orders, tab 2 unfinished policies, and every other
        // index, not only 3 to 5, binds paid policies.
        if (curTabIndex == 0 || curTabIndex == 1) {
            mAllAdapter = new CommonAdapter<AppOrderInfo>(mContext, R.layout.item_act_order_manager) {
                @Override
                protected void convert(ViewHolder helper, AppOrderInfo item) {
                    updateOrderWidget(helper, item);
                    LinearLayout insureLayout = helper.getView(R.id.llayout_order_manage_insure);
                    // Rows are recycled and the add helpers only append cards, so the policy
                    // container must be emptied on every bind or old cards would stay.
                    insureLayout.removeAllViews();
                    addInsuranceWidgetList(insureLayout, item);
                    updateAllPriceLayout(helper.getConvertView(), item);
                    updateOrderBtnLayout(helper.getConvertView(), item);
                    OrderButtonGroup btnGroup = helper.getView(R.id.btn_group);
                    // updateOrderBtnLayout has already hidden this group for orders; clearing its
                    // items drops anything a recycled row's group still held.
                    btnGroup.setItems(null);
                }
            };
        } else if (curTabIndex == 2) {
            mAllAdapter = new CommonAdapter<UnfinishedInsuranceInfo>(mContext, R.layout.item_act_order_manager) {
                @Override
                protected void convert(ViewHolder helper, final UnfinishedInsuranceInfo item) {
                    updateOrderWidget(helper, item);
                    LinearLayout insureLayout = helper.getView(R.id.llayout_order_manage_insure);
                    insureLayout.removeAllViews();
                    addUnfinishedWidget(insureLayout, item);
                    // Passing null works because updateAllPriceLayout reads the item only when
                    // curTabIndex < 2, and this adapter exists only on tab 2.
                    updateAllPriceLayout(helper.getConvertView(), null);
                    updateUnfinishedBtnLayout(helper.getConvertView(), item);
                }
            };
        } else {
            mAllAdapter = new CommonAdapter<AppInsuranceInfo>(mContext, R.layout.item_act_order_manager) {
                @Override
                protected void convert(ViewHolder helper, AppInsuranceInfo item) {
                    updateOrderWidget(helper, item);
                    LinearLayout insureLayout = helper.getView(R.id.llayout_order_manage_insure);
                    insureLayout.removeAllViews();
                    addInsuranceWidget(insureLayout, item);
                    updateAllPriceLayout(helper.getConvertView(), null);
                    updateOrderBtnLayout(helper.getConvertView(), item);
                }
            };
        }
        setAdapter(mAllAdapter);
        // A fully transparent divider, so the gap between rows comes only from the divider height
        // of space_30_px.
        getListView().setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.space_30_px));
    }

    void addInsuranceWidgetList(LinearLayout layout, AppOrderInfo item) {
        // A null order or a null policy list adds nothing and leaves the already cleared container
        // empty; otherwise one card per policy is appended in list order.
        if (item == null || item.appInsuranceInfoList == null) {
            return;
        }
        for (AppInsuranceInfo o : item.appInsuranceInfoList) {
            addInsuranceWidget(layout, o);
        }
    }

    private void updateOrderWidget(ViewHolder helper, Object item) {
        // Defaults used when the item type gives no value: unfinished rows keep state 0, and only
        // AppOrderInfo supplies a product name, so policy and unfinished rows always hide the name
        // label.
        int orderState = 0;
        String productName = "";
        String orderDate = "";
        if (item instanceof AppOrderInfo) {
            orderDate = ((AppOrderInfo) item).createTime;
            orderState = ((AppOrderInfo) item).orderStatus;
            productName = ((AppOrderInfo) item).fullProjectPlanName;
        } else if (item instanceof AppInsuranceInfo) {
            orderDate = ((AppInsuranceInfo) item).orderCreateTime;
            orderState = ((AppInsuranceInfo) item).orderStatus;
        } else if (item instanceof UnfinishedInsuranceInfo) {
            orderDate = ((UnfinishedInsuranceInfo) item).getCreateTime();
        }

        // The date is inserted into a format string; an item of another type leaves it as the
        // empty string.
        helper.setText(R.id.tv_order_manager_date, getString(R.string.order_manager_create_date, orderDate));
        helper.setText(R.id.tv_order_manager_status, OrderStatus.getNameByValue(orderState));

        // TextUtils.isEmpty already treats null and "" alike, so either hides the label and any
        // other text shows it.
        if (TextUtils.isEmpty(productName) || TextUtils.equals(productName, "")) {
            helper.setVisible(R.id.tv_project_name, false);
        } else {
            helper.setVisible(R.id.tv_project_name, true);
            helper.setText(R.id.tv_project_name, productName);
        }
    }

    /**
     * 添加未完成保单Item
     */
    private void addUnfinishedWidget(LinearLayout linearLayout, final UnfinishedInsuranceInfo item) {
        // Inflates a fresh card for one unfinished policy, fills name, logo, insured people,
        // deadline, number and premium, then appends it with a spacing rule that depends on the
        // cards already present.
        if (item == null) {
            return;
        }

        // Inflated without a parent, so the LayoutParams built at the end decide the card's width
        // and top margin.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
        itemView.setTag(item);

        TextView productName = (TextView) itemView.findViewById(R.id.tv_name);
        productName.setText(item.getProductName() + " " + item.getProductPlanName());

        ImageView logoImageView = (ImageView) itemView.findViewById(R.id.iv_company_logo);
        ImageLoader.getInstance().display(logoImageView, item.getCompanyLogoUrl(), R.drawable.ins_non2x, R.drawable.ins_non2x);

        TextView tvInsurancePerson = (TextView) itemView.findViewById(R.id.tv_insurance_person); //被保险人
        TextView tvInsurancePeriod = (TextView) itemView.findViewById(R.id.tv_insurance_period);
        TextView tvInsuranceSlip = (TextView) itemView.findViewById(R.id.tv_insurance_slip); //保险单号
        TextView tvInsurancePrice = (TextView) itemView.findViewById(R.id.tv_insurance_price); //保费

        ImageView insuranceStatusImg = (ImageView) itemView.findViewById(R.id.iv_insurace_status);

        View olderInsureNumLayout = itemView.findViewById(R.id.ll_original_insure_num);
        TextView olderInsureNumTV = (TextView) itemView.findViewById(R.id.tv_original_insure_num);

        // One name shows that name alone; more shows the first name with 等 and the total count, so
        // names A, B, C give "A等3人". An empty or null list leaves the view's layout text
        // untouched.
        if (item.getInsurantName() != null && item.getInsurantName().size() > 0) {
            String secondname = (String) item.getInsurantName().get(0);
            int nameLength = item.getInsurantName().size();
            tvInsurancePerson.setText(nameLength <= 1 ? secondname : secondname + "等" + nameLength + "人");
        }
        tvInsurancePeriod.setText(item.getDeadline());
        tvInsuranceSlip.setText("" + item.getInsureNum());
        // The premium is divided by 100.0 before formatting, so a stored 12345 reaches NumberUtil
        // as 123.45 and is shown after ￥.
        tvInsurancePrice.setText("￥" + NumberUtil.formatTwoDecimals(item.getPremium() / 100.0));

        // The offline check runs first, so an offline product shows its own badge even when isOver
        // is also true; only an online product that is not over hides the badge.
        if(!item.getProductOnline()){
            insuranceStatusImg.setVisibility(View.VISIBLE);
            insuranceStatusImg.setImageResource(R.drawable.ic_insurance_info_state_yixiajia);
        }else if (item.isOver()) {
            insuranceStatusImg.setVisibility(View.VISIBLE);
            insuranceStatusImg.setImageResource(R.drawable.ic_insurance_info_state_yishixiao);
        } else {
            insuranceStatusImg.setVisibility(View.GONE);
        }

        // Unfinished cards never show an original number or their own button row; their buttons
        // live in the row-level group built by updateUnfinishedBtnLayout.
        olderInsureNumLayout.setVisibility(View.GONE);

        View btnLayout = itemView.findViewById(R.id.llayout_tv_order_manager_btn_1);
        btnLayout.setVisibility(View.GONE);

        // A tap reads the item captured at bind time; online products open the change page in the
        // web view, offline ones only show a toast.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getProductOnline()) {
                    ACT_WebView.startHere((BaseActivity) mContext, null, item.getOrderChangeUrl(), true, true);
                } else {
                    AppUtil.showToast((Context) mContext, "该产品已下架！");
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only cards after the first get a space_10_px top margin, so the first card sits flush
        // with the container.
        if (linearLayout.getChildCount() > 0) {
            lp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
        }

        linearLayout.addView(itemView, lp);
    }

    /**
     * 未完成保单添加按钮
     */
    void updateUnfinishedBtnLayout(View rootView, final UnfinishedInsuranceInfo item) {

        // Labels are added in a fixed order: 删除 always; for an online product a form at 100
        // percent adds 修改 and, unless isOver, 去结算, while any other percentage adds 继续填写. Online at
        // 60 percent gives [删除, 继续填写]; online, complete and not over gives [删除, 修改, 去结算]; offline
        // gives [删除] only.
        List<String> btns = new ArrayList<>();



        btns.add("删除");
        if (item.getProductOnline()) {
            if (item.getPercentComplete() == 100) {
                btns.add("修改");
                if (!item.isOver()) {
                    btns.add("去结算");
                }
            } else {
                btns.add("继续填写");
            }
        }

        // list中放入数据
        LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.llayout_tv_order_manager_btn);
        OrderButtonGroup btnGroup = (OrderButtonGroup) rootView.findViewById(R.id.btn_group);
        btnGroup.setVisibility(View.GONE);

        if (btns != null) {
            // Unfinished rows always use the group, so the horizontal layout is hidden and the
            // group shown even when only the delete button exists.
            btnLayout.setVisibility(View.GONE);
            btnGroup.setVisibility(View.VISIBLE);
            String title;
            // Each pair stores the label as both key and title, so unFinishedBtnActions dispatches
            // on the same text the user sees.
            ArrayList<Pair<String, String>> items = new ArrayList<>();
            //列表中每加一个元素，加一个按钮；
            for (String id : btns) {
                title = id;
                items.add(new Pair<>(id, title));
            }
            btnGroup.setItems(items);
            // The item rides on the group's tag, and the listener reads it from the view at click
            // time, tying the action to the row as it was last bound.
            btnGroup.setTag(item);
            btnGroup.setOnButtonClickListener(new OrderButtonGroup.ButtonClickListener() {
                @Override
                public void onClick(OrderButtonGroup view, Pair<String, String> pair) {
                    unFinishedBtnActions(pair.first, (UnfinishedInsuranceInfo) view.getTag());
                }
            });
        }
    }

    void unFinishedBtnActions(String text, final UnfinishedInsuranceInfo item) {
        // Labels must match those set in updateUnfinishedBtnLayout exactly; 修改 and 继续填写 both
        // reopen the change page, and any other text does nothing.
        if ("删除".equals(text)) {
            showDelUnfinishedDialog(item.getInsureNum());
        } else if ("修改".equals(text) || "继续填写".equals(text)) {
            ACT_WebView.startHere((BaseActivity) mContext, null, item.getOrderChangeUrl(), true, true);
        } else if ("去结算".equals(text)) {
            toPayNow(item);
        }
    }

    void showDelUnfinishedDialog(long insureNum) {
        // The number is stored before showing because the confirm handler calls
        // deleteInsureByInsureNum, which reads this field instead of taking an argument.
        delInsureNum = insureNum;
        if (mDeleteDialog == null) {
            mDeleteDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), "确认是否删除？", getString(R.string.confirm), getString(R.string.cancel),
                    new HzBaseDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                            // The left button got the confirm text when the dialog was built, so
                            // only LEFT deletes; both sides dismiss.
                            if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                                mDeleteDialog.dismiss();
                                deleteInsureByInsureNum();
                            } else {
                                mDeleteDialog.dismiss();
                            }
                        }
                    });
        }
        // Checking isShowing keeps a repeated tap from showing the dialog again while it is still
        // up.
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    void toPayNow(UnfinishedInsuranceInfo item) {


        // Settling sends a one-entry list holding this policy's number and premium; on success the
        // "uuid" from the data object goes to ACT_ConfirmOrder as "intent_data" through the host
        // activity.
        List<PostSettleBean> data = new ArrayList<>();
        data.add(new PostSettleBean(item.getInsureNum(), item.getPremium()));
        MainApi.getInstance(mContext).postSettle(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                try {

                    JSONObject jsonObject = new JSONObject(response.getData());
                    // optString gives an empty string when "uuid" is missing, so the confirm
                    // screen still opens; only data that is not a JSON object reaches the catch
                    // and its toast.
                    String uuid = jsonObject.optString("uuid");
                    ((BaseActivity) mContext).putExtra("intent_data",uuid);
                    ((BaseActivity) mContext).startActivity(ACT_ConfirmOrder.class, BaseActivity.AnimDirection.RIGHT_IN);

                } catch (JSONException e) {
                    showToast("数据解析失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, data);
    }

    @Override
    public void autoRefresh() {
        // Besides reloading the list through the base class, a host ACT_OrderManager is asked to
        // refresh its order and insurance counts; any other host only reloads.
        super.autoRefresh();
        if (mContext instanceof ACT_OrderManager) {
            ((ACT_OrderManager) mContext).getOrderAndInsuranceCount();
        }
    }

    /**
     * Written by showDelUnfinishedDialog and read by deleteInsureByInsureNum after confirmation.
     */
    private long delInsureNum;

    void deleteInsureByInsureNum() {
        // Deletes the unfinished policy held in delInsureNum; the progress indicator spans the
        // whole call and closes in onFinished.
        MainApi.getInstance(mContext).deleteInsureByInsureNum(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                try {

                    JSONObject jsonObject = new JSONObject(response.getData());
                    // Only a true "status" gives the success toast and reload; false leaves the
                    // list unchanged with no message.
                    if (jsonObject.optBoolean("status")) {
                        showToast("删除成功");
                        autoRefresh();
                    }
                } catch (JSONException e) {
                    showToast("数据解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, delInsureNum);
    }

    /**
     * 保单下的每一个保险添加到列表中
     */
    void addInsuranceWidget(LinearLayout linearLayout, final AppInsuranceInfo item) {
        // Builds one paid-policy card with the same layout as the unfinished card, but its badge
        // comes from the state mapping and it shows an original policy number, its own button row
        // and a tap to the detail screen.
        if (item == null) {
            return;
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
        itemView.setTag(item);
        TextView productName = (TextView) itemView.findViewById(R.id.tv_name);
        productName.setText(item.productName + " " + item.planName);

        ImageView logoImageView = (ImageView) itemView.findViewById(R.id.iv_company_logo);
        ImageLoader.getInstance().display(logoImageView, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);

        TextView tvInsurancePerson = (TextView) itemView.findViewById(R.id.tv_insurance_person);
        TextView tvInsurancePeriod = (TextView) itemView.findViewById(R.id.tv_insurance_period);
        TextView tvInsuranceSlip = (TextView) itemView.findViewById(R.id.tv_insurance_slip);
        TextView tvInsurancePrice = (TextView) itemView.findViewById(R.id.tv_insurance_price);

        ImageView insuranceStatusImg = (ImageView) itemView.findViewById(R.id.iv_insurace_status);

        View olderInsureNumLayout = itemView.findViewById(R.id.ll_original_insure_num);
        TextView olderInsureNumTV = (TextView) itemView.findViewById(R.id.tv_original_insure_num);

        if (item.insuredPersonNameList != null && item.insuredPersonNameList.size() > 0) {
            String secondname = item.insuredPersonNameList.get(0);
            int nameLength = item.insuredPersonNameList.size();
            // Same naming rule as unfinished cards: one name alone, more as the first name with 等
            // and the count.
            tvInsurancePerson.setText(nameLength <= 1 ? secondname : secondname + "等" + nameLength + "人");
        }
        tvInsurancePeriod.setText(item.deallineText);
        tvInsuranceSlip.setText("" + item.getInsureNum());
        // The pay amount is divided by 100.0 before formatting, so 9900 reaches NumberUtil as
        // 99.0.
        tvInsurancePrice.setText("￥" + NumberUtil.formatTwoDecimals(item.getPayAmount() / 100.0));

        int picId = InsuranceInfoState.getPicIdByValue(item.state);

        // A picture id of 0 from getPicIdByValue means no badge for that state, so the image is
        // hidden.
        if (picId == 0) {
            insuranceStatusImg.setVisibility(View.GONE);
        } else {
            insuranceStatusImg.setVisibility(View.VISIBLE);
            insuranceStatusImg.setImageResource(picId);
        }

        // Only a positive original number shows its line; 0 or below hides it.
        if (item.originalInsureNum > 0) {
            olderInsureNumLayout.setVisibility(View.VISIBLE);
            olderInsureNumTV.setText(getString(R.string.original_insure_num, item.originalInsureNum + ""));
        } else {
            olderInsureNumLayout.setVisibility(View.GONE);
        }

        // The card's buttons are built before it is attached; updateInsuranceBtnLayout draws them
        // only on tabs 0 and 1.
        updateInsuranceBtnLayout(itemView, item);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag set at inflation is this same item, so the check passes for these cards
                // and the detail screen receives the item's insure number.
                if (tag instanceof AppInsuranceInfo) {
                    putExtra("insure_num", item.insureNum);
                    startActivity(ACT_InsureDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (linearLayout.getChildCount() > 0) {
            lp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
        }

        linearLayout.addView(itemView, lp);
    }

    /**
     * 底部按钮
     */
    TextView getInsuranceBtn(String val, Object obj) {
        // Returns null when getBtnText has no text for the code, letting callers skip it. val must
        // be a decimal integer string or Integer.parseInt throws; storing it as the view id lets
        // mBtnOnClickListener turn "105" into id 105 and back into "105".
        TextView btn = null;
        String btnText = AppInsuranceInfo.getBtnText(mContext, val);
        if (TextUtils.isEmpty(btnText)) {
            return btn;
        }

        btn = (TextView) mInflater.inflate(R.layout.item_order_manager_for_insure_btn, null);
        btn.setText(btnText);
        btn.setId(Integer.parseInt(val));
        btn.setTag(obj);

        btn.setOnClickListener(mBtnOnClickListener);
        return btn;
    }

    /**
     * 底部按钮
     */
    TextView getOrderBtn(String val, Object obj) {
        // Same contract as getInsuranceBtn, but inflates the order-style button layout.
        TextView btn = null;
        String btnText = AppInsuranceInfo.getBtnText(mContext, val);
        if (TextUtils.isEmpty(btnText)) {
            return btn;
        }
        btn = (TextView) mInflater.inflate(R.layout.item_order_manager_for_order_btn, null);
        btn.setId(Integer.parseInt(val));
        btn.setTag(obj);
        btn.setText(AppInsuranceInfo.getBtnText(mContext, val));
        btn.setOnClickListener(mBtnOnClickListener);
        return btn;
    }

    /**
     * 订单按钮
     */
    void updateOrderBtnLayout(View rootView, final Object item) {

        // Orders (type 0) draw order-style buttons into the row's horizontal layout; policies
        // (type 1) fill the OrderButtonGroup with (code, title) pairs; any other object keeps btns
        // null and only hides the layout.
        List<String> btns = null;

        int orderType = 0;
        if (item instanceof AppOrderInfo) {
            orderType = 0;
            btns = ((AppOrderInfo) item).orderButtons;
        } else if (item instanceof AppInsuranceInfo) {
            orderType = 1;
            btns = ((AppInsuranceInfo) item).showButtons;
        }

        LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.llayout_tv_order_manager_btn);
        OrderButtonGroup btnGroup = (OrderButtonGroup) rootView.findViewById(R.id.btn_group);
        // The group is hidden first so an order bind on a recycled row never shows a group left by
        // an earlier bind.
        btnGroup.setVisibility(View.GONE);

        // list中放入数据
        if (btns != null) {
            if (orderType == 0) {
                btnLayout.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLp.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space), 0);
                // Buttons are appended, so the old ones from a recycled row must be removed first.
                btnLayout.removeAllViews();

                TextView btn;
                // The last button gets the selected style when the count of added buttons reaches
                // the list size: codes [201, 203] both with text select the second. If any code
                // has no text, the count never reaches the size and no button is selected.
                int size = btns.size();
                int i = 0;
                //列表中每加一个元素，加一个按钮；
                for (String btnStr : btns) {
                    btn = getOrderBtn(btnStr, item);
                    if (btn != null) {
                        btnLayout.addView(btn, btnLp);
                        i++;
                        if (i == size) {
                            btn.setSelected(true);// 设置最后一个按钮的样式
                        } else {
                            btn.setSelected(false);
                        }
                    }
                }
            } else {
                btnLayout.setVisibility(View.GONE);
                btnGroup.setVisibility(View.VISIBLE);
                String title;
                ArrayList<Pair<String, String>> items = new ArrayList<>();
                //列表中每加一个元素，加一个按钮；
                for (String id : btns) {
                    title = AppInsuranceInfo.getBtnText(mContext, id);
                    // Codes without a title are left out of the group instead of showing a blank
                    // button.
                    if (title == null) {
                        continue;
                    }
                    items.add(new Pair<>(id, title));
                }


                btnGroup.setItems(items);
                // The policy rides on the tag and the listener passes the pair's code to
                // itemBottomBtnActions together with it.
                btnGroup.setTag(item);
                btnGroup.setOnButtonClickListener(new OrderButtonGroup.ButtonClickListener() {
                    @Override
                    public void onClick(OrderButtonGroup view, Pair<String, String> pair) {
                        itemBottomBtnActions(pair.first, view.getTag());
                    }
                });
            }

        } else {
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保单按钮
     */
    void updateInsuranceBtnLayout(View rootView, AppInsuranceInfo item) {
        // A null or empty list changes nothing, so the card's button row keeps the visibility it
        // was inflated with.
        List<String> btns = item.showButtons;

        if (btns != null && !btns.isEmpty()) {
            LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.llayout_tv_order_manager_btn_1);
            // The card row is drawn only on tabs 0 and 1 and only when at least one of these eight
            // codes is present; any other case hides it.
            if (curTabIndex < 2 && (btns.contains("107") || btns.contains("103")
                    || btns.contains("105") || btns.contains("109") || btns.contains("101") || btns.contains("115")
                    || btns.contains("116") || btns.contains("104"))) {
                // list中放入数据
                btnLayout.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams splitLp = new LinearLayout.LayoutParams(2, mContext
                        .getResources().getDimensionPixelSize(R.dimen.space_30_px));
                splitLp.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.space_20_px), 0);
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLayout.removeAllViews();

                TextView btn;
                boolean isFirst = false;
                // 反转副本，避免每次绑定都改变原列表的顺序
                List<String> reversedBtns = new ArrayList<>(btns);
                // Buttons are drawn last code first, so [103, 105] shows 105 then 103, while the
                // item's own list keeps its order.
                Collections.reverse(reversedBtns);
                //列表中每加一个元素，加一个按钮；
                for (String btnStr : reversedBtns) {
                    // A code is drawn only if isNeedShowInOrderList accepts it and getInsuranceBtn
                    // finds text for it.
                    if (!AppInsuranceInfo.isNeedShowInOrderList(btnStr)) {
                        continue;
                    }
                    btn = getInsuranceBtn(btnStr, item);
                    if (btn != null) {
                        // The flag turns true after the first drawn button, so a separator goes
                        // before each later one: three buttons give button, line, button, line,
                        // button.
                        if (isFirst) {
                            View split = new View(mContext);
                            split.setBackgroundColor(0xff979797);
                            btnLayout.addView(split, splitLp);
                        } else {
                            isFirst = true;
                        }
                        // A second getInsuranceBtn call builds the button that is added; the one
                        // above only decides whether to add.
                        btnLayout.addView(getInsuranceBtn(btnStr, item), btnLp);
                    }
                }

            } else {
                btnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新订单的总价
     */
    void updateAllPriceLayout(View rootView, AppOrderInfo item) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.llayout_order_manager_all_price);
        // On tabs 0 and 1 the item must be non-null, as its count and total are read; other tabs
        // hide the block without reading it. A totalPremium of 25000 reaches NumberUtil as 250.0.
        if (curTabIndex < 2) {
            layout.setVisibility(View.VISIBLE);
            TextView tv1 = (TextView) rootView.findViewById(R.id.tv_order_manager_all_price_1); //件数
            TextView tv2 = (TextView) rootView.findViewById(R.id.tv_order_manager_all_price_2); //总价
            tv1.setText(getString(R.string.confirm_order_all_price_text, item.insureCount + ""));
            tv2.setText(getString(R.string.pro_list_price_1, NumberUtil.formatTwoDecimals(item.totalPremium / 100.0)));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by both kinds of inflated buttons: the numeric view id becomes the action
            // code again and the tag supplies the row's object.
            itemBottomBtnActions(view.getId() + "", view.getTag());
        }
    };

    /**
     * 保单按钮事件
     */
    private void itemBottomBtnActions(String action, Object tag) {
        // A null tag or a tag of another type ends here without action.
        if (tag == null) {
            return;
        }
        AppOrderInfo appOrderInfo = null;
        AppInsuranceInfo appInsuranceInfo = null;

        if (tag instanceof AppInsuranceInfo) {
            appInsuranceInfo = (AppInsuranceInfo) tag;
        } else if (tag instanceof AppOrderInfo) {
            appOrderInfo = (AppOrderInfo) tag;
        } else return;


        // Only one of these is set; codes 201, 202 and 203 read the order, every other code reads
        // the policy, so a code must arrive with the matching tag type.
        AppInsuranceInfo item = appInsuranceInfo;
        AppOrderInfo appOrderInfoItem = appOrderInfo;
        // 201 and 202 both open the order detail with order_num; 201 also logs an event on tabs 0
        // and 1.
        if (TextUtils.equals(action, "201")) {            //立即支付
            putExtra("order_num", appOrderInfoItem.orderNum);
            startActivity(ACT_OrderDetail.class, BaseActivity.AnimDirection.RIGHT_IN);
            if (curTabIndex == 0) {
                ClickEvent("DDLB_LBZF");
            } else if (curTabIndex == 1) {
                ClickEvent("DDLB_DZFLBZF");
            }
        } else if (TextUtils.equals(action, "105")) {    //续保
            // 105 logs an event with product and plan ids on tabs 0, 2 or 3, then on every tab
            // asks the server through toRenewal which renewal path applies.
            if (curTabIndex == 0 || curTabIndex == 2) {
                HashMap<String, String> map = new HashMap<>();
                map.put("productId", item.productId + "");
                map.put("planId", item.planId + "");
                DraderaAndMobClickEvent("DDLB_LBXB", map);
            } else if (curTabIndex == 3) {
                HashMap<String, String> map = new HashMap<>();
                map.put("productId", item.productId + "");
                map.put("planId", item.planId + "");
                DraderaAndMobClickEvent("DDLB_DXBLBXB", map);
            }
            toRenewal(String.valueOf(item.insureNum), item.productId, item.planId);
        } else if (TextUtils.equals(action, "107")) {    //买回原产品
            HashMap<String, String> map = new HashMap<>();
            map.put("productId", item.productId + "");
            map.put("planId", item.planId + "");
            map.put("insure_num", item.getInsureNum() + "");
            DraderaAndMobClickEvent("DDLB_LBHYM", map);
            // Both ids being 0 means no product to return to; otherwise the attached product
            // decides, and a null product does nothing.
            if (item.productId == 0 && item.planId == 0) {
                showToast("该产品已下架");
            } else if (item.insuranceProduct != null) {
                if (item.insuranceProduct.isAndroidApp.equals(1)) {
                    // An Android product opens its detail only for status 1, 2 or 3; status 0
                    // gives the review toast and any other status does nothing.
                    if (item.insuranceProduct.status == 1 || item.insuranceProduct.status == 2
                            || item.insuranceProduct.status == 3) {
                        putExtra("pro_id", item.productId);
                        putExtra("plan_id", item.planId);

                        startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                    } else if (item.insuranceProduct.status == 0) {
                        showToast("该产品正在审核中，无法查看");
                    }

                } else {
                    showToast(item.insuranceProduct.toastMsg);
                }
            }
        } else if (TextUtils.equals(action, "103")) {    //评价
            putExtra("type", 1);
            putExtra("InsureNum", item.insureNum);
            startActivity(ACT_Comment.class, BaseActivity.AnimDirection.RIGHT_IN);
        } else if (TextUtils.equals(action, "203")) {        //删除
            showDelDialog(appOrderInfoItem.orderNum);
        } else if (TextUtils.equals(action, "202")) {
            putExtra("order_num", appOrderInfoItem.orderNum);
            startActivity(ACT_OrderDetail.class, BaseActivity.AnimDirection.RIGHT_IN);
        } else if (TextUtils.equals(action, "111")) {            //确认收据
            // 111 posts the receipt URL and shows the returned text in the receipt dialog.
            conformReceipt(item.receiptUrl);
        } else if (TextUtils.equals(action, "109")) {         //理赔
            // 109 opens the claim page; an empty URL is ignored inside claims.
            claims(item.applyClaimUrl);
        } else if (TextUtils.equals(action, "116")) {        //修改信息
            mOrderActionHelper.openWebPage(item.orderChangeUrl);
            if (curTabIndex == 0) {
                ClickEvent("DDLB_LBXGXX");
            } else if (curTabIndex == 1) {
                ClickEvent("DDLB_DZFLBXGXX");
            }
        } else if (TextUtils.equals(action, "115")) {
            // 115 passes the change URL to the adviser purchase while 101 passes null, and each
            // logs an event only on tab 0 or 2.
            mOrderActionHelper.startAdviserPurchase(item.insureNum + "", item.orderChangeUrl);
            if (curTabIndex == 0) {
                ClickEvent("DDLB_BGXX");
            } else if (curTabIndex == 2) {
                ClickEvent("DDLB_YZFBGXX");
            }
        } else if (TextUtils.equals(action, "101")) {
            mOrderActionHelper.startAdviserPurchase(item.insureNum + "", null);
            if (curTabIndex == 0) {
                ClickEvent("DDLB_LBSQTB");
            } else if (curTabIndex == 2) {
                ClickEvent("DDLB_YZFSQTB");
            }
        } else if (TextUtils.equals(action, "104")) {
            // 104 opens the surrender detail for this policy number.
            ACT_SurrenderDetail.start(mActivity, item.insureNum + "");
        }
    }

    public void claims(String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            ACT_WebView.startHere(mActivity, getString(R.string.insure_detail_claim), url, true);
        }
    }

    void conformReceipt(String url) {
        // On success the whole data string is shown as the dialog text; the progress indicator
        // closes in onFinished either way.
        MainApi.getInstance(mContext).sendReceipt(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showReceipt(response.getData());
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, url);
    }

    void showReceipt(String info) {
        // The dialog's first text is fixed at creation, so the text is set again on every call to
        // show the newest receipt.
        if (receiptDialog == null) {
            receiptDialog = SimpleDialog.createOptionalButtonDialog(mContext,
                    getString(R.string.instrution), info, getString(R.string.i_know), new HzBaseDialog
                            .OnSingleButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            receiptDialog.dismiss();
                        }
                    });
        }
        receiptDialog.setContentText(info);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

    /**
     * Written by showDelDialog and read by submitDeleteOrder after confirmation.
     */
    private String delOrderNum;

    void showDelDialog(String OrderNo) {
        // Stored before showing because the confirm handler calls submitDeleteOrder, which reads
        // this field.
        delOrderNum = OrderNo;
        if (mDeleteDialog == null) {
            mDeleteDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), getString(R.string.order_namager_detail_content), getString(R.string.confirm), getString(R.string.cancel),
                    new HzBaseDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                            if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                                mDeleteDialog.dismiss();
                                submitDeleteOrder();
                            } else {
                                mDeleteDialog.dismiss();
                            }
                        }
                    });
        }
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    @Override
    public void initTitle() {
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_order_manager;
    }

    @Override
    public void requestNetData() {
        // The base class page number is copied in before every request so all three list calls
        // send the current page.
        mCurPageInfo.pageIndex = mCurrentPage;
        // Indexes outside 0 to 5 send no request.
        switch (curTabIndex) {
            case 0: //全部订单
                getOrderList(mAppOrderQuery.getAllData(null), mCurPageInfo);
                break;

            case 1: //待支付订单
                getOrderList(mAppOrderQuery.getNoPayData(null), mCurPageInfo);
                break;

            case 2: //待填写保单
                getUnFinishOrder(mAppInsuranceQuery.getUnfinishedData(null), mCurPageInfo);
                break;

            case 3: //已买保险
                getInsuranceList(mAppInsuranceQuery.getPaidData(null), mCurPageInfo);
                break;

            case 4: //已买保险（保障中）
                getInsuranceList(mAppInsuranceQuery.getGuarantingData(null), mCurPageInfo);
                break;

            case 5: //可续保
                getInsuranceList(mAppInsuranceQuery.getUnRenewalData(null), mCurPageInfo);
                break;
        }
    }

    @Override
    public void showNoDataView() {
        // Every part of the empty-state widget is set explicitly, with the button hidden.
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImage(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    void getOrderList(final AppOrderQuery orderInfo, final PageInfo pageInfo) {
        MainApi.getInstance(mContext).getOrderList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The data is parsed into a page of orders; a null result adds nothing, but
                // onFinished still ends the pull.
                final Pagination<AppOrderInfo> pagination = JsonUtil.fromJson2(response.getData(), new TypeToken<Pagination<AppOrderInfo>>() {
                });
                // Results are applied only while the query's tab index equals this fragment's tab,
                // so a response for another tab leaves the list alone.
                if (pagination != null && curTabIndex == orderInfo.getTabIndex()) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                if (curTabIndex == orderInfo.getTabIndex()) {
                    setPullFailed(response);
                    // The failure is reported to the list and the shared page holder is told the
                    // page failed.
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                if (curTabIndex == orderInfo.getTabIndex()) {
                    setPullOver();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, orderInfo, pageInfo);
    }

    /**
     * Only the page holder is sent; the query object is used solely for the tab check in the
     * callbacks.
     */
    void getUnFinishOrder(final AppInsuranceQuery mInfo, final PageInfo pageInfo) {
        MainApi.getInstance(mContext).getUnfinishedInsuranceList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                final Pagination<UnfinishedInsuranceInfo> pagination = JsonUtil.fromJson2(response.getData(), new TypeToken<Pagination<UnfinishedInsuranceInfo>>() {
                });
                if (pagination != null && curTabIndex == mInfo.getTabIndex()) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                if (curTabIndex == mInfo.getTabIndex()) {
                    setPullFailed(response);
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                if (curTabIndex == mInfo.getTabIndex()) {
                    setPullOver();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, pageInfo);
    }

    /**
     * Sends both the paid-policy query and the page, then applies results under the same tab check
     * as the other list calls.
     */
    void getInsuranceList(final AppInsuranceQuery mInfo, final PageInfo pageInfo) {
        MainApi.getInstance(mContext).getInsuranceList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                final Pagination<AppInsuranceInfo> pagination = JsonUtil.fromJson2(response.getData(), new TypeToken<Pagination<AppInsuranceInfo>>() {
                });
                if (pagination != null && curTabIndex == mInfo.getTabIndex()) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                if (curTabIndex == mInfo.getTabIndex()) {
                    setPullFailed(response);
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                if (curTabIndex == mInfo.getTabIndex()) {
                    setPullOver();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, mInfo, pageInfo);
    }

    /**
     * 删除订单
     */
    public void submitDeleteOrder() {
        // Removes the order held in delOrderNum; success reloads the list.
        MainApi.getInstance(mContext).removePayment(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                autoRefresh();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
                // A failure with state 10225 shows the message and also reloads the list; other
                // failures only show the message.
                if (response.getState() == 10225) {
                    autoRefresh();
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }
        }, delOrderNum);
    }

    /**
     * 显示 续保顾问
     */
    public void showRenewalCounselor(final String insureNum, String msg) {
        // A new dialog each call, with cancel on the left and the counselor text on the right;
        // both sides dismiss and only RIGHT books a counselor via submitRenewalData.
        mRenewalDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), msg, getString(R.string.cancel), getString(R.string.order_counselor),
                new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mRenewalDialog.dismiss();
                        if (buttonSide == HzBaseDialog.ButtonSide.RIGHT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalDialog.show();
    }

    /**
     * 显示 续保顾问
     */
    public void showRenewalWithClaim(final String insureNum, final RenewalProduct item) {
        // Left contacts a counselor through submitRenewalData; right buys directly, opening detail
        // with the renewal product's ids and renewal mode off, so item must be non-null for that
        // side.
        mRenewalWithClaimDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), getString(R.string.renewal_with_claim),
                getString(R.string.contact_counselor), getString(R.string.direct_buy), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide buttonSide) {
                        mRenewalWithClaimDialog.dismiss();
                        if (buttonSide == HzBaseDialog.ButtonSide.RIGHT) {
                            toProDetail(insureNum, item.productId, item.planId, false);
                        } else if (buttonSide == HzBaseDialog.ButtonSide.LEFT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalWithClaimDialog.show();
    }

    /**
     * 去产品详情页买保险
     */
    void toProDetail(String insureNum, int proId, int planId, boolean isRenewal) {
        // Extras are put before startActivity so the detail screen receives product, plan, policy
        // number and renewal flag.
        putExtra("pro_id", proId);
        putExtra("plan_id", planId);
        putExtra("insure_num", insureNum);
        putExtra("is_renewal", isRenewal);
        startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
    }

    /**
     * 续保弹窗显示推荐产品
     */
    private RenewalProduct mRefereeProduct;
    private String mRefereeInsureNum;

    void showRenewalRefereeDialog(final RenewalProduct renewalProduct, final String insureNum) {
        // The fields are updated before the dialog is reused so its click handler acts on this
        // call's product and policy.
        mRefereeProduct = renewalProduct;
        mRefereeInsureNum = insureNum;
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(mContext, renewalProduct, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    // Android flag 1 opens the replacement product's detail outside renewal mode;
                    // otherwise the platform notice is shown when getInstructionMsg gives text.
                    if (mRefereeProduct.isAndroidApp.equals(1)) {
                        toProDetail(mRefereeInsureNum, mRefereeProduct.productId, mRefereeProduct.planId, false);
                    } else {
                        if (!TextUtils.isEmpty(getInstructionMsg(mRefereeProduct))) {
                            showToast(getInstructionMsg(mRefereeProduct));
                        }
                    }

                }
            });
        }
        // updateProduct refreshes the contents on every call, since the product given at
        // construction is from the first call.
        mDialogRenewalReferee.updateProduct(renewalProduct);
        if (!mDialogRenewalReferee.isShowing()) {
            mDialogRenewalReferee.show();
        }
    }

    //显示续保产品支持类型说明
    public String getInstructionMsg(RenewalProduct renewalProduct) {
        // Joins supported platforms with 、 in PC, H5, IOS order. isPc and isIosApp equal to 1 give
        // "该产品仅支持PC、IOS浏览及投保"; none equal to 1 give the empty string, so callers show nothing.
        String msg = "";
        if (renewalProduct.isPc.equals(1)) {
            msg = msg + "PC";
        }
        if (renewalProduct.isH5.equals(1)) {
            if (!TextUtils.isEmpty(msg)) {
                msg = msg + "、";
            }
            msg = msg + "H5";
        }
        if (renewalProduct.isIosApp.equals(1)) {
            if (!TextUtils.isEmpty(msg)) {
                msg = msg + "、";
            }
            msg = msg + "IOS";
        }
        return !TextUtils.isEmpty(msg) ? "该产品仅支持" + msg + "浏览及投保" : msg;
    }

    //续保后保单状态请求
    void toRenewal(final String insureNum, final int productId, final int planId) {
        // Asks the server about renewing this policy for the stored user; a null parse result
        // shows nothing.
        MainApi.getInstance(mContext).getRenewalData(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                InsureRenewal mData = JsonUtil.fromJson3(response.getData(), InsureRenewal.class);
                if (mData != null) {
                    //续保是否有理赔
                    if (mData.hasClaim) {
                        showRenewalWithClaim(insureNum, mData.renewalProduct);
                    } else if (mData.isCanRenewal()) {
                        // A renewable product opens detail in renewal mode only when its Android
                        // app flag is 1. Otherwise the platforms that support it are shown.
                        if (mData.renewalProduct.isAndroidApp.equals(1)) {
                            // Renewal mode uses the original policy's product and plan ids, while
                            // the claim and referee paths use ids from the response.
                            toProDetail(insureNum, productId, planId, true);
                        } else {
                            if (!TextUtils.isEmpty(getInstructionMsg(mData.renewalProduct))) {
                                showToast(getInstructionMsg(mData.renewalProduct));
                            }
                        }
                    } else {
                        // A replacement with no product attached falls back to the counselor
                        // dialog, the same as when no replacement applies.
                        if (mData.toReplaceProduce()) {
                            if (mData.replaceProduct == null) {
                                showRenewalCounselor(insureNum, mData.notifyMessage);
                            } else {
                                showRenewalRefereeDialog(mData.replaceProduct, insureNum);
                            }
                        } else {
                            showRenewalCounselor(insureNum, mData.notifyMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, insureNum, PreferenceStore.getInstance(mContext).getUserId());
    }

    //续保请求
    void submitRenewalData(String insureNum) {
        // The request URL comes from a string resource formatted with the policy number.
        MainApi.getInstance(mContext).orderRenewalCounselor(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (!TextUtils.isEmpty(response.getData())) {
                    try {
                        // The first and last characters of the data are dropped before parsing, so
                        // 20 characters of data parse characters 1 to 18; a parse error, a false
                        // "IsSuccess" or empty data all toast 预约失败.
                        JSONObject jsonObject = new JSONObject(response.getData().substring(1, response
                                .getData().length() - 1));
                        if (jsonObject.optBoolean("IsSuccess")) {
                            showToast("预约成功");
                        } else {
                            showToast("预约失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("预约失败");
                    }
                } else {
                    showToast("预约失败");
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));
    }

    @Override
    public MyAdviserSimple getInfo() {
        // Delegates to the host activity when it provides adviser info, otherwise returns null.
        return mActivity instanceof AdviserPresenter.AdviserInfoProvider ? ((AdviserPresenter.AdviserInfoProvider) mActivity).getInfo() : null;
    }
}
