/*
 * Shows a paged, pull-to-refresh list of the user's insurance policies for one of two tabs, and
 * handles the actions offered on each row. Every row is an AppInsuranceInfo drawn as an order
 * header, one policy card and a row of action buttons. onResume loads the stored user id and
 * keyword into the shared query and calls autoRefresh; requestNetData then picks the tab's query,
 * and getInsuranceList hands the returned page to the base list. Buttons carry their numeric code
 * as view id and the row item as tag, and one shared listener routes each code to order detail,
 * renewal, repurchase, comment, delete or receipt. Network flows show progress in onPreExecute,
 * close it in onFinished, and answer with dialogs, toasts or a list reload.
 */
package com.dradera.mobile.fmt;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Comment;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.bean.AppInsuranceInfo;
import com.dradera.mobile.bean.AppOrderInfo;
import com.dradera.mobile.bean.InsuranceInfoState;
import com.dradera.mobile.bean.OrderStatus;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.RenewalRefereeDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.AppInsuranceQuery;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.InsureRenewal;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.response.RenewalProduct;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谁的保障
 */
public class FMT_WhoseGuaranteeNew extends GenericPullListFragment {

    /**
     * Empty-state view bound by the ViewInject annotation; only showNoDataView and hideNoDataView
     * change it.
     */
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;
    /**
     * Reloaded from PreferenceStore on every onResume, so a user change takes effect on the next
     * resume.
     */
    long userId;
    /**
     * Built anew on each showRenewalCounselor call, unlike the receipt and delete dialogs, which
     * are created once and reused.
     */
    SimpleDialog mRenewalDialog;
    SimpleDialog receiptDialog;
    SimpleDialog mDeleteDialog;
    /**
     * Taken from the "name_search_order" argument in initView; Bundle.getString gives null when
     * that argument is missing. It is copied into the query's keyword on each resume.
     */
    String searchKeyword;
    /**
     * One page holder is reused for every request; requestNetData overwrites its pageIndex with
     * the base class's current page before each call.
     */
    PageInfo mCurPageInfo = new PageInfo();
    /**
     * Shared base query; the tab-specific queries come from getGuarantingData or getPaidData on
     * it.
     */
    AppInsuranceQuery mAppInsuranceQuery = new AppInsuranceQuery();
    /* 当前标签 0-保障中, 1-已支付*/
    int curTabIndex = 0;
    /**
     * Binds AppInsuranceInfo rows only, so every tag the row buttons carry is an AppInsuranceInfo.
     */
    CommonAdapter mAllAdapter;
    /**
     * 按钮监听
     */
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The code is rebuilt as text from the view id that getOrderBtn or getInsuranceBtn set
            // with Integer.parseInt. A button string "105" becomes id 105 and compares equal to
            // "105" here. Branches for codes 201, 202 and 203 cast the tag to AppOrderInfo, while
            // codes 103, 105, 107 and 111 cast it to AppInsuranceInfo. An unmatched code does
            // nothing.
            String t = (v.getId() + "");
            if (TextUtils.equals(t, "201")) {
    // 支付
                AppOrderInfo item = (AppOrderInfo) v.getTag();
                // Both paying (201) and paying again (202) open the same order detail screen under
                // the "order_num" key.
                putExtra("order_num", item.orderNum);
                startActivity(ACT_OrderDetail.class, AnimDirection.RIGHT_IN);
            } else if (TextUtils.equals(t, "105")) {
    // 续保
                AppInsuranceInfo item = (AppInsuranceInfo) v.getTag();
                // The policy number is turned into a String because toRenewal and the renewal
                // request both take it as text.
                toRenewal(String.valueOf(item.insureNum), item.productId, item.planId);
            } else if (TextUtils.equals(t, "107")) {
    // 再次购买
                AppInsuranceInfo item = (AppInsuranceInfo) v.getTag();
                // A product id and plan id that are both 0 count as a withdrawn product. If only
                // one is 0, the code falls through to the insuranceProduct check, and a null
                // insuranceProduct does nothing.
                if (item.productId == 0 && item.planId == 0) {
                    showToast("该产品已下架");
                } else if (item.insuranceProduct != null) {
                    // Statuses 1, 2 and 3 open the product detail, 0 shows the under-review toast,
                    // and any other status does nothing. Unlike a renewal, no insure_num is passed
                    // here.
                    if (item.insuranceProduct.isAndroidApp.equals(1)) {// 支持Android投保
                        if (item.insuranceProduct.status == 1 || item.insuranceProduct.status == 2 || item.insuranceProduct.status == 3) {
                            // 上架
                            putExtra("pro_id", item.productId);
                            putExtra("plan_id", item.planId);
                            startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
                        } else if (item.insuranceProduct.status == 0) {
                            // 审核中
                            showToast("该产品正在审核中，无法查看");
                        }
                    } else {
                        // Products not offered on Android show the server's own toastMsg.
                        showToast(item.insuranceProduct.toastMsg);
                    }
                }
            } else if (TextUtils.equals(t, "103")) {
    // 去点评
                AppInsuranceInfo item = (AppInsuranceInfo) v.getTag();
                // Opens the comment screen with type 1 and the policy number under the key
                // "InsureNum", spelled as the comment screen reads it.
                putExtra("type", 1);
                putExtra("InsureNum", item.insureNum);
                startActivity(ACT_Comment.class, AnimDirection.RIGHT_IN);
            } else if (TextUtils.equals(t, "203")) {
    // 删除订单
                AppOrderInfo item = (AppOrderInfo) v.getTag();
                // Deleting asks for confirmation first; the actual request is sent from the
                // dialog's listener.
                showDelDialog(item.orderNum);
            } else if (TextUtils.equals(t, "202")) {
    // 再次支付
                AppOrderInfo item = (AppOrderInfo) v.getTag();
                putExtra("order_num", item.orderNum);
                startActivity(ACT_OrderDetail.class, AnimDirection.RIGHT_IN);
            } else if (TextUtils.equals(t, "111")) {
                // 申请发票
                AppInsuranceInfo item = (AppInsuranceInfo) v.getTag();
                // The policy's receipt URL is sent to the server, and its reply is shown in a
                // dialog.
                conformReceipt(item.receiptUrl);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();


        // The query is refilled on every resume, so the list reloads whenever the fragment comes
        // back into view, for example after returning from order detail.
        userId = PreferenceStore.getInstance(mContext).getUserId();
        mAppInsuranceQuery.setUserId(userId);
        // The keyword searches by insured person name; a null keyword is passed through as it is.
        mAppInsuranceQuery.keyType = AppInsuranceQuery.KEY_TYPE_INSUREDPERSONNAME;
        mAppInsuranceQuery.keyWord = searchKeyword;
        mAppInsuranceQuery.invokeFunctionType = 1;
        autoRefresh();

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // The tab comes from the "intent_data" argument and defaults to 0 when absent;
        // getInsuranceList drops responses whose tab does not match this value.
        curTabIndex = getArguments().getInt("intent_data", 0);
        searchKeyword = getArguments().getString("name_search_order");
        // Each row is bound in a fixed order: the header, a freshly cleared policy container with
        // one card, the price block hidden, then the buttons.
        mAllAdapter = new CommonAdapter<AppInsuranceInfo>(mContext, R.layout.item_act_order_manager) {
            @Override
            protected void convert(ViewHolder holder, AppInsuranceInfo item) {

                updateOrderWidget(holder, item);    // 更新订单布局控件
                LinearLayout llayoutInsure = (LinearLayout) holder.findViewById(R.id.llayout_order_manage_insure);
                // Rows are recycled, so without this clear the cards of earlier items would pile
                // up; it also lets addInsuranceWidget treat the card as the first child.
                llayoutInsure.removeAllViews();
                addInsuranceWidget(llayoutInsure, item);
                // The price block is hidden whatever is passed, so null is enough here.
                updateAllPriceLayout(holder.getConvertView(), null);
                updateOrderBtnLayout(holder.getConvertView(), item);

            }
        };
        setAdapter(mAllAdapter);
        // Fully transparent dividers of height space_30_px act as blank gaps between rows.
        getListView().setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.space_30_px));
    }


    /**
     * 更新订单信息
     */
    private void updateOrderWidget(ViewHolder holder, Object obj) {
        // Defaults are an empty date, an empty project name and status 0. For an AppInsuranceInfo
        // the project name stays empty, so the project name view is hidden.
        String date = "";
        String projectName = "";
        int orderStatus = 0;
        if (obj instanceof AppOrderInfo) {
            date = ((AppOrderInfo) obj).createTime;
            orderStatus = ((AppOrderInfo) obj).orderStatus;
            projectName = ((AppOrderInfo) obj).fullProjectPlanName;
        } else if (obj instanceof AppInsuranceInfo) {
            date = ((AppInsuranceInfo) obj).orderCreateTime;
            orderStatus = ((AppInsuranceInfo) obj).orderStatus;
        }

        // The date is formatted into the order_manager_create_date string, and the status code is
        // mapped to its display name by OrderStatus.
        holder.setText(R.id.tv_order_manager_date, getString(R.string.order_manager_create_date, date));
        holder.setText(R.id.tv_order_manager_status, OrderStatus.getNameByValue(orderStatus));
        if (TextUtils.isEmpty(projectName) || TextUtils.equals(projectName, "")) {
            holder.setVisible(R.id.tv_project_name, false);
        } else {
            holder.setVisible(R.id.tv_project_name, true);
            holder.setText(R.id.tv_project_name, projectName);
        }
    }


    /**
     * 更新 被保险人 信息
     */
    void addInsuranceWidget(LinearLayout llayoutInsure, AppInsuranceInfo item) {

        // A null item adds no card, which leaves the container empty after the clear in convert.
        if (item == null) {
            return;
        }
        // Inflated without a parent; its LinearLayout params are supplied when it is added at the
        // end of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
        // The tag lets the card's click listener confirm it holds a policy before opening detail.
        view.setTag(item);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(item.productName + " " + item.planName);

        ImageView ivCompanyLogo = (ImageView) view.findViewById(R.id.iv_company_logo);
        // 显示logo
        ImageLoader.getInstance().display(ivCompanyLogo, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);


        TextView tvInsurencePerson = (TextView) view.findViewById(R.id.tv_insurance_person);
        TextView tvInsurenceCheck = (TextView) view.findViewById(R.id.tv_insurance_period);
        TextView tvInsurenceSlip = (TextView) view.findViewById(R.id.tv_insurance_slip);
        TextView tvInsurencePrice = (TextView) view.findViewById(R.id.tv_insurance_price);
        ImageView ivInsurenceStatus = (ImageView) view.findViewById(R.id.iv_insurace_status);


        // With names ["张三","李四","王五"] the text is "张三等3人"; with one name it is just that name. A
        // null or empty list leaves the layout's default text.
        if (item.insuredPersonNameList != null && item.insuredPersonNameList.size() > 0) {
            // 显示 第一个人，如果有多人 显示人数
            String firstName = item.insuredPersonNameList.get(0);
            int nameSize = item.insuredPersonNameList.size();
            if (nameSize > 1) {
                tvInsurencePerson.setText(firstName + "等" + nameSize + "人");
            } else {
                tvInsurencePerson.setText(firstName);
            }
        }

        // The policy number is turned into text with + "" so that setText(CharSequence) is called.
        tvInsurenceCheck.setText(item.deallineText);
        tvInsurenceSlip.setText(item.getInsureNum() + "");
        // The amount is divided by 100 and formatted to two decimals, so 12345 is shown as
        // ￥123.45.
        tvInsurencePrice.setText("￥" + NumberUtil.formatTwoDecimals(item.getPayAmount() / 100d));

        // A picture id of 0 means the state has no icon, so the status image is removed from the
        // layout instead of being left blank.
        int imgResId = InsuranceInfoState.getPicIdByValue(item.state);
        if (imgResId == 0) {
            ivInsurenceStatus.setVisibility(View.GONE);
        } else {
            ivInsurenceStatus.setVisibility(View.VISIBLE);
            ivInsurenceStatus.setImageResource(imgResId);
        }

        // Hides the card's own button row; the row's buttons are built by updateOrderBtnLayout
        // instead.
        updateInsuranceBtnLayout(view, item);
        // Tapping the card opens the policy detail with the captured item's insure_num.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof AppInsuranceInfo) {
                    putExtra("insure_num", item.insureNum);
                    startActivity(ACT_InsureDetailV2.class, AnimDirection.RIGHT_IN);
                }
            }
        });

        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only cards after the first get a space_10_px top margin; after the clear in convert, the
        // single card gets none.
        if (llayoutInsure.getChildCount() > 0)// 累加，不是第一个view，则添加 margin top
        {
            lpView.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px),
                    0, 0);
        }
        llayoutInsure.addView(view, lpView);
    }

    /**
     * 更新受保险人 按钮布局
     */
    void updateInsuranceBtnLayout(View view, AppInsuranceInfo item) {

        // The card button row is hidden for every item, whatever showButtons holds.
        List<String> btnList = item.showButtons;
        LinearLayout llayoutOrderManagerBtn = (LinearLayout) view.findViewById(R.id.llayout_tv_order_manager_btn_1);
        llayoutOrderManagerBtn.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    TextView getInsuranceBtn(String strBtnId, Object item) {
        // Same contract as getOrderBtn, but uses the insurance button layout. strBtnId must be a
        // decimal integer, otherwise Integer.parseInt throws NumberFormatException.
        TextView view = (TextView) mInflater.inflate(R.layout.item_order_manager_for_insure_btn, null);
        view.setText(AppInsuranceInfo.getBtnText(mContext, strBtnId));
        view.setId(Integer.parseInt(strBtnId));
        view.setTag(item);
        view.setOnClickListener(mBtnOnClickListener);
        return view;

    }

    void toRenewal(final String insureNum, final int productId, final int planId) {

        // Fetches renewal data for the policy and the stored user. If renewal is allowed and
        // Android is supported, it opens the product detail; if Android is not supported, a toast
        // lists the other platforms, or nothing is shown when there are none. A replace result
        // without a product, or any other result, opens the counselor dialog with notifyMessage. A
        // replace product opens the referee dialog.
        MainApi.getInstance(mContext).getRenewalData(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A null parse result is ignored, so the only feedback is the progress dialog
                // closing in onFinished.
                InsureRenewal insureRenewal = JsonUtil.fromJson3(response.getData(),
                        InsureRenewal.class);
                if (insureRenewal != null) {
                    if (insureRenewal.isCanRenewal()) {
                        if (insureRenewal.renewalProduct.isAndroidApp.equals(1)) {//支持
                            toProDetail(insureNum, productId, planId);
                        } else if (!TextUtils.isEmpty(getInstructionMsg(insureRenewal.renewalProduct))) {
                            showToast(getInstructionMsg(insureRenewal.renewalProduct));
                        }
                    } else if (insureRenewal.toReplaceProduce()) {
                        if (insureRenewal.replaceProduct == null) {
                            // 跳转预约
                            showRenewalCounselor(insureNum, insureRenewal.notifyMessage);
                        } else {
                            //显示替代产品
                            showRenewalRefereeDialog(insureRenewal.replaceProduct, insureNum);
                        }
                    } else {
                        showRenewalCounselor(insureNum, insureRenewal.notifyMessage);
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                // A failed request shows the server message, and onFinished still closes the
                // progress dialog.
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean mRspBean) {

            }
        }, insureNum, PreferenceStore.getInstance(mContext).getUserId());
    }

    public void showRenewalCounselor(final String insureNum, String s) {
        // The left button cancels and the right button books a counselor for this policy. Both
        // dismiss through the field, which refers to the dialog just built.
        mRenewalDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), s,
                getString(R.string.cancel), getString(R.string.order_counselor), new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog sender, HzBaseDialog.ButtonSide side) {
                        mRenewalDialog.dismiss();
                        if (side == HzBaseDialog.ButtonSide.RIGHT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalDialog.show();
    }


    /**
     * Unlike the repurchase branch of the button listener, this also passes insure_num to the
     * product detail screen.
     */
    void toProDetail(String insureNum, int productId, int planId) {
        putExtra("pro_id", productId);
        putExtra("plan_id", planId);
        putExtra("insure_num", insureNum);
        startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
    }


    void showRenewalRefereeDialog(final RenewalProduct renewalProduct, final String insureNum) {
        // The dialog is created once and reused. Later calls pass the new product through
        // updateProduct and the fields read by the listener.
        mRefereeProduct = renewalProduct;
        mRefereeInsureNum = insureNum;
        // Created only on first use, with the first product passed to its constructor.
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(mContext, renewalProduct, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    if (mRefereeProduct.isAndroidApp.equals(1)) {
                        toProDetail(mRefereeInsureNum, mRefereeProduct.productId, mRefereeProduct.planId);
                    } else if (!TextUtils.isEmpty(getInstructionMsg(mRefereeProduct))) {
                        showToast(getInstructionMsg(mRefereeProduct));
                    }
                }
            });
        }
        // Called on first creation too, so a new and a reused dialog are handled the same way;
        // show is skipped if the dialog is already visible.
        mDialogRenewalReferee.updateProduct(renewalProduct);
        if (!mDialogRenewalReferee.isShowing()) {
            mDialogRenewalReferee.show();
        }
    }

    /**
     * Kept for reuse across calls to showRenewalRefereeDialog.
     */
    RenewalRefereeDialog mDialogRenewalReferee;
    /**
     * These three fields are read by the reused dialog listeners, so each dialog acts on the
     * values from the most recent call.
     */
    private RenewalProduct mRefereeProduct;
    private String mRefereeInsureNum;
    private String mDeleteOrderNum;

    /**
     * Lists the platforms whose flag equals 1, in the order PC, H5, IOS, joined by "、". With
     * isPc=1, isH5=0 and isIosApp=1 the result is "该产品仅支持PC、IOS浏览及投保". With no platform flagged it
     * returns "", and callers then show no toast.
     */
    public String getInstructionMsg(RenewalProduct renewalProduct) {
        String support = "";
        if (renewalProduct.isPc.equals(1)) {//pc
            support = support + "PC";
        }
        if (renewalProduct.isH5.equals(1)) {
            if (!TextUtils.isEmpty(support)) {
                support = support + "、";
            }
            support = support + "H5";
        }
        if (renewalProduct.isIosApp.equals(1)) {
            if (!TextUtils.isEmpty(support)) {
                support = support + "、";
            }
            support = support + "IOS";
        }

        if (!TextUtils.isEmpty(support)) {
            support = "该产品仅支持" + support + "浏览及投保";
        }
        return support;
    }

    /**
     * 更新 所有订单价格
     */
    void updateAllPriceLayout(View view, AppOrderInfo orderInfo) {
        LinearLayout llayoutOrderManagerAllPrice = (LinearLayout) view.findViewById(R.id.llayout_order_manager_all_price);
        // The total-price block is hidden for every row; the orderInfo argument is not read.
        llayoutOrderManagerAllPrice.setVisibility(View.GONE);
    }

    /**
     * 更新按钮布局
     */
    void updateOrderBtnLayout(View view, Object obj) {

        // The button codes come from orderButtons or showButtons, depending on the object's type.
        // A null list hides the row. An empty list shows the row with no buttons.
        LinearLayout llayoutOrderManagerBtn = (LinearLayout) view.findViewById(R.id.llayout_tv_order_manager_btn);
        List<String> btnList = null;
        if (obj instanceof AppOrderInfo) {
            btnList = ((AppOrderInfo) obj).orderButtons;

        } else if (obj instanceof AppInsuranceInfo) {

            btnList = ((AppInsuranceInfo) obj).showButtons;
        }

        // 添加button
        if (btnList != null) {
            // 有btn
            llayoutOrderManagerBtn.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every button gets the same params object, with a right margin of
            // pro_detail_hor_space.
            int rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space);
            lpBtn.setMargins(0, 0, rightMargin, 0);
            // Required because recycled rows still hold the previous item's buttons.
            llayoutOrderManagerBtn.removeAllViews();// 清空原来的子view

            int sizeSum = btnList.size();
            int index = 0;
            for (String strBtnId : btnList) {
                TextView orderBtn = getOrderBtn(strBtnId, obj);
                llayoutOrderManagerBtn.addView(orderBtn, lpBtn);
                ++index;
                // Only the last button is selected. With three codes, index reaches 3 on the third
                // pass, so that one is selected and the first two are cleared.
                if (index == sizeSum) {
                    orderBtn.setSelected(true);
                } else {
                    orderBtn.setSelected(false);
                }
            }

        } else {
            llayoutOrderManagerBtn.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    TextView getOrderBtn(String strBtnId, Object item) {

        // The button's numeric code becomes its view id and the item becomes its tag; the shared
        // listener reads both back.
        TextView view = (TextView) mInflater.inflate(R.layout.item_order_manager_for_order_btn, null);
        view.setId(Integer.parseInt(strBtnId));
        view.setTag(item);
        view.setText(AppInsuranceInfo.getBtnText(mContext, strBtnId));
        view.setOnClickListener(mBtnOnClickListener);
        return view;
    }

    void conformReceipt(String url) {
        // Sends the receipt URL to the server; on success the returned text is shown through
        // showReceipt, and failures toast the server message.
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
            public void onAsyncParse(ResponseBean mRspBean) {

            }
        }, url);
    }

    void showReceipt(String s) {
        // Built once. Later calls only replace the content text, and show is skipped if the dialog
        // is already visible.
        if (receiptDialog == null) {
            receiptDialog = SimpleDialog.createOptionalButtonDialog(mContext, getString(R.string.instrution), s,
                    getString(R.string.i_know), new HzBaseDialog.OnSingleButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            receiptDialog.dismiss();
                        }
                    });
        }
        receiptDialog.setContentText(s);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

    void showDelDialog(final String OrderNum) {
        // Stored before the dialog is reused, so its listener deletes the order from the latest
        // call rather than the first.
        mDeleteOrderNum = OrderNum;
        if (mDeleteDialog == null) {
            mDeleteDialog = SimpleDialog.createCustomConfirmDialog(mContext, getString(R.string.instrution), getString(R.string.order_namager_detail_content), getString(R.string.confirm), getString(R.string.cancel), new HzBaseDialog.OnButtonClickListener() {
                @Override
                public void onClick(HzBaseDialog sender, HzBaseDialog.ButtonSide side) {
                    // LEFT is the confirm button, because confirm is passed before cancel. Both
                    // sides dismiss, and only LEFT sends the delete request.
                    if (side == HzBaseDialog.ButtonSide.LEFT) {
                        mDeleteDialog.dismiss();
                        submitDeleteOrder(mDeleteOrderNum);
                    } else {
                        mDeleteDialog.dismiss();
                    }
                }
            });
        }
        if (!mDeleteDialog.isShowing())
            mDeleteDialog.show();
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void requestNetData() {
        // Tab 0 requests the guaranteeing query and tab 1 the paid query; any other index sends no
        // request.
        mCurPageInfo.pageIndex = mCurrentPage;
        switch (curTabIndex) {
            case 0: {
                getInsuranceList(mAppInsuranceQuery.getGuarantingData(null), mCurPageInfo);
                break;
            }
            case 1: {
                getInsuranceList(mAppInsuranceQuery.getPaidData(null), mCurPageInfo);
                break;
            }
        }
    }

    @Override
    public void showNoDataView() {
        // Shows the image and text for the empty state and keeps the button hidden.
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

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_order_manager;
    }

    void getInsuranceList(AppInsuranceQuery item, final PageInfo pageInfo) {
        // Each callback compares curTabIndex with the query's own tab index, so a response is
        // applied only when it belongs to the tab being shown.
        final AppInsuranceQuery mInfo = item;
        MainApi.getInstance(mContext).getInsuranceList(new ResponseListener() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The TypeToken keeps the generic Pagination<AppInsuranceInfo> type, which a plain
                // class literal would lose to erasure.
                Pagination<AppInsuranceInfo> mInsuranceList = JsonUtil.fromJson2(response.getData(),
                        new TypeToken<Pagination<AppInsuranceInfo>>() {
                        });
                if (mInsuranceList != null && curTabIndex == mInfo.getGuaranteeTabIndex()) {
                    // Passes both the page's items and the total count to the base list.
                    notifyDataSetChanged(mInsuranceList.getData(), mInsuranceList.getTotal());
                }
            }

            @Override
            public void onAsyncParse(ResponseBean mRspBean) {

            }

            @Override
            public void onFailed(ResponseBean response) {
                if (curTabIndex == mInfo.getGuaranteeTabIndex()) {
                    // Reports the failure to the pull list, then calls getCurPageFailure on the
                    // same page holder that was sent with the request.
                    setPullFailed(response);
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                if (curTabIndex == mInfo.getGuaranteeTabIndex()) {
                    // Ends the pull-to-refresh state only for the matching tab.
                    setPullOver();
                }
            }
        }, mInfo, pageInfo);
    }


    /**
     * 删除订单
     */
    public void submitDeleteOrder(String OrderNum) {
        MainApi.getInstance(mContext)
                .removePayment(new ResponseListener() {

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onPreExecute(String url) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // A successful delete reloads the list from the current query.
                        autoRefresh();
                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                        // A failure with state 10225 reloads the list as well as showing the
                        // message.
                        if (response.getState() == 10225) {
                            autoRefresh();
                        }
                    }
                }, OrderNum);
    }

    void submitRenewalData(String insureNum) {
        MainApi.getInstance(mContext)
                .orderRenewalCounselor(new ResponseListener() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onPreExecute(String url) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // The data is expected to be a JSON object with one extra character at
                        // each end. For example, "{\"IsSuccess\":true}" in quotes is stripped to
                        // {"IsSuccess":true}, which shows 预约成功. A missing or false IsSuccess, data
                        // of length 2 (which becomes "" and throws JSONException), and empty data
                        // all show 预约失败.
                        if (!TextUtils.isEmpty(response.getData())) {
                            try {
                                JSONObject obj = new JSONObject(response.getData().substring(1, response.getData().length() - 1));//去掉首尾字符
                                if (obj.optBoolean("IsSuccess")) {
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
                }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));
    }
}
