package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 列表获取属性筛选的实体
 */
public class FilterItemVoBean implements Serializable{
    /**
     * 属性id
     */
    public int id;
    /**
     * 属性名称
     */
    public String name;
}
