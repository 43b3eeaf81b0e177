/*
 * Serializable menu entry with a name and separate URLs for logged-out and logged-in users.
 */
package com.dradera.mobile.bean;

import java.io.Serializable;

public class MenuLinksBean implements Serializable{
    public String Name;
    public String UrlForNotLogin;
    public String UrlForLogin;
}
