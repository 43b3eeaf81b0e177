/*
 * Serializable text or picture feature of a product plan, with a fixed serialVersionUID. Only
 * content is public. The ids, the deleted and dataType byte codes, the picture and the time
 * strings are private.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class ProductDisplayTextFeatureBean implements Serializable{

    private static final long serialVersionUID = 5546175063908681042L;

    private Integer id;

    /**
     * 产品ID
     */
    private Integer productId;

    /**
     * 产品套餐ID
     */
    private Integer productPlanId;

    /**
     * 数据描述
     */
    public String content;

    /**
     * 可用数据标识--0:可用,1:不可用
     */
    private Byte deleted;

    /**
     * 数据类型--0:产品特色文字 ,1:产品特色图片,2:选择适合你的理由文字，3：选择适合你的理由图片
     */
    private Byte dataType;

    /**
     * 图片
     */
    private String pic;

    private String createTime;

    private String updateTime;
}
