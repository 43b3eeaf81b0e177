/*
 * Like SearchRequest but with no search scene, and with sort and sortflag held as Integer codes
 * instead of a text sort; every field starts null.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class SearchRequestV2 extends RequestBean {

    public SearchRequestV2(Context context) {
        super(context);
    }

    public Integer pageNo;

    public Integer pageSize;

    public Integer categoryId; //险种编码

    public Integer companyId; //公司id

    public Integer sort;

    public Integer sortflag;

    public String productQuery; //产品精准关键字

}
