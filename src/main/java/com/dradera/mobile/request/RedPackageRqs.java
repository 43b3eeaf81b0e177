/*
 * Paged request whose page starts at 1 with size 10, filtered by an int type and source that read
 * 0 unless set.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class RedPackageRqs extends RequestBean {

    public int pageIndex=1;
    public int pageSize=10;

    /**
     * 类型
     */
    public int type;

    /**
     * 来源
     */
    public int source;

    public RedPackageRqs(Context context) {
        super(context);
    }
}
