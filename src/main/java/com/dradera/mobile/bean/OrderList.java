/*
 * Root product entry of a shopping-cart response: project data, payment flags, the actual amount
 * to pay and its policies.
 */
package com.dradera.mobile.bean;

import com.dradera.mobile.response.insDetail.ProjectRps;

import java.util.List;

/**
 * 标准产品和签黄险购物车响应的产品根类
 *
 */
public class OrderList {

    public ProjectRps Project;
    public boolean IsProject;
    public boolean IsCanPay;
    public boolean IsPay;
    public String ProjectId;
    public double ActPayMoney;
    public List<PolicyList> PolicyList;
}
