/*
 * An insurance rule for one product, with two lists of condition entries, results and executes,
 * both holding InsureAttributeRestrictResult.
 */
package com.dradera.mobile.bean.insureV2;

import java.util.List;

/**
 * 投保规则
 */

public class InsureAttributeRestrict extends BaseInsureAttrBean {
    
    private Integer id;
    private String name;
    private Integer productId;
    private Byte executeType;
    private Byte type;
    private Byte deleted;
    
    List<InsureAttributeRestrictResult> results;
    
    List<InsureAttributeRestrictResult> executes;
}
