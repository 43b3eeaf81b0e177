/*
 * Links one attribute to a product and module, carrying the full InsureAttribute definition along
 * with its own required flag.
 */
package com.dradera.mobile.bean.insureV2;

public class InsureProductAttribute extends BaseInsureAttrBean {
    private Integer id;
    private Integer attributeId;
    private Integer productId;
    private Integer moduleId;
    
    private Byte required;
    private Integer trialGeneId;
    
    private InsureAttribute attribute;
    
}
