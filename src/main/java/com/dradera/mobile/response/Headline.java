/*
 * One headline item: id, title, creation time as a string, sort index and link.
 */
package com.dradera.mobile.response;

public class Headline {
    public int Id;
    /**
     * 资讯标题
     */
    public String Title;
    public String CreateTime;
    public int SortIndex;
    /**
     * 资讯跳转连接
     */
    public String Link;
}
