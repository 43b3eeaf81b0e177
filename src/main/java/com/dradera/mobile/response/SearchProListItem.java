package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页面中的搜索结果
 */
public class SearchProListItem implements Serializable {
    /**
     * 条数
     */
    public int Total;

    /**
     * 产品列表
     */
    public List<PlanItem> PlanItemList;

    /**
     * 公司列表
     */
    public List<ProFilterItemOpt> CompanyList;

    /**
     * 分类列表
     */
    public List<FilterTypeBean> Categories;

}
