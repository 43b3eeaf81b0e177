/*
 * One category tile: title, subtitle, icon path, link, filter ids, a ProListRequest of query terms
 * to pass on, and a sort index.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.request.ProListRequest;

import java.util.ArrayList;

public class InsureCategory {
    /**
     * 标题
     */
    public String Title;
    /**
     * 副标题
     */
    public String Subtitle;
    /**
     * 图标
     */
    public String IconPath;
    /**
     * 跳转链接
     */
    public String OtherLink;
    /**
     * 筛选item
     */
    public ArrayList<Integer> FilterIds;
    /**
     *跳转到传递的参数
     */
    public ProListRequest QueryTerms;
    /**
     * 排序下标
     */
    public int SortIndex;
}
