package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 * An entry that opens an H5 page: title, icon and page url.
 */
public class H5BaseBean implements Serializable {
    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
