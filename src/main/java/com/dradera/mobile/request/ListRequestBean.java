/*
 * Generic list request that pairs a query of any type with a page descriptor; the constructor
 * stores both as given, so either may be null.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

/**
 * 列表请求的请求对象，有分页和查询对象。
 * 
 * 
 * @see PageInfo
 * 
 */
public class ListRequestBean<T> extends RequestBean {
    /**
     * 接口分页相关请求参数对象
     */
    public PageInfo page;
    /**
     * 请求参数对象
     */
    public T query;

    public ListRequestBean(Context context,T query, PageInfo page) {
        super(context);
        this.query = query;
        this.page = page;
    }

}
