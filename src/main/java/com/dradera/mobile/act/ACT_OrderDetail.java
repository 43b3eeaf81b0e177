/*
 * Shows the details of one order and lets the user pay for it. init reads the user id from
 * preferences and the order number from the launching intent, then fetches the order. On a parsed
 * response, initOrderList builds the header and one row per insurance policy, and initView fills
 * the price breakdown and the pay button. Amounts arrive as whole numbers in hundredths and are
 * divided by 100.0 for display. mAppOderDetailBean is the state they share: the fetch sets it, and
 * every other method reads it. A pay click opens the pay dialog, or a repurchase dialog when the
 * first policy is flagged old.
 */
package com.dradera.mobile.act;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.AppOderDetailBean;
import com.dradera.mobile.bean.InsuranceInfoState;
import com.dradera.mobile.bean.OrderStatus;
import com.dradera.mobile.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.bean.pay.User;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.DraderaPayDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.InsuranceInfoRps;
import com.dradera.mobile.utils.PreferenceStore;

public class ACT_OrderDetail extends com.dradera.mobile.base.BaseActivity {
    /**
     * Set in init before the fetch and sent with OrderNum in the detail request.
     */
    int UserId;
    String OrderNum;

    @ViewInject(id = R.id.tv_pay_all_insurance_charge)
    TextView tv_pay_all_insurance_charge;
    @ViewInject(id = R.id.tv_order_pay_red_package)
    TextView tv_order_pay_red_package;
    @ViewInject(id = R.id.tv_gold_bean_cost)
    TextView tv_gold_bean_cost;
    @ViewInject(id = R.id.tv_order_pay_money)
    TextView tv_order_pay_money;
    @ViewInject(id = R.id.tv_order_pay_balance)
    TextView tv_order_pay_balance;

    @ViewInject(id = R.id.tv_payment_instruction)
    TextView tv_payment_instruction;

    @ViewInject(id = R.id.ll_order_list_detail)
    LinearLayout ll_order_list_detail;

    @ViewInject(id = R.id.tv_pay_now)
    TextView tv_pay_now;

    @ViewInject(id = R.id.ll_order_pay_freight_charge)
    LinearLayout ll_order_pay_freight_charge;
    @ViewInject(id = R.id.tv_order_pay_freight_charge)
    TextView tv_order_pay_freight_charge;

    @ViewInject(id = R.id.ll_order_pay_gold_bean)
    LinearLayout ll_order_pay_gold_bean;
    @ViewInject(id = R.id.ll_order_pay_balance)
    LinearLayout ll_order_pay_balance;
    @ViewInject(id = R.id.ll_order_pay_red_package)
    LinearLayout ll_order_pay_red_package;

    /**
     * Created on the first pay click and reused after that; onActivityResult also forwards to it.
     */
    DraderaPayDialog mDraderaPayDialog;

    /**
     * Built only once, so its title, message and listener come from the first showOldOrderDialog
     * call.
     */
    SimpleDialog oldOrderDialog;
    /**
     * Null until the detail request parses; initView, initOrderList and the click handlers all
     * read it.
     */
    AppOderDetailBean mAppOderDetailBean;

    /**
     * Stores the order number under "order_num", which init reads back from the launching intent.
     */
    public static void start(BaseActivity activity, String order_num) {
        activity.putExtra("order_num", order_num);
        activity.startActivity(ACT_OrderDetail.class, BaseActivity.AnimDirection.RIGHT_IN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    public void init() {
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.order_detail));
        UserId = PreferenceStore.getInstance(mContext).getUserId();
        OrderNum = getIntent().getStringExtra("order_num");
        // Runs last because the request needs both UserId and OrderNum set.
        getOrderDetailByOrderNum();
    }

