/*
 * One occupation group entry: parent and own ids, a level, a name, a code, a template number and a
 * nullable insurable flag.
 */
package com.dradera.mobile.bean.detail;

public class JobInfo extends BaseDetailBean {


    // 父职业组ID
    public int    parentId;
    /**
     * 职业组id
     */
    public int    id;
    // 职业组等级
    public String level;
    /**
     * 职业组名称
     */
    public String name;
    public Boolean isInsure;

    /**
     * 职业组code
     */
    public String code;

    /**
     * 模板编号
     */
    public Long templateId;


}
