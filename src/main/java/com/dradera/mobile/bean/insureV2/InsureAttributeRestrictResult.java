/*
 * One rule condition: it ties an attribute and a module to its rule through restrictId, with a
 * conditions code, a value and that value's unit.
 */
package com.dradera.mobile.bean.insureV2;

/**
 * 投保规则条件
 */

public class InsureAttributeRestrictResult extends BaseInsureAttrBean {
    
    private Integer id;
    private Integer attributeId;
    private Integer attributeType;
    private Byte conditions;
    private String value;
    //模块ID
    private Integer moduleId;
    //规则ID
    private Integer restrictId;
    
    private Byte unit;                     //value 单位
    
}
