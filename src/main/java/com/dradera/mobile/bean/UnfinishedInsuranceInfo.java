/*
 * Holds one unfinished policy row as read-only data. It carries the product and plan names,
 * company logo, insured names, deadline, premium, an online flag, an over flag, a change url and
 * how far the forms have got.
 */
package com.dradera.mobile.bean;

import java.util.List;

/**
 * A policy whose forms are not finished yet (order list, tab 2). premium is in hundredths.
 */
public class UnfinishedInsuranceInfo {
    private String createTime;
    private String productName;
    private String productPlanName;
    private String companyLogoUrl;
    /**
     * There is one name for each insured person, so a policy can list several.
     */
    private List<String> insurantName;
    private String deadline;
    private long insureNum;
    /**
     * The premium is in hundredths, so 9900 stands for 99.00.
     */
    private long premium;
    private boolean productOnline;
    private boolean over;
    private String orderChangeUrl;
    /**
     * This is the integer the row shows as the forms' completion.
     */
    private int percentComplete;

    public String getCreateTime() {
        return createTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPlanName() {
        return productPlanName;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public List<String> getInsurantName() {
        return insurantName;
    }

    public String getDeadline() {
        return deadline;
    }

    public long getInsureNum() {
        return insureNum;
    }

    public long getPremium() {
        return premium;
    }

    public boolean getProductOnline() {
        return productOnline;
    }

    public boolean isOver() {
        return over;
    }

    public String getOrderChangeUrl() {
        return orderChangeUrl;
    }

    public int getPercentComplete() {
        return percentComplete;
    }
}
