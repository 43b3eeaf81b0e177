/*
 * Creation request for a plan with user, name, item list and renewal numbers; the private
 * inShoppingCart defaults to false and clientSource to 14.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

import java.util.List;

public class InsureCreateReq extends RequestBean {

    public InsureCreateReq(Context context) {
        super(context);
    }

    /**
     * 用户Id
     */
    public Long userId;

    /**
     * 方案id
     */
    public Integer planId;
    /**
     * 投保人姓名
     */
    public String userName;
    /**
     * 是否是前端的临时购物车
     * true:购物车，false:立即购买
     */
    private Boolean inShoppingCart = false;

    /**
     * 客户来源
     */
    private Integer clientSource = 14;

    /**
     * 保项列表
     */
    public List<GeneParam> genes;

    /**
     * 续保保单号
     */
    public Long oldInsureNum;
    /**
     * 续保单号
     */
    public Long renewalInsureNum;
}
