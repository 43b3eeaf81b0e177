/*
 * Outcome for one plan, as collected in Settlement.insuranceResults: product and plan ids,
 * premium, count, start date, and an error code and message for that plan.
 */
package com.dradera.mobile.bean.pay;

public class InsuranceResult {
    private int productId; // 产品id,险种id
    private int planId; // 方案id
    private int planPlatformId; //平台方案ID
    private int premiumAmount; // 保费
    private int count;
    private boolean needPaper;
    private int productPlatformId;
    private String productName;
    private String planName;
    private String startDate;

    /**
     * 人身险相关
     * 如果是非人身险，这些项返回为Null
     */
    private Long  insuranceNum;

    private int errorCode;
    private String errorMsg;


}
