/*
 * Flat holder of public fields for one collected item: identifiers, several prices, activity
 * details and flags. It has no behaviour.
 */
package com.dradera.mobile.response;

public class UserCollectItemRps {

    public int ActivityType;

    public String ActivityUrl;

    public int Id;

    public String ImgSmallLogo;

    public boolean IsConstPrice;

    public int CompanyId;

    public String ProductName;

    public double MemberPreferential;

    /**
     * RecDefaultPrice is a String while DefaultPrice is a double, so the two need not match in
     * form.
     */
    public String RecDefaultPrice;

    public String SimpName;

    public String ProductUrl;

    public String ActivityName;

    public boolean IsRecommend;

    public double DefaultPrice;

    public int ProductProtectPlanId;

    public int ProjectId;

    public String ProductProtectPlanName;

    public double OriginalCost;

    public int MainCategoryId;

    public int PublishedId;
}
