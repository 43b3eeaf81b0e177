/*
 * Paged request by adviser number; PageIndex is 0 unless set, and PageSize defaults to 10.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class RecommendArticleRqs extends RequestBean {

    public String adviserNo;
    public int PageIndex;

    public int PageSize = 10;

    public RecommendArticleRqs(Context context) {
        super(context);
    }
}
