package com.dradera.mobile.response;

/**
 * Description ：类型筛选的接口实体
 */
public class ProjectTypeListBean{
    /**
     * 标题
     */
    public String Title;
    /**
     * 子标题
     */
    public String Subtitle;
    /**
     * 属性的value
     */
    public String Value;
    /**
     *属性的key
     */
    public String Key;
    /**
     * 图标
     */
    public String ImageLink;
    /**
     * 类型ID
     */
    public int Type;
}
