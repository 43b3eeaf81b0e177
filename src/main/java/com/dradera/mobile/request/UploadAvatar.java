/*
 * Request bean carrying an avatar's file name and its data as a string, both set by the caller.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class UploadAvatar extends RequestBean {
    public String filename;
    public String data;
    public UploadAvatar(Context context) {
        super(context);
    }
}
