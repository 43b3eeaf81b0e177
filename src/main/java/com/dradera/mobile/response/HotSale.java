/*
 * One hot-sale entry: ids, product name, title and subtitle, image link, and a price kept as a
 * string rather than a number.
 */
package com.dradera.mobile.response;

public class HotSale {
    /**
     * 专题ID
     */
    public int Id;

    public int ProductId;
    /**
     * 产品名称
     */
    public String ProductName;
    /**
     * 标题
     */
    public String Title;
    /**
     * 副标题
     */
    public String Subtitle;
    /**
     * 图url
     */
    public String ImageLink;
    /**
     * 专题跳转类型
     */
    public int ProductPlanId;
    /**
     *价格
     */
    public String ProductPrice;
}
