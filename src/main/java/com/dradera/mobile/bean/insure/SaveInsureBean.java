/*
 * Holds the saved application's result: policy and order numbers, premium, buy count and single
 * price, product ids, result detail, account balance, a native order number and an operate flag.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

// 投保保存后 创建订单分配订单号成功后
public class SaveInsureBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String InsureNum;
    public String OrderNum; // String 订单号(如果不需要立即支付跳转提示界面，可直接用这个参数跳到保单详情界面)
    public String StartTime;//STRING 服务消耗时间
    public double Prem;
    public int BuyNum;
    public String ProductIds;
    public double BuySinglePrice;
    public OrderNumDetailResult OrderNumDetailResult;// OrderNumDetailResult 保单详情结果
    public double AccountAalance;//Double 账户余额
    public String NativeOrderNum;//虚拟订单号
    public boolean IsOperate;//订单是否需要审核按钮
}
