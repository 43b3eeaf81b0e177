/*
 * Keeps the context subclasses may need while filling their fields; transient keeps it out of the
 * JSON.
 */
package com.dradera.mobile.net.base;

import android.content.Context;

/**
 * 请求参数对象的基类，子类的公有字段以 JSON 提交（context 不参与序列化）。
 */
public class RequestBean {

    protected transient Context context;

    public RequestBean(Context context) {
        this.context = context;
    }
}
