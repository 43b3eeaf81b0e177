/*
 * A LitePal row that describes one viewed plan: product and plan ids and names, an image, two
 * prices, activity details, a saved time string and a state code. Because it extends DataSupport,
 * LitePal persists the instance's fields as table columns, and the class itself adds only getters,
 * setters and a debug string.
 */
package com.dradera.mobile.bean;

import org.litepal.crud.DataSupport;

/**
 * 最近查看数据库表
 * 同：我的--》足迹里面
 */
public class ZujiInfo extends DataSupport {

    /**
     * Has a public setter like the other fields, so it stores whatever the caller assigns; nothing
     * here generates it.
     */
    private int Id;
    private int PlanId;
    private int ProductId;
    private String ProductName;
    private String PlanName;
    private String ImageUrl;
    /**
     * Saved as text rather than as a date type, so any ordering by it follows string comparison of
     * whatever format the caller writes.
     */
    private String SaveTime;
    /**
     * Both prices are doubles; nothing here applies a currency or rounds them.
     */
    private double CostPrice;
    private double FavorablePrice;
    private String ActivityName;
    private int ActivityType;
    /**
     * Kept as an int rather than a boolean, so any int value is stored as given.
     */
    private int IsRecommend;//判断是否是精选方案
    private int ProjectId;

    /**
     * Paired with setIsConstPrice and isIsConstPrice, and left out of toString.
     */
    private boolean IsConstPrice;

    private String ActivityUrl;   //显示的h5地址

    public void setIsConstPrice(boolean isConstPrice) {
        IsConstPrice = isConstPrice;
    }

    public boolean isIsConstPrice() {
        return IsConstPrice;
    }

    /**
     * Declared among the accessors but persisted like the other fields; it defaults to 0.
     */
    private int state;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }


    public String getSaveTime() {
        return SaveTime;
    }

    public void setSaveTime(String saveTime) {
        SaveTime = saveTime;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public double getFavorablePrice() {
        return FavorablePrice;
    }

    public void setFavorablePrice(double favorablePrice) {
        FavorablePrice = favorablePrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    @Override
    public String toString() {
        // Prints most fields but omits IsRecommend, ProjectId, IsConstPrice and ActivityUrl;
        // SaveTime appears without quotes, unlike the other strings.
        return "ZujiInfo{" +
                "Id=" + Id +
                ", PlanId=" + PlanId +
                ", ProductId=" + ProductId +
                ", ProductName='" + ProductName + '\'' +
                ", PlanName='" + PlanName + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", SaveTime=" + SaveTime +
                ", CostPrice=" + CostPrice +
                ", FavorablePrice=" + FavorablePrice +
                ", ActivityName='" + ActivityName + '\'' +
                ", ActivityType=" + ActivityType +
                ", state=" + state +
                '}';
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ActivityUrl = activityUrl;
    }

}
