/*
 * Bean-reward activity that Settlement.getGoldActivity reads from the first cart item group;
 * scopeStatementList holds the tiers that pair a minimum price with a bean count and a proportion.
 */
package com.dradera.mobile.bean.pay;

import java.util.ArrayList;

public class GoldActivity {
    public long activityId; // 活动id
    public String activityName; // 活动名
    //类型：1-满额赠送，2-赠送金豆
    public Integer presentType;
    public long goldAmount; //可最多获赠的金豆
    public long cnyAmount = 0; // 获赠
    public String activityUrl; // 获赠金豆/现金的url；presentType为1时使用。
    public String activityH5Url;//优惠券H5链接。

    public ArrayList<ScopeStatement> scopeStatementList;
}
