/*
 * Serializable holder of an address, a receiver name and a receiver phone.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;

public class ExpressRps implements Serializable{
    public String Address;

    public String ReceivePhone;

    public String Receiver;
}
