/*
 * User info with login name, user id, mobile and email, and whether each of those two is
 * authenticated.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class FPW_UserInfo implements Serializable {
    public String Email;

    public String loginName;

    public boolean AuthMobile;

    public String Mobile;

    public boolean AuthEmail;

    public String UserId;
}
