/*
 * Serializable product summary: base and plan ids, company, names, tag and activity lists, plan
 * count, sale limit and status codes. It also holds comment count, two prices, boxed per-channel
 * flags, trial items, label links, descriptions, praise, sale count, proProduct ids, features and
 * promises.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleProductBean implements Serializable {

    public Integer baseProductId;

    public Integer baseProductPlanId;

    public String productName;

    public Integer categoryMasterId;

    public Integer type;

    public Integer companyId;

    public String simpleName;

    public String companyLogoUrl;

    public String planName;

    public List<String> activityTagsStrs;

    public List<String> productTagStrs;

    public ArrayList<String> activityList;

    public Integer planCount;

    /**
     * 限购份数：0不限，大于0为份数
     */
    public Integer limitSale;
    /**
     * -1大类不可售,0不可售, 1可售,2下架，3清仓中，4平台下架
     */
    public Integer status;

    public Integer commentCount;

    public Integer preferentialPrice;

    public Integer price;

    public Integer isPc;

    public Integer isH5;

    public Integer isIosApp;

    public Integer isAndroidApp;

    /**
     * Holds this package's RTrialItemBean, while ProductItemBean uses the detail package's
     * RTrialItem.
     */
    public ArrayList<RTrialItemBean> protectTrialItemList;

    /**
     * Despite the List suffix, each label field is a single String.
     */
    public String labelUrlIosList;

    public String labelUrlAndroidList;

    public String createTime;

    public String priceOption;

    public String shortDesc;

    public String praise;

    /**
     * saleCount and the two proProduct ids are primitive ints that read 0 when unset, while the
     * boxed fields stay null.
     */
    public int saleCount;

    public int proProductPlanId;

    public int proProductId;

    public Integer planId;

    public ArrayList<ProductDisplayTextFeatureBean> features;

    public ArrayList<ProductPromiseVoBean> promises;
}
