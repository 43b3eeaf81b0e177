/*
 * Filter field: id, name, serial order, string product type id and ProFilterItemOpt options.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

/**
 * 产品中部筛选字段
 */
public class ProFilterItem implements Serializable {
    public int Id;
    public String Name;
    public int Serial;
    public String ProductTypeId;
    public List<ProFilterItemOpt> ItemList;
}
