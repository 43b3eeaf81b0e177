/*
 * Carries a status text, a notice message and an untyped data payload.
 */
package com.dradera.mobile.bean.detail;

public class RestrictResult {
    public String status;
    public String noticeMsg;
    public Object data;
}
