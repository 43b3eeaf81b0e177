package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * description: 保险推荐项实体
 */
public class ProjectItemBean implements Serializable {

    //产品ID
    public Integer projectId;
    //产品名字
    public String projectName;
    //保障范围
    public String protectItem;
    //保险价格
    public int planPrice;
    //保险logo
    public String logoUrl;
    //专题ID
    public Integer projectPlanId;
    //专题名字,要和产品名字一块展示
    public String projectPlanName;

}
