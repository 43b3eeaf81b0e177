package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 分类筛选的接口数据实体
 */
public class FilterTypeBean implements Serializable{
    /**
     * 分类ID
     */
    public int Id;
    /**
     * 分类类型
     */
    public int Parent;
    /**
     * 分类名称
     */
    public String Name;
    /**
     * 跳转链接
     */
    public String OtherLink;
    /**
     * 分类标签，在大楞场景传的是产品数量
     */
    public int CurCount;
}
