/*
 * Names a project and its plan by id and name, with the protected items held as one string.
 */
package com.dradera.mobile.bean.pay;

/**
 * Description:购物车项目方案信息
 */
public class CartProjectPlan {

    private Integer projectId;                      //项目id
    private Integer projectPlanId;                  //方案id
    private String projectName;                     //项目名称
    private String projectPlanName;                 //方案名称
    private String protectItem;                     //保障项目

}
