/*
 * Product to renew: it adds company id, name and logo, plus boxed per-channel flags, to
 * ReplacePlanDetail.
 */
package com.dradera.mobile.response;

import android.text.TextUtils;

import com.dradera.mobile.bean.detail.ReplacePlanDetail;

public class RenewalProduct extends ReplacePlanDetail {


    /**
     * 公司id
     */
    private Integer companyId;
    /**
     * 保险公司名称
     */
    private String companyName;
    /**
     * 产品logo url 地址
     */
    private String companyLogoUrl;
    /**
     * PC渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isPc;
    /**
     * M渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isH5;
    /**
     * iOS渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isIosApp;
    /**
     * Android渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isAndroidApp;



    /**
     * Joins the inherited productName and planName with no separator, skipping any that is null or
     * empty; "Care" and "Plan B" give "CarePlan B", and two empty parts give "".
     */
    public String getProductName() {
        String productName = "";

        // this. is required because the local productName shadows the inherited field.
        if (!TextUtils.isEmpty(this.productName)) {
            productName += this.productName;
        }
        if (!TextUtils.isEmpty(this.planName)) {
            productName += this.planName;
        }

        return productName;
    }
}
