package com.dradera.mobile.bean.insure;

/**
 * 职业
 */
public class Job {
    public int JobId;//Int 职业Id
    public String JobText;// String 职业名称
    /**
     * JobNum is a String, so compare it with "1", not with the number 1.
     */
    public String JobNum;// String 职业是否为否核保职业
    // 无核保职业：1
}
