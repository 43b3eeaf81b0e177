package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so field changes alter the computed id and break old serialized
 * copies.
 */
public class InsurePayBean implements Serializable {
    public String DeadLineText;// 保险期限
    public String DesNums;// 目的地数量
    public String InsureNums;// 投保数量
    public int TotalNum;
    public String ProdName;// 产品名称
    public String PlanName;// 计划名称
    public String Insurant;// 投保人
    public int FreeGold;// 花费的金币数量
    public int FreeRedEnvelopePrice;// 花费的红包价钱
    /**
     * Amounts are binary floating point, so sums such as 0.1 + 0.2 are inexact. Round before
     * display or comparison.
     */
    public double Premium;// 保费
    public double BuySinglePrice;// 单价
    public String OrderNum;// 订单号
    public boolean IsShowInvoice;// 是否显示发票类型
    public String ExpreName;// 收件人名称
    public String ExpreTelephone;// 收件人电话
    public String ExpreAddress;// 收件人地址
    public boolean HasRedEnvelope;
    public boolean NeedPost;

    public String PayWay;

    public double Balance;//余额
    public double UsedRedPacketPrice;//可用红包金额

    public double UsedRedPacketId;
    public double UsedGold;// 实际使用的金币
    public int FrozenGoldBean;
    public String RedEnvelopePwd;//红包密码。
    public String RedEnvelopeCode;//需要使用的红包
    public boolean NeedInvoiceState;// 发票状态
    public int ProdId;
    public int PlanId;
    
    public boolean isSelectSendPolicy;
    public boolean SupportPost; //是否支持邮寄配送
    /**
     * This is a float, while the other amounts are double. Mixing them loses precision when it is
     * widened back.
     */
    public float FrozenBalance;//冻结金额
    public double CutPrice;//已省额度
    public double FullReductionPrice;//满减
    public int GoldCount;//送的金币数量
}
