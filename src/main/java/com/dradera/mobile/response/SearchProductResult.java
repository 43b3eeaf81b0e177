/*
 * One product hit from a search: product, category and plan ids and names as strings, image links,
 * two boxed prices, tag lists, proProduct ids, a cps link and feature entries.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索商品信息
 */

public class SearchProductResult implements Serializable {

    public String productId;

    public String productName;

    public String categoryId;

    public String categoryName;

    public String simpleName;

    public String planId;

    public String planName;

    public String imageUrl;

    public Integer preferentialPrice;

    public Integer price;

    public String picForH5;

    /**
     * 标签信息
     */
    public ArrayList<String> activityTagsStrs;

    public ArrayList<String> productTagStrs;

    /**
     * 区别产品类型 以前的id 已经在使用 所以现在取老版的id作为产品原来的id
     */
    public int proProductPlanId;


    /**
     * Primitive int, so it reads 0 when unset, while the boxed prices stay null.
     */
    public int proProductId;

    public String cpsUrl;

    /**
     * 产品特色
     */
    public ArrayList<ProductDisplayTextFeatureBean> features;
}
