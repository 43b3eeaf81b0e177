package com.dradera.mobile.bean;

import java.util.List;

/**
 *
 * 评论列表数据集
 */
public class CommentDtoBean {
    /**
     * 总记录数
     */
    public int count;
    /**
     * 点赞数
     */
    public  String praise;
    /**
     * 推荐数量
     */
    public  int recommendCount;
    /**
     * 页数
     */
    public  int pageNum;
    /**
     * 页大小
     */
    public int pageSize;

    /**
     * 印象列表
     */
    public List<ImpressionBean> impressionList;
    /**
     * 评论列表
     */
    public List<CommentBean> commentList;


}
