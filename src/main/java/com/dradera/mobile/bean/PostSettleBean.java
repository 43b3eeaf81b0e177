package com.dradera.mobile.bean;

/**
 * One policy sent for settlement: its number and premium (in hundredths).
 */
public class PostSettleBean {
    public long insureNum;
    public long premium;

    public PostSettleBean(long insureNum, long premium) {
        this.insureNum = insureNum;
        this.premium = premium;
    }
}
