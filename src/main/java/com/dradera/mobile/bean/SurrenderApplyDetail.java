/*
 * Holds the policy data that the surrender form reads through getters: product, company logo,
 * creation time, applicant, insured names, amount paid, state and the reasons the user can choose.
 */
package com.dradera.mobile.bean;

import java.util.List;
import java.util.Map;

/**
 * The policy shown on the surrender form. payAmount is in hundredths; surrenderReason maps a
 * reason type to its label.
 */
public class SurrenderApplyDetail {
    private String productName;
    private long insureNum;
    private String companyLogoUrl;
    private String createTime;
    private String applicantName;
    private List<String> insuredPersonNameList;
    /**
     * The amount is an integer count of hundredths, so 12345 stands for 123.45.
     */
    private long payAmount;
    private int state;
    /**
     * Each key is a reason type and each value is its label, so the form can list the labels and
     * send back the chosen key.
     */
    private Map<String, String> surrenderReason;

    public String getProductName() {
        return productName;
    }

    public long getInsureNum() {
        return insureNum;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public List<String> getInsuredPersonNameList() {
        return insuredPersonNameList;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public int getState() {
        return state;
    }

    public Map<String, String> getSurrenderReason() {
        return surrenderReason;
    }
}
