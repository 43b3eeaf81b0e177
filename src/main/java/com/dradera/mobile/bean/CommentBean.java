package com.dradera.mobile.bean;

/**
 * 单条评论项
 *
 */
public class CommentBean {
    /**
     * 评论id
     */
    public int id;
    /**
     * 评论时间
     */
    public String createtime;
    /**
     * 评论类型
     */
    public  int type;
    /**
     * 产品id
     */
    public  int productId;
    /**
     * 方案id
     */
    public int planId;
    /**
     * 回复人id
     */
    public int replierId;
    /**
     * 回复人
     */
    public String replier;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 最后修改时间
     */
    public String updatetime;
    /**
     * 是否推荐
     */
    public boolean recommend;
    /**
     * 评论人id
     */
    public int userId;
    /**
     * 回复内容
     */
    public String answer;
    /**
     * 平均分
     */
    public int averageLevel;
    /**
     * 删除状态
     */
    public int deleted;
    /**
     * 态度评分
     */
    public int attitudeLevel;
    /**
     * 服务速度评分
     */
    public int speedLevel;
    /**
     * 描述评分
     */
    public int descLevel;
    /**
     * 状态
     */
    public int state;
    /**
     * 保单号
     */
    public String insuranceNum;
    /**
     * 服务推荐时间
     */
    public String recommendate;
    /**
     * 评论人
     */
    public String name;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 用户头像
     */
    public String userImg;

}
