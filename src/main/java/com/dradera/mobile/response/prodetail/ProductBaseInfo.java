/*
 * Serializable base product record of ids, texts and pricing values, with no logic.
 */
package com.dradera.mobile.response.prodetail;

import java.io.Serializable;

public class ProductBaseInfo implements Serializable {
    public int Id;

    public boolean IsRecommend;

    public String PlanName;

    public String PriceFormat;

    /**
     * DefaultPrice is text here, while ProtectPlanInfo.DefaultPrice is a double.
     */
    public String DefaultPrice;

    public int PublishedId;

    public double MemberPreferential;

    /**
     * The provision ids are Strings, not ints like Id and CompanyId.
     */
    public String AdditionalProvisionId;

    public String InsuranceCase;

    public String ShortDescription;

    public String Name;

    public String ForPeople;

    public String CoverageArea;

    public String JobGrade;

    public double SettlementPreferential;

    public String FAQ;

    public String MasterProvisionId;

    public int MainCategoryId;

    public int CompanyId;

    public String FullDescription;

    public String DefaultPriceOption;

    public String DradeRaTips;
}
