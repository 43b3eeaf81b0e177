/*
 * Product detail with company, category and plan list, plus four small rules that decide purchase
 * options from appBuyType and productStatus. Each rule reads the buy type through getAppBuyType,
 * which maps a null code to 0, so with a null code canBuy, canOnlineOrder and canOnlyOrder all
 * return false.
 */
package com.dradera.mobile.bean.detail;

import com.dradera.mobile.response.FinanceProduct;

import java.util.List;

/**
 * Using : 种类方案的产品详情
 */

public class ProductDetail extends BaseDetailBean {

    /** 产品id */
    public Integer productId;

    /** 基础产品id */
    public Integer            baseProductId;
    /**
     * Per-platform buy codes kept boxed; only appBuyType is read by the rules below.
     */
    public Byte               appBuyType;
    public Byte               h5BuyType;
    public Byte               iosBuyType;
    /** 收藏状态 */
    public Integer            collect;
    /** 保险公司id */
    public Integer            companyId;
    /** 保险公司 */
    public String             companyName;
    /** 保险公司简称 */
    public String             companySimpleName;
    /** 保险公司LOGO */
    public String             companyLogo;
    /** 产品状态 */
    public int                productStatus;
    /** 父种类ID */
    public Integer            parentCategoryId;
    /** 父种类名称 */
    public String             parentCategoryName;
    /** 种类ID */
    public Integer            categoryId;
    /** 种类名称 */
    public String             categoryName;
    /** 产品名称 */
    public String             productName;
    public float              saleCount;
    private String            categoryNumber;
    /** 方案列表 */
    public List<PlanDto> planList;

    public ReplacePlanDetail replacePlan;

    public Integer healthNotifyId;

    private FinanceProduct financeProduct;

    public byte getAppBuyType() {
        // Null becomes 0, which matches none of the codes the rules test.
        return null == appBuyType ? 0 : appBuyType;
    }

    public boolean canBuy() {
        // Needs the product not sold out and code 1 or 13; code 13 also passes canOnlineOrder, so
        // both can be true at once.
        return !soldOut() && (getAppBuyType() == 1
                || getAppBuyType() == 13);
    }

    public boolean soldOut() {
        // Statuses 2 and 4 count as sold out; every other value, including the default 0, does
        // not.
        return productStatus == 2 || productStatus == 4;
    }

    public boolean canOnlineOrder() {
        // Unlike the other two rules, this one ignores productStatus, so a sold-out product with
        // code 3, 13 or 23 still returns true.
        return getAppBuyType() == 3
                || getAppBuyType() == 13
                || getAppBuyType() == 23;
    }

    public boolean canOnlyOrder() {
        // Accepts codes 3 and 23 but not 13, and only when the product is not sold out; with code
        // 13, canBuy is true but this is false.
        return !soldOut() && (getAppBuyType() == 3
                || getAppBuyType() == 23);
    }
}
