/*
 * Checkout settlement data: cart item groups, user, shipping address, account balances, the
 * payment check result, and totals. Helper methods read only the first cart group, returning its
 * first item or its bean activity. Allowed payment ways come from string flags in payWayList. The
 * express fee and payment type getters turn null into 0.
 */
package com.dradera.mobile.bean.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取结算信息. 根据订单类型、订单信息、领取的购物车商品列表、用户ID、用户随机字符串等生成相应的信息.
 */

public class Settlement  {

    public List<CartItemGroup> cartItemGroups; // 购物车项目组
    private User user; // 用户信息

    public PaymentCombinationVerificationResult paymentCombinationVerificationResult; // 支付验证结果
    public ShipAddress shipAddress;
    /*可用金豆金额和可用红包金额*/
    public AccountBalanceInfo accountBalanceInfo;
    //新生成订单编号
    public String orderNum;
    //仓储交互的uuid
    private String uuid;
    //付款方式
    private Integer paymentType;
    private Integer totalPayableAmount;
    //总优惠金额
    private Integer totalDiscount;
    //总保费
    private Integer totalPremium;
    private Integer expressFeeAmount;
    private List<String> payWayList;

    public int getExpressFeeAmount(){
        return expressFeeAmount==null?0:expressFeeAmount;
    }


    //保障方案信息记录
    private List<InsuranceResult> insuranceResults = new ArrayList<>();
    /**
     * 是否支持线上支付
     * TRUE: 支持,;FALSE: 不支持
     */
    private Boolean supportOnlinePay;
    /**
     * 是否支持线下支付
     * TRUE: 支持;FALSE: 不支持
     */
    private Boolean supportOfflinePay;
    /**
     * Returns null when there are no groups or the first group has no items; items in later groups
     * are never looked at.
     */
    public CartItem getFirstCartItem(){
        if (cartItemGroups != null && cartItemGroups.size() > 0){
            if (cartItemGroups.get(0).cartItems != null && cartItemGroups.get(0).cartItems.size() > 0){
                return cartItemGroups.get(0).cartItems.get(0);
            }
        }
        return null;
    }
    /**
     * Returns only the first group's activity, or null when there are no groups or that group has
     * no activity.
     */
    public GoldActivity getGoldActivity(){
        if (cartItemGroups != null && cartItemGroups.size() > 0){
            if (cartItemGroups.get(0).goldActivity != null ){
                return cartItemGroups.get(0).goldActivity;
            }
        }
        return null;
    }
    public boolean canPayByRedEnvelope(){
        return canPayByValue("REDENVELOPE_PAY");
    }
    public boolean canPayByGoldBean(){
        return  canPayByValue("GOLDBEAN_PAY");
    }
    public boolean canPayByBalance(){
        return canPayByValue("BALANCE");
    }
    /**
     * Uses an exact, case-sensitive match against payWayList, and a null list allows no way; for
     * example, a list holding "BALANCE" makes canPayByBalance true.
     */
    public boolean canPayByValue(String sign){
        return payWayList!=null ?payWayList.contains(sign):false;
    }

    /**
     * No PaymentType constant uses 0, so 0 marks a payment type that was never set.
     */
    public int getPaymentType() {
        return paymentType!=null?paymentType:0;
    }
}