    /**
     * Called only after a non-null bean has been parsed, and after initOrderList. Each optional
     * amount row is hidden when its value is null or zero, and shown with two decimals otherwise.
     */
    public void initView() {
        if (mAppOderDetailBean.lastPaymentDay != null) {
            // 付款说明
            tv_payment_instruction.setText(getString(R.string.order_pay_instruction, mAppOderDetailBean.lastPaymentDay));
            tv_payment_instruction.setVisibility(View.VISIBLE);
        } else {
            tv_payment_instruction.setVisibility(View.GONE);
        }

        // 投保总费用
        String all_insurance_charge = NumberUtil.formatTwoDecimals(mAppOderDetailBean.totalBuyPrice / 100.0);
        // For example, a totalBuyPrice of 12345 becomes 123.45 before formatting, shown after the
        // currency sign.
        tv_pay_all_insurance_charge.setText("\u00a5" + all_insurance_charge);

        //邮费
        if (mAppOderDetailBean.expressFeeAmount == null || mAppOderDetailBean.expressFeeAmount == 0) {
            ll_order_pay_freight_charge.setVisibility(View.GONE);
        } else {
            ll_order_pay_freight_charge.setVisibility(View.VISIBLE);
            String expressFeeAmount = NumberUtil.formatTwoDecimals(mAppOderDetailBean.expressFeeAmount / 100.0);
            tv_order_pay_freight_charge.setText("\u00a5" + expressFeeAmount);
        }

        //金豆抵扣
        if (mAppOderDetailBean.goldenBeanPayAmount == null || mAppOderDetailBean.goldenBeanPayAmount == 0) {
            ll_order_pay_gold_bean.setVisibility(View.GONE);
        } else {
            ll_order_pay_gold_bean.setVisibility(View.VISIBLE);
            String jb = NumberUtil.formatTwoDecimals(mAppOderDetailBean.goldenBeanPayAmount / 100.0);
            // Deductions such as gold beans, red packets and balance are shown with a leading
            // minus sign.
            tv_gold_bean_cost.setText("-\u00a5" + jb);
        }
        // 红包抵扣
        if (mAppOderDetailBean.redEnvelopePayAmount == null || mAppOderDetailBean.redEnvelopePayAmount == 0) {
            ll_order_pay_red_package.setVisibility(View.GONE);
        } else {
            ll_order_pay_red_package.setVisibility(View.VISIBLE);
            String hb = NumberUtil.formatTwoDecimals(mAppOderDetailBean.redEnvelopePayAmount / 100.0);
            tv_order_pay_red_package.setText("-\u00a5" + hb);
        }
        //余额抵扣
        if (mAppOderDetailBean.balancePayAmount == null || mAppOderDetailBean.balancePayAmount == 0) {
            ll_order_pay_balance.setVisibility(View.GONE);
        } else {
            ll_order_pay_balance.setVisibility(View.VISIBLE);
            String balance = NumberUtil.formatTwoDecimals(mAppOderDetailBean.balancePayAmount / 100.0);
            tv_order_pay_balance.setText("-\u00a5" + balance);
        }
        // Status 1 is the waiting-for-payment case. It makes the instruction visible even when the
        // lastPaymentDay branch above hid it.
        if (mAppOderDetailBean.status == 1) {
            // 等待支付
            tv_pay_now.setVisibility(View.VISIBLE);
            tv_payment_instruction.setVisibility(View.VISIBLE);
            String needPay = NumberUtil.formatTwoDecimals(mAppOderDetailBean.totalPayableAmount / 100.0);
            tv_order_pay_money.setText("\u00a5" + needPay);

            // Only the first policy's isOld flag decides which dialog opens. With an empty policy
            // list, nothing opens.
            tv_pay_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAppOderDetailBean != null) {
                        if (mAppOderDetailBean.insuranceInfos != null && mAppOderDetailBean.insuranceInfos.size() > 0) {
                            InsuranceInfoRps item = mAppOderDetailBean.insuranceInfos.get(0);
                            // 老单提示重新购买，否则直接支付
                            if (!item.isOld) {
                                showDraderaPayDialog();
                            } else {
                                showOldOrderDialog(item, false);
                            }

                        }
                    }
                    // The click event is logged on every tap, whether or not a dialog opened.
                    ClickEvent("DDXQ_WDDDZF");
                }
            });

        } else {
            // Every other status hides both the pay button and the instruction, but still shows
            // the payable amount.
            tv_pay_now.setVisibility(View.GONE);
            tv_payment_instruction.setVisibility(View.GONE);
            String needPay = NumberUtil.formatTwoDecimals(mAppOderDetailBean.totalPayableAmount / 100.0);
            tv_order_pay_money.setText("\u00a5" + needPay);
        }
    }

    /**
     * Reuses the dialog but builds a fresh payment request on each call. The request holds the
     * payment type, the order number, the user and the three totals from the current bean. show()
     * is skipped while the dialog is already visible, so repeated taps only refresh the request.
     */
    void showDraderaPayDialog() {
        if (mDraderaPayDialog == null) {
            mDraderaPayDialog = new DraderaPayDialog(mContext);
        }
        GatewayPaymentCreate mGatewayPaymentCreate = new GatewayPaymentCreate();
        mGatewayPaymentCreate.paymentType = mAppOderDetailBean.getPaymentType();
        mGatewayPaymentCreate.orderNum = OrderNum;
        mGatewayPaymentCreate.user = new User(mContext);
        mGatewayPaymentCreate.setTotalBuyPrice(mAppOderDetailBean.totalBuyPrice);
        mGatewayPaymentCreate.setTotalDiscount(mAppOderDetailBean.totalDiscount);
        mGatewayPaymentCreate.setTotalPayable(mAppOderDetailBean.totalPayableAmount);
        mDraderaPayDialog.setGatewayPaymentCreate(mGatewayPaymentCreate);
        if (!mDraderaPayDialog.isShowing()) {
            mDraderaPayDialog.show();
        }

    }

    /**
     * isPast picks the message and left-button text, but only on the first call, because the
     * dialog is cached; the only caller passes false. The listener also keeps the first item it
     * was given. A null item shows an error toast instead of a dialog.
     */
    void showOldOrderDialog(final InsuranceInfoRps item, boolean isPast) {
        if (item != null) {
            if (oldOrderDialog == null) {
                oldOrderDialog = SimpleDialog.createCustomConfirmDialog(
                        mContext,
                        getString(R.string.instrution),
                        isPast ? getString(R.string.order_pay_past) : getString(R.string.order_is_old),
                        isPast ? getString(R.string.i_know_v2) : getString(R.string.cancel),
                        getString(R.string.anew_buy),
                        new HzBaseDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide button) {
                                // Dismissed first, so either button closes the dialog before any
                                // navigation.
                                oldOrderDialog.dismiss();
                                if (button == HzBaseDialog.ButtonSide.RIGHT) {
                                    // 判断是否起售下架
                                    if (item.productPlatformId.equals(0) && item.planPlatformId.equals(0)) {
                                        showToast("该产品已下架");
                                    } else {
                                        // 判断是否支持安卓
                                        if (item.insuranceProduct != null) {
                                            // A supported product opens the product detail page
                                            // with the product and plan ids.
                                            if (item.insuranceProduct.isSupportAndroid()) {
                                                putExtra("pro_id", item.productPlatformId);
                                                putExtra("plan_id", item.insuranceProduct.planId);
                                                if (!item.isOld) {
                                                    putExtra("old_insure_num", item.insureNum);
                                                }
                                                startActivity(ACT_ProDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                                            } else {
                                                // Unsupported products show the product's own
                                                // message. A null insuranceProduct does nothing.
                                                showToast(item.insuranceProduct.toastMsg);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }

            if (!oldOrderDialog.isShowing()) {
                oldOrderDialog.show();
            }
        } else {
            showToast("数据错误！");
        }

    }

    /**
     * Does nothing unless the bean has at least one policy. Both containers are cleared first, so
     * calling it again rebuilds the list instead of appending. The title block shows the order
     * number and creation time only when present, plus the status name.
     */
    public void initOrderList() {
        if (mAppOderDetailBean != null && mAppOderDetailBean.insuranceInfos != null && mAppOderDetailBean.insuranceInfos.size() > 0) {
            ll_order_list_detail.removeAllViews();
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.item_act_order_detail_title, null);
            ll_order_list_detail.addView(titleView);
            TextView tv_order_number = (TextView) titleView.findViewById(R.id.tv_order_number);
            TextView tv_order_manager_date = (TextView) titleView.findViewById(R.id.tv_order_manager_date);

            LinearLayout llayout_order_manage_insure = (LinearLayout) titleView.findViewById(R.id.llayout_order_manage_insure);

            TextView tv_order_manager_status = (TextView) titleView.findViewById(R.id.tv_order_manager_status);
            if (mAppOderDetailBean.orderNum != null) {
                tv_order_number.setText(getString(R.string.order_pay_order_num, mAppOderDetailBean.orderNum));
                tv_order_number.setVisibility(View.VISIBLE);
            } else {
                tv_order_number.setVisibility(View.GONE);
            }

            if (mAppOderDetailBean.createTime != null) {
                tv_order_manager_date.setText(getString(R.string.order_manager_create_date, mAppOderDetailBean.createTime));
                tv_order_manager_date.setVisibility(View.VISIBLE);
            } else {
                tv_order_manager_date.setVisibility(View.GONE);
            }
            // OrderStatus maps the numeric status to its display name.
            tv_order_manager_status.setText(OrderStatus.getNameByValue(mAppOderDetailBean.status));

            llayout_order_manage_insure.removeAllViews();
            for (int i = 0; i < mAppOderDetailBean.insuranceInfos.size(); i++) {
                View item_insure_list = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the top margin, which spaces the cards apart.
                if (llayout_order_manage_insure.getChildCount() > 0) {
                    layoutParams.setMargins(0, (int) mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
                }
                llayout_order_manage_insure.addView(item_insure_list, layoutParams);
                // 最后一个子项
                if (i == mAppOderDetailBean.insuranceInfos.size() - 1) {
                    View totalView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_total_insure, null);
                    llayout_order_manage_insure.addView(totalView);
                    // 投保总数
                    TextView tv_total = (TextView) totalView.findViewById(R.id.tv_total);
                    tv_total.setText(getString(R.string.order_total_insurance, ("" + mAppOderDetailBean.insureBuyCount)));
                }
                // Final so the click listener can capture this row's item.
                final InsuranceInfoRps item = mAppOderDetailBean.insuranceInfos.get(i);
                initInsureWidget(item_insure_list, item);
                item_insure_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) {
                            showToast("投保单信息错误");
                        } else {
                            // 跳转到保单详情
                            putExtra("insure_num", item.insureNum);
                            startActivity(ACT_InsureDetailV2.class, BaseActivity.AnimDirection.RIGHT_IN);
                            ClickEvent("DDXQ_WDBDXQ");
                        }

                    }
                });

            }
        }
    }

    /**
     * Fills one policy row from its item. Insured names collapse to the first name plus a count.
     * For example, ["A","B","C"] shows "A等3人", one name shows just "A", and an empty or null list
     * leaves the text unchanged.
     */
    public void initInsureWidget(View item_insure_list, InsuranceInfoRps item) {

        ((TextView) item_insure_list.findViewById(R.id.tv_name)).setText(item.productPlatformName + " " + item.planPlatformName);
        ImageView iv_company_logo = (ImageView) item_insure_list.findViewById(R.id.iv_company_logo);
        // 加载企业logo
        ImageLoader.getInstance().displayImage(iv_company_logo, item.companyLogo, R.drawable.pd_non, R.drawable.pd_non);
        // 被保人名字
        TextView tv_insurance_person = (TextView) item_insure_list.findViewById(R.id.tv_insurance_person);

        if (item.names != null && item.names.size() > 0) {
            String name = item.names.get(0);
            int size = item.names.size();

            tv_insurance_person.setText(size > 1 ? name + "等" + size + "人" : name);

        }
        //保险期间
        ((TextView) item_insure_list.findViewById(R.id.tv_insurance_period)).setText(item.deallineText);
        // 保单号
        ((TextView) item_insure_list.findViewById(R.id.tv_insurance_slip)).setText(item.insureNum + "");

        ((TextView) item_insure_list.findViewById(R.id.tv_insurance_price)).setText("￥" + NumberUtil.formatTwoDecimals(item.totalBuyPrice / 100.0));


        // 状态
        ImageView iv_insurace_status = (ImageView) item_insure_list.findViewById(R.id.iv_insurace_status);
        // A drawable id of 0 means the state has no icon, so the image is hidden.
        int drawableId = InsuranceInfoState.getPicIdByValue(item.state);
        if (drawableId == 0) {
            iv_insurace_status.setVisibility(View.GONE);
        } else {
            iv_insurace_status.setVisibility(View.VISIBLE);
            iv_insurace_status.setImageResource(drawableId);
        }
    }

    /**
     * Shows a progress message before the request and closes it in onFinished. On success the data
     * is parsed into the bean; a null parse result shows the server message instead of building
     * the views. initOrderList must run before initView, because initView only fills the fields
     * outside the list.
     */
    public void getOrderDetailByOrderNum() {
        MainApi.getInstance(mContext).getOrderDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String where) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Overwrites any earlier bean, even with null, which the pay click handler checks
                // for.
                mAppOderDetailBean = JsonUtil.fromJson3(responseBean.getData(), AppOderDetailBean.class);

                if (mAppOderDetailBean != null) {
                    initOrderList();
                    initView();
                } else {
                    showToast(responseBean.getMsg());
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
        }, UserId, OrderNum);

    }

    /**
     * Results reach the pay dialog only after a pay click has created it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (mDraderaPayDialog != null) {
            mDraderaPayDialog.handleActivityResult(requestCode, resultCode, intent);
        }
    }
}
