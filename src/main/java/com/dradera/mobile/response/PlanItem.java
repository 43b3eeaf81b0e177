package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表计划项
 */
public class PlanItem implements Serializable {
    //信息项
    public List<ProBaseInfo> BaseInfoList;
    //保障内容
    public List<ProProtectItem> ProtectItemList;
    /**
     * ProdId and PlanId are separate ids. OriginalPrice and Price are doubles, so an exact
     * equality test between them can fail on rounding.
     */
    public int ProdId;
    //公司ID
    public int CompanyId;
    //公司名称
    public String CompanyName;
    //公司logo
    public String CompanyImgUrl;
    //产品套餐完整名称
    public String ProdCompleteName;
    //是否是推荐计划
    public boolean IsRecommend;
    //推荐语
    public String RecommendedReason;
    //点赞数
    public int PraiseCount;
    //点赞百分比
    public double PraisePrecent;
    //是否已经点赞
    public boolean IsPraise;
    //是否是特价：true是；false否
    public boolean IsConstPrice;

    /**
     * 原价格
     */
    public double OriginalPrice;

    /**
     * 现价格
     */
    public double Price;

    //销售量
    public int SaleCount;

    //活动专题样式
    public int ActivityStyle;

    //活动专题名称
    public String ActivityName;

    //活动专题Url点击之后跳转的url
    public String ActivityUrl;
    //产品专题ID
    public int PlanId;
}
