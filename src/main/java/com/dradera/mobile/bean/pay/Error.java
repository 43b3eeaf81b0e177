/*
 * One error entry, with a public message and a private numeric code.
 */
package com.dradera.mobile.bean.pay;

public class Error {
    public String message;
    private int errorCode;
}
