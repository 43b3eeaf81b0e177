/*
 * Pairs a view-type code with an arbitrary data object for a list that mixes title, content and
 * more rows.
 */
package com.dradera.mobile.response;

public class MultiArticleTypeBean {

    public static final int VIEW_TITLE = 1;
    public static final int VIEW_CONTENT = 2;
    public static final int VIEW_MORE = 3;

    public int viewType;

    public Object data;

    public MultiArticleTypeBean(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    /**
     * With no arguments, the entry becomes a VIEW_MORE row with null data.
     */
    public MultiArticleTypeBean() {
        this(VIEW_MORE,null);
    }
}
