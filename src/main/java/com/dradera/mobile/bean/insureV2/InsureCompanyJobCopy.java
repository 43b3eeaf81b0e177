/*
 * One occupation entry of a company's job list, with its code and level, and parent and root names
 * that place it in the job hierarchy.
 */
package com.dradera.mobile.bean.insureV2;

public class InsureCompanyJobCopy extends BaseInsureAttrBean {
    
    private Long id;

    private Long companyId;
    
    private String name;
    
    private String code;
    
    private String parentName;
    
    private Long parentId;
    
    private String rootName;
    
    private String groupJobCode;

    private Long templateId;

    private Byte deleted;

    private String level;
}
