/*
 * Replacement plan summary: plan and product ids and names, labels, base ids and a status code;
 * planId is a primitive int that defaults to 0.
 */
package com.dradera.mobile.bean.detail;

import java.util.List;

/**
 * Using : 替换方案
 */

public class ReplacePlanDetail extends BaseDetailBean {

    protected String planName;
    public int planId;

    public Integer productId;

    public List<String> labelList;
    public String       productName;

    private Integer basePlanId;
    private Integer baseProductId;

    /** 产品状态 */
    private Byte productStatus;



}
