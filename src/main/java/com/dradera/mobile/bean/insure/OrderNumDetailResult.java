/*
 * Holds an insurance result: start time, electronic-policy flag, product name and a list of headed
 * detail sections.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * 投保结果
 */
public class OrderNumDetailResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String StartTime;//起始时间段
    public boolean IsElectronPolicy;// 是否电子保单
    public String ProductName;// 产品名称
    public List<QueryOrderNumDetailContent> QueryOrderNumDetailContent;//详细信息
    
}
