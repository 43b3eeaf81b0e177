/*
 * Groups FilterItemVoBean options under one attribute filter; the boxed Integer id may stay null,
 * unlike the int ids of its items.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterTypeVoBean implements Serializable {
    /**
     * 属性筛选id
     */
    public Integer filterTypeId;
    /**
     * 属性筛选类型名称
     */
    public String filterTypeName;
    /**
     * 属性列表
     */
    public ArrayList<FilterItemVoBean> filterItemList;
}
