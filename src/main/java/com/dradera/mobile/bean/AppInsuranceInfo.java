/*
 * Holds one insurance policy record together with the button codes kept in showButtons. The static
 * helpers each take one such code: isNeedShowInOrderList and isNeedShowInInsureList decide whether
 * it belongs in the order list or the policy list, and getBtnText turns it, or one of
 * AppOrderInfo's order codes, into a localized label. Boxed amounts and numbers are read through
 * getters that map null to 0.
 */
package com.dradera.mobile.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.R;

import java.util.List;

public class AppInsuranceInfo {
    public int state;//订单状态
    public InsuranceProduct insuranceProduct;//产品信息
    public long originalInsureNum;//初始的保单号
    public String deallineText;//最晚缴费时间
    public List<String> showButtons;//按钮列表

    public Long userId;
    public String moblie;
    public String productName;//保险名称
    public Integer productId;//产品Id
    public String planName;//计划名称
    public Integer planId;//计划Id
    public Integer orderStatus;

    public String orderCreateTime;

    public String endDate;
    public String startDate;
    private Integer payAmount;
    /**
     * payAmount is boxed and private, so an absent amount stays null here and is reported as 0
     * rather than throwing on unboxing.
     */
    public int getPayAmount() {
        return payAmount == null ? 0 : payAmount;
    }

    /**
     * insureNum is public and may be null; this getter gives 0 in that case, so callers that need
     * a primitive should use it instead of the field.
     */
    public long getInsureNum() {
        return insureNum == null ? 0 : insureNum;
    }

    public Long insureNum;
    public String orderNum;
    public String applyClaimUrl;
    public String viewClaimUrl;
    public String orderChangeUrl;
    public String  receiptUrl;
    public String  companyLogoUrl;

    public List<String> insuredPersonNameList;
    private Boolean isOldInsure;

    //按钮类型
    public static final String BUTTON_QUITE_INSURANCE = ("101");//申请退保
    public static final String BUTTON_COMMENT_INSURANCE = ("103");// 点击跳转到评价页面／已评价
    public static final String BUTTON_QUITE_DOING = ("104");//退保进度
    public static final String BUTTON_WAITING_RENEWAL = ("105");// 待续保／已续保
    public static final String BUTTON_DEL_INSURANCE = ("106");//删除
    public static final String BUTTON_BUY_AGAIN = ("107");//再次购买
    public static final String BUTTON_BUY_IMMEDIATELY = ("108");//订单快速支付
    public static final String BUTTON_APPLY_SETTLE = ("109");//申请理赔
    public static final String BUTTON_INSURANCE_DOWN = ("110");//已失效
    public static final String BUTTON_CONFIRM_RECEIPT = ("111");//确认签收
    public static final String BUTTON_ALREADY_COMMENT = ("112");//已评价
    public static final String BUTTON_LOOKUP_CLAIM = "114"; //点击跳转到我的理赔
    public static final String BUTTON_INSURANCE_PAYED_CHANGE = ("115");//投保已支付 变更
    public static final String BUTTON_INSURANCE_NOPAY_CHANGE = ("116");//投保未支付 变更


    /**
     * True only for 103, 105, 107, 111, 109, 101, 104, 115 and 116; for example 106 (delete), 108,
     * 110, 112, 114 or null give false.
     */
    public static boolean isNeedShowInOrderList(String tag) {
        return TextUtils.equals(tag, BUTTON_COMMENT_INSURANCE)
                || TextUtils.equals(tag, BUTTON_WAITING_RENEWAL)
                || TextUtils.equals(tag, BUTTON_BUY_AGAIN)
                || TextUtils.equals(tag, BUTTON_CONFIRM_RECEIPT)
                || TextUtils.equals(tag, BUTTON_APPLY_SETTLE)
                || TextUtils.equals(tag, BUTTON_QUITE_INSURANCE)
                || TextUtils.equals(tag, BUTTON_QUITE_DOING)
                || TextUtils.equals(tag, BUTTON_INSURANCE_PAYED_CHANGE)
                || TextUtils.equals(tag, BUTTON_INSURANCE_NOPAY_CHANGE);
    }

    /**
     * Inverse check: every tag except 101 and 104 passes, including null and unknown codes such as
     * 999.
     */
    public static boolean isNeedShowInInsureList(String tag) {
        return !TextUtils.equals(tag, BUTTON_QUITE_INSURANCE)
                && !TextUtils.equals(tag, BUTTON_QUITE_DOING);
    }

    /**
     * Nested ternaries test the tag in order and return the first matching string resource; 106
     * and 203 share the delete label, 108 and 201 share quick pay. Tags with no branch, such as
     * 110, 112, 114 or null, fall through to null, so callers must handle a missing label.
     */
    public static String getBtnText(Context context, String tag) {
        return TextUtils.equals(tag, AppInsuranceInfo.BUTTON_COMMENT_INSURANCE) ?
                context.getString(R.string.evalueate) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_WAITING_RENEWAL) ?
                context.getString(R.string.renewal_insurance_now) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_DEL_INSURANCE) ||
                TextUtils.equals(tag, AppOrderInfo.BUTTON_ORDER_DEL) ?
                context.getString(R.string.delete) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_BUY_AGAIN) ?
                context.getString(R.string.buy_again) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_BUY_IMMEDIATELY) ||
                TextUtils.equals(tag, AppOrderInfo.BUTTON_PAY_IMMEDIATELY) ?
                context.getString(R.string.quick_pay) : TextUtils.equals(tag, AppOrderInfo.BUTTON_ORDER_LOOK) ?
                context.getString(R.string.see_detail) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_CONFIRM_RECEIPT) ?
                context.getString(R.string.conform_receipt) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_APPLY_SETTLE) ?
                context.getString(R.string.insure_detail_claim) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_INSURANCE_NOPAY_CHANGE) ?
                context.getString(R.string.modify_order_info) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_INSURANCE_PAYED_CHANGE) ?
                context.getString(R.string.payed_change) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_QUITE_INSURANCE) ?
                context.getString(R.string.surrender_apply) : TextUtils.equals(tag, AppInsuranceInfo.BUTTON_QUITE_DOING) ?
                context.getString(R.string.surrender_progress) : null;
    }


}
