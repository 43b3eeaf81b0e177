/*
 * A named, sorted group of product attributes, kept in two separate InsureProductAttribute lists:
 * selfProductAttrs and productAttrs.
 */
package com.dradera.mobile.bean.insureV2;

import java.util.List;

public class InsureAttributeModule extends BaseInsureAttrBean {
    private Integer id;
    private String name;
    private Byte sort;
    private String remark;
    private Byte isDefault;
    private Integer productModuleId;
    private Byte deleted;

    private List<InsureProductAttribute> selfProductAttrs;

    //商品属性
    private List<InsureProductAttribute> productAttrs;


}
