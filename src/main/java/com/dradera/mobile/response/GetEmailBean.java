/*
 * Holds an email string and the IsAuth flag, which defaults to false.
 */
package com.dradera.mobile.response;

public class GetEmailBean {
    public String Email;
    public boolean IsAuth;
}
