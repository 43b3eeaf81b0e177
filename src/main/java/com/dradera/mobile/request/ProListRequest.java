/*
 * Product list request with type, filter, company, sort and page fields; filterId and companyId
 * default to 0.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class ProListRequest extends RequestBean {
    public Integer listType;
    public Integer pageSize;
    public Integer pageIndex;
    public Integer filterId = 0;
    public Integer companyId = 0;
    public String filterItem;//筛选子项
    public String order;//排序
    public ProListRequest(Context context) {
        super(context);
    }

    public ProListRequest() {
        super(null);
    }

    /**
     * Copies type, filter, company, sub-filter and order but not pageSize or pageIndex, which keep
     * this object's values.
     */
    public void copy(ProListRequest param) {
        this.listType = param.listType;
        this.filterId = param.filterId;
        this.companyId = param.companyId;
        this.filterItem = param.filterItem;
        this.order = param.order;
    }
}
