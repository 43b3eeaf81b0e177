package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 * An audio or video of a plan.
 */
public class MediaInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
