/*
 * Row model for an expandable list: a title, message, summary, optional url path and an
 * end-of-item flag, tagged with one of the type constants. The one-argument constructor builds a
 * title row; the two- and three-argument constructors keep the default item type. The setters for
 * message, summary and item end return this so calls can be chained, while setUrlPath and setType
 * return nothing.
 */
package com.dradera.mobile.bean;

public class ExpandableEntity {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_OTHER = 2;

    /**
     * Default for rows built with a message; only the title-only constructor switches it to
     * TYPE_TITLE.
     */
    private int type = TYPE_ITEM;
    private String mTitle;
    private String mMessage;
    private String mSummary;

    private String mUrlPath;

    private boolean isItemEnd;

    public ExpandableEntity(String title, String message, String summary) {
        mTitle = title;
        mMessage = message;
        mSummary = summary;
    }

    public ExpandableEntity(String title) {
        mTitle = title;
        type = TYPE_TITLE;
    }

    public ExpandableEntity(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public ExpandableEntity setMessage(String message) {
        mMessage = message;
        return this;
    }

    public String getSummary() {
        return mSummary;
    }

    public ExpandableEntity setSummary(String summary) {
        mSummary = summary;
        return this;
    }

    public String getUrlPath() {
        return mUrlPath;
    }

    public void setUrlPath(String urlPath) {
        mUrlPath = urlPath;
    }

    public boolean isItemEnd() {
        return isItemEnd;
    }

    public ExpandableEntity setItemEnd(boolean isItemEnd) {
        this.isItemEnd = isItemEnd;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
