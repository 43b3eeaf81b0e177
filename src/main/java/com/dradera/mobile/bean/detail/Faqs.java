package com.dradera.mobile.bean.detail;

/**
 * Using : 种类方案的方案详情：方案常见问答
 */

public class Faqs extends BaseDetailBean {

    /** 问 */
    public String question;
    /** 答 */
    public String answer;
}
