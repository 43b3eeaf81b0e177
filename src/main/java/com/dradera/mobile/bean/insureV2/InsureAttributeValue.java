/*
 * One selectable value of an attribute, linked back through attributeId, with sort order, default
 * flag and control value.
 */
package com.dradera.mobile.bean.insureV2;

public class InsureAttributeValue extends BaseInsureAttrBean {

    private Integer id;
    private String value;
    private Integer attributeId;
    private Byte sort;
    private Byte isDefault;
    private Byte deleted;
    private Integer controlValue;

}
