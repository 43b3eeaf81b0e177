/*
 * Serializable protect plan record with pricing values, a quota and ids. Every amount is stored as
 * given, and none is computed in this class.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class ProtectPlanInfo implements Serializable {

    /**
     * Spelled with a lower-case f, and separate from ProDetail.IsFavorite.
     */
    public boolean Isfavorited;

    // true 常量计价 false 变量计价
    public boolean IsConstPrice;

    public int Id;

    public String Name;

    public String Description;

    public double DefaultPrice;

    public int BuyQuota;

    public String DefaultPriceOption;

    public int ProductId;

    public int SellCount;

    /**
     * ProtectItemPrice and OrigProtectItemPrice are separate doubles, and this class derives
     * neither from OriginalCost nor from DefaultPrice.
     */
    public double ProtectItemPrice;

    public double OrigProtectItemPrice;

    //定价格式	格式化符号
    public String PriceFormat;

    //服务费
    public double ServiceCharge;

    // 结算优惠
    public double SettlementPreferential;

    // 会员优惠
    public double MemberPreferential;

    //原价
    public double OriginalCost;

    public double GoldBeanRatio;

    //试算价格
    public double TryCalculatePrice;

    public String APPNotifyName;
}
