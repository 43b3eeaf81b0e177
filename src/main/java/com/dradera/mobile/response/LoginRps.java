/*
 * Holds a session string and a UserInfo; toString prints both, with the session in single quotes.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.UserInfo;

public class LoginRps {
    public String Session;
    public UserInfo UserInfo;

    @Override
    public String toString() {
        return "LoginRps{" +
                "Session='" + Session + '\'' +
                ", userInfo=" + UserInfo +
                '}';
    }
}
