package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 实体类：金币商城公告信息
 */
public class GoldActivityInfoRps implements Serializable {
    /**活动ID*/
    public long id;
    /**活动标题*/
    public String activityName;
    /**1:表示有效期（从领取日开始）、2表示绝对日期有效期*/
    public Integer goldEffectType;
    /**当type=1时候，该有效期的天数，type=2 时候，该日期的第几天会失效*/
    public String goldEffectTime;
    /**活动的开始时间，从什么时间开始兑换*/
    public String startTime;
    /**活动的结束时间，截止兑换时间*/
    public String endTime;
    /**APP端活动在可兑换日期内跳转URL(app端)*/
    public String activityAppUrl;
    /**PC商城端活动在可兑换日期内跳转URL*/
    public String activityPcUrl;
    /**WAP端活动在可兑换日期内跳转URL(M站端)*/
    public String activityH5Url;
    /**该金币可以适用的范围声明*/
    public String useScopeStatement;
    /**该item所对应的VIP等级*/
    public String vipLevel;
    /**礼品的类型，1:金币、2:积分、3:保险卡券*/
    public Integer presentType;
    /**描述*/
    public String activityExplain;

}
