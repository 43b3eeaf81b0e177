package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 人群筛选列表的数据实体
 */
public class FilterCrowdBean implements Serializable{
    /**
     * Id
     */
    public int Id;
    /**
     * 人群类型
     */
    public int SceneType;
    /**
     * 人群编码
     */
    public String SceneCode;
    /**
     * 人群名称
     */
    public String Name;
    /**
     * 人群图片
     */
    public String SceneImg;
    /**
     * 人群链接地址
     */
    public String SceneUrl;
    /**
     * SEO标题
     */
    public String SEOTitle;
    /**
     * SEO描述
     */
    public String SEODescription;
    /**
     * SEO关键字
     */
    public String SEOKeywords;
}
