package com.dradera.mobile.bean;

/**
 * An ad banner of the mine tab. linkType: 1 web page, 2 product detail, 3 WeChat mini program.
 */
public class AdvsBean {
    private String pictureUrl;
    private int linkType;
    private String linkUrl;
    private String title;
    private String appId;
    private int productId;
    private int planId;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppId() {
        return appId;
    }

    public int getProductId() {
        return productId;
    }

    public int getPlanId() {
        return planId;
    }
}
