/*
 * Product list result: header title, filter fields, companies as ProFilterItemOpt options,
 * PlanItem plans and a total count.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表请求返回实体
 */
public class ProListItem implements Serializable {
    public String HeaderTitle;
    public List<ProFilterItem> FilterList;
    public List<ProFilterItemOpt> CompanyList;
    public List<PlanItem> PlanItemList;
    public int Total;
}
