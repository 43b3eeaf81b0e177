package com.dradera.mobile.response;

import java.util.List;

/**
 * 首页接口实体
 */
public class MainPageBean {
    /**
     * 第一部分数据
     */
    public List<FilterCompanyBean> InsureCompanyList;
    /**
     * 第二部分数据 保险类型Icon
     */
    public List<ProjectTypeListBean> InsureSchemeList;
    /**
     * 第三部分 最新动态数据
     */
    public List<Headline> HeadlineList;
    /**
     * 第四部分 热销保险
     */
    public List<HotSale> HotSalesList;
    /**
     * 第五部分 特殊专题
     */
    public List<ChoiceSubjectBean> SpecialSubjectList;

    /**
     * BannerList uses ChoiceSubjectBean, the same element type as SpecialSubjectList; each list is
     * null when not set.
     */
    public List<ChoiceSubjectBean> BannerList;

    /**
     * 第六部分 精选
     */
    public List<InsureCategory> InsureCategoryList;
    /**
     * hzstats
     */
    public String HzStat;
}
