/*
 * One order in the order list, with its policies, total premium, status and order-level button
 * codes in orderButtons.
 */
package com.dradera.mobile.bean;

import java.util.List;

/**
 * 我的订单显示bean
 */
public class AppOrderInfo {
    public List<AppInsuranceInfo> appInsuranceInfoList;
    public String orderNum;
    public String createTime;
    public int orderStatus;
    public String fullProjectPlanName;
    public long totalPremium;
    public int insureCount;
    public List<String> orderButtons;//按钮列表

    /**
     * 2xx codes stay distinct from AppInsuranceInfo's 1xx codes, so AppInsuranceInfo.getBtnText
     * can label both kinds.
     */
    public static final String BUTTON_PAY_IMMEDIATELY = ("201");//立即支付
    public static final String BUTTON_ORDER_LOOK = ("202");//查看详情
    public static final String BUTTON_ORDER_DEL = ("203");//删除订单



}
