/*
 * Holds one detail section of an insurance result: a heading and its item-content pairs.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * 投保结果型
 */
public class QueryOrderNumDetailContent implements Serializable {
    private static final long serialVersionUID = 1L;    
    public String MainHeading;//标题
    public List<ContentDetail> ContentDetail;//详细信息
}
