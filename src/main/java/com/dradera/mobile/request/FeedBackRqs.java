/*
 * Feedback request with public text fields for the message, a contact, device model and versions,
 * and an IP address; all stay null until a caller fills them.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class FeedBackRqs extends RequestBean {

    public FeedBackRqs(Context context) {
        super(context);
    }

    /**
     * 用户建议及提问
     */
    public String suggest;

    /**
     * 用户联系方式
     */
    public String contact;

    /**
     * 手机型号
     */
    public String phoneModel;

    /**
     * 系统版本号
     */
    public String osVersion;
    /**
     * 软件版本号
     */
    public String appVersion;
    /**
     * 用户IP地址
     */
    public String ip;
}
