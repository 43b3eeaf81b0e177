package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 谁该买保险--投保建议
 */
public class InsureProposals implements Serializable {
    /**
     * 险种类别
     */
    public int CategoryType;
    /**
     * 险种类别名称
     */
    public String CategoryTypeName;
    /**
     * 需求程度（1：非常低、2：中等、3：比较高、4：非常高）
     */
    public int DegreeOfDemand;
    /**
     * 需求保额
     */
    public double NeedCoverage;
    /**
     * 拥有保额
     */
    public double HaveCoverage;
    /**
     * 满足需求度
     */
    public double DemandCoverage;
    /**
     * 查看H5的Url
     */
    public String ViewUrl;
}
