/*
 * Serializable single comment with an optional reply. CreateTime is text and CreateSex is a
 * boolean.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public String CreateBy;

    public String CommentContent;

    public String ReplyContent;

    public boolean IsReply;

    public String CreateTime;

    public int UsefulCount;

    public String Name;

    public boolean CreateSex;
}
