/*
 * An evaluation request with private fields behind getters and setters; the three ratings start at
 * 5, and type stays null until set.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class EvaluateDtoRqs extends RequestBean {

    public EvaluateDtoRqs(Context context) {
        super(context);
    }

    /**
     * 咨询师Id
     */
    private int userId;

    /**
     * 投保人姓名
     */
    private String userName;

    /**
     * 订单编号
     */
    private Long insureNum;

    /**
     * 评论内容
     */
    private String comment;

    /**
     * 服务态度等级
     */
    private int attitudeLevel = 5;

    /**
     * 咨询及时性
     */
    private int speedLevel = 5;

    /**
     * 描述相符
     */
    private int descLevel = 5;

    /**
     * 评价来源类型
     */
    private Integer type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * insureNum is a Long and stays null when unset, unlike userId, which reads 0.
     */
    public Long getInsureNum() {
        return insureNum;
    }

    public void setInsureNum(Long insureNum) {
        this.insureNum = insureNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The int rating is boxed into an Integer on each read, so this getter never returns null.
     */
    public Integer getAttitudeLevel() {
        return attitudeLevel;
    }

    /**
     * The argument is unboxed into an int field, so passing null throws NullPointerException; the
     * same holds for setSpeedLevel and setDescLevel.
     */
    public void setAttitudeLevel(Integer attitudeLevel) {
        this.attitudeLevel = attitudeLevel;
    }

    public Integer getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(Integer speedLevel) {
        this.speedLevel = speedLevel;
    }

    public Integer getDescLevel() {
        return descLevel;
    }

    public void setDescLevel(Integer descLevel) {
        this.descLevel = descLevel;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
