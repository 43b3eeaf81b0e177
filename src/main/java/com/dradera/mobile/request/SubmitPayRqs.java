/*
 * Public-field request bean for paying an order: order number, payment id, balance, gold, red
 * packet, serial and insure numbers, invoice flag and express delivery contact fields.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

public class SubmitPayRqs extends RequestBean {
    public String OrderNum;

    public Integer OnlinePaymentId;

    /**
     * Starts at 0.0, and IsNeedInvoice starts at false, so these hold values even if never
     * assigned. The other boxed fields stay null.
     */
    public Double Balance = 0.0;

    public Integer Gold;

    public Integer RedPacketId;

    public String SerialNum = null;

    public boolean IsNeedInvoice = false;

    public String InsureNum;

    public boolean IsExpressSend;

    public String ExpressName;

    public String ExpressMobile;

    public String ExpressAddress;

    public SubmitPayRqs(Context context) {
        super(context);
    }
}
