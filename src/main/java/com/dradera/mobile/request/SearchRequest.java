/*
 * Search request with page number and size, category, company, scene, a text sort and a keyword;
 * every field is nullable and starts null.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class SearchRequest extends RequestBean {

    public SearchRequest(Context context) {
        super(context);
    }

    public Integer pageNo;

    public Integer pageSize;

    public Integer categoryId; //险种编码

    public Integer companyId; //公司id

    public Integer searchSceneId; //查询场景

    public String sort;

    public String productQuery; //产品精准关键字

}
