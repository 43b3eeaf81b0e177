/*
 * Request carrying a page descriptor and an int user id that defaults to 0.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class CommonListRqs extends RequestBean {
    public PageInfo page;
    public int userId;
    public CommonListRqs(Context context) {
        super(context);
    }
}
