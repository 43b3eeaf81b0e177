/*
 * Order detail model: its policies, amounts deducted from balance, red envelopes and golden beans,
 * express fee, totals, status and payment gifts.
 */
package com.dradera.mobile.bean;

import com.dradera.mobile.response.InsuranceInfoRps;

import java.util.ArrayList;
import java.util.List;

/** 订单详情Bean **/
public class AppOderDetailBean {
    public ArrayList<InsuranceInfoRps> insuranceInfos;//保险信息
    /**
     * These boxed amounts may be null, unlike the int status and totalDiscount, which default to
     * 0.
     */
    public Integer balancePayAmount;//余额抵扣
    public Integer redEnvelopePayAmount;//红包抵扣
    public Integer goldenBeanPayAmount;//金豆抵扣
    public Integer expressFeeAmount;//快递费
    public Integer insureBuyCount; //购买保单数量

    public String lastPaymentDay;
    public String orderNum;
    public int status; //订单状态
    public List<PaymentGiveInfo> paymentGiveInfos;
    public String createTime;
    public int totalDiscount; //总优惠
    public Integer totalBuyPrice;//产品总价格
    public Integer totalPayableAmount;//订单金额

    /**
     * Kept boxed and private; getPaymentType turns a null into 0.
     */
    private Integer paymentType;

    private int paymentAmount;
    private int totalMemeberPrice;

    private Boolean needPaper;
    private Integer categoryId;//产品分类Id

    /**
     * 返回支付方式，未设置时为0
     */
    public int getPaymentType() {
        return paymentType == null ? 0 : paymentType;
    }
}
