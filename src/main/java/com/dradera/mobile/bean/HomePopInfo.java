package com.dradera.mobile.bean;

/**
 * The popup shown after start (gift/ad): shown only when showPop; tapping opens url.
 */
public class HomePopInfo {
    private boolean showPop;
    private String imageUrl;
    private String title;
    private String url;

    public boolean getShowPop() {
        return showPop;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
