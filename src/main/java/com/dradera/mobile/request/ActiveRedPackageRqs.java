/*
 * Request carrying a code, a password and an order number as public fields; the Context goes
 * straight to the RequestBean constructor.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class ActiveRedPackageRqs extends RequestBean {

    /**
     * 红包码
     */
    public String redEnvelopeCode;

    /**
     * 红包密码
     */
    public String redEnvelopePwd;

    /**
     * 订单号
     */
    public String orderNum;

    public ActiveRedPackageRqs(Context context) {
        super(context);
    }
}
