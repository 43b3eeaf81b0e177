/*
 * Holds trial-calculated price figures as nullable integers, plus counts, flags and a price type.
 */
package com.dradera.mobile.bean.detail;

/**
 * 试算价格
 */
public class TrialPriceResp extends BaseDetailBean {

    public Integer originalPrice;
    public Integer payPrice;
    public Integer singlePrice;
    public Integer totalPreminum;
    public Integer buyCount;
    public Integer settlementPrice;
    public Short isInsure;
    public Integer vipPrice;
    public Integer goldenBean;
    public Byte trialPriceType;
    public boolean isInsurantPayment;

    /**
     * Reads a null goldenBean as 0, so unboxing never throws here.
     */
    public int getGoldenBean() {
        return goldenBean != null ? goldenBean : 0;
    }

}
