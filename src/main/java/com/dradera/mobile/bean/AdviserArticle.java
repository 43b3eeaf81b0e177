package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 * An article an adviser recommends: tag, title, summary, page views and H5 page.
 */
public class AdviserArticle implements Serializable {
    public String recommendTagName;
    public String title;
    public String summary;
    public int pv;
    public String h5Link;
}
