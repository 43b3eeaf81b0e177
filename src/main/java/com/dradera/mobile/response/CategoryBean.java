/*
 * Category record with parent and old ids, question, answer and summary text, sort order, audit
 * names and times, and platform.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public int id;

    public String name;

    public String number;

    public Integer parentId;

    public Integer oldId;

    public Byte type;

    public String question;

    public String answer;

    public String summary;

    public Integer sort;

    public String createUserName;

    public String createTime;

    public String updateUserName;

    public String updateTime;

    /**
     * Starts at 0 rather than null, unlike the other boxed fields.
     */
    public Byte deleted = 0;

    public Short platform;
}
