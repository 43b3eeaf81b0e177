/*
 * Parameters for a query by user id and keyword, where keyType picks the kind of keyword, such as
 * KEY_TYPE_INSUREDPERSONNAME.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class AppInsureNumQuery extends RequestBean {
    public static final Byte KEY_TYPE_INSUREDPERSONNAME = 0x1;
    public Long userId;
    public String keyWord;
    public byte keyType;

    public AppInsureNumQuery(Context context) {
        super(context);
    }
}
