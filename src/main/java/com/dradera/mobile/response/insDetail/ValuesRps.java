/*
 * Serializable key/value entry that also carries Content and Name strings.
 */
package com.dradera.mobile.response.insDetail;

import java.io.Serializable;

public class ValuesRps implements Serializable{
    public String Value;

    public String Key;

    public String Content;

    public String Name;
}
