/*
 * Holds a business id, gateway data text and payment number as strings.
 */
package com.dradera.mobile.bean.insure;

public class PayOverBean {
    public String BsId;
    public String GatewayData;
    public String PayNum;
}
