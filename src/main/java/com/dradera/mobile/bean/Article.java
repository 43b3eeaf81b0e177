/*
 * Holds one class-room article as read-only data: its id, title, shown browse and praise counts,
 * and the link of its top picture.
 */
package com.dradera.mobile.bean;

import java.io.Serializable;

/**
 * An article of the insurance class room.
 */
public class Article implements Serializable {
    private int id;
    private String title;
    /**
     * These two counts are what the page shows as views and likes, kept as plain ints.
     */
    private int virtualBrowseNumber;
    private int virtualPraiseNumber;
    private String topPictureLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getVirtualBrowseNumber() {
        return virtualBrowseNumber;
    }

    public int getVirtualPraiseNumber() {
        return virtualPraiseNumber;
    }

    public String getTopPictureLink() {
        return topPictureLink;
    }
}
