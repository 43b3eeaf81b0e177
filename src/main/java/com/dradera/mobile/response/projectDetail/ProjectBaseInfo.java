/*
 * Serializable base information for the project detail screen, holding display strings, comment
 * totals, favourite flags and the claim story. PlanList holds the related plans, each with a
 * project id and plan name, while ProductList holds the products, each tagged with its own PlanId
 * and PlanName.
 */
package com.dradera.mobile.response.projectDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情基本信息response
 */
public class ProjectBaseInfo implements Serializable {

    public int ProjectId;
    public ClaimStory ClaimStory;//理赔案例
    public String DraderaTips;
    public String ProjectName;//项目名称
    public double BadCommentTotal, GoodCommentTotal, MiddleCommentTotal;
    public boolean IsFavorite, IsDradeRaOmit;

    public String ProjectImage;//项目大图
    public String ScorePercentage;

    public String Sex;//适合人群
    public String InsureAge;
    public String CoverageArea;//承保地域

    public int CommentCount;//评价数目
    public double ProjectPreferential;
    public String ProjectPrice;

    public String PlanName;//选择计划


    public List<PlanListOption> PlanList;//该项目对应的相关计划
    public List<ProductList> ProductList;//该计划对象下对应的相关产品
}
