/*
 * Flat record of one policy in a cart response: ids, dates kept as strings, applicant and insured
 * names, company, prices, counts, and many flags such as payment, policy download, real-time
 * issuing and shopping-cart support.
 */
package com.dradera.mobile.bean;

public class PolicyList {
    public int Id;
    public int UserId;
    public int ProductId;
    public int PlanId;
    public Object InsureBankWithholding;
    public String InsureNum;
    public String RealTimeDeadline;
    public String CreateTime;
    public String LastPayTime;
    public String PartnerName;
    public int PartnerId;
    public String Applicant;
    public String Insurant;
    public int IssueState;
    public String ProductName;
    public String PlanName;
    public String StartDate;
    public String EndDate;
    public String Deadline;
    /**
     * Prices here are doubles, unlike the Integer amounts used in AppOderDetailBean.
     */
    public double TotalPrice;
    public String OrderNum;
    public int TheLatestOfDate;
    public String DesOrderNum;
    public String DesNum;
    public String LastEndDate;
    public int TotalNum;
    public int EffectiveState;
    public int SendState;
    public String OfDeadline;
    public double BuySinglePrice;
    public int PolicyCount;
    public int PolicyState;
    public String PolicyStateText;
    public int PolicyType;
    public int FirstOfDate;
    public String ProductUrl;
    public boolean IsAp;
    public boolean IsPay;
    public boolean IsCanDownLoadPolicy;
    public boolean IsRealTimePolicy;
    public boolean IsQHXXB;
    public boolean IsVisaInsure;
    public boolean IsRequireLogin;
    public boolean IsSerial;
    public String CompanyName;
    public int CompanyId;
    public String CompanyLogo;
    /**
     * Held as a String although the listed codes match RenewalType's int values 1 to 11, so
     * comparing it with RenewalType.getValue needs a conversion first.
     */
    public String IsRenewal;//续保标记  1:正常续保 2:找不到产品 3:公司官网续保 4:线下续保 5:自动银行扣款续保 6:不支持续保 7:产品停售 8:价格变化 9:试算不出价格 10:不需要续保 11:替换产品续保
    public boolean IsSupportShoppingCart;
    public boolean CanVisitDetail;
    public int QHREYXZT;
    public int ProjectId;
    public int ProductPublished;
}
