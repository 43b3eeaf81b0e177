package com.dradera.mobile.bean;

/**
 * 印象
 *
 */
public class ImpressionBean {
    /**
     * 印象标题
     */
    public  String title;
    /**
     * 印象数量
     */
    public int num;
}
