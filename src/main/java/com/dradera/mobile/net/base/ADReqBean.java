/*
 * Request body for the launch ad picture; the constructor sets none of these fields, so the caller
 * fills them.
 */
package com.dradera.mobile.net.base;

import android.content.Context;

/**
 * 启动广告图请求参数
 */
public class ADReqBean extends RequestBean {
    public String ImgSize;
    public int Position;
    public int ScreenWidth;
    public int ScreenHeight;
    public int terminalPlatform;

    public ADReqBean(Context context) {
        super(context);
    }
}
