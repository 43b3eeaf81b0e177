/*
 * Red package source as a string id and name pair.
 */
package com.dradera.mobile.response;

public class RedPackageSoucre {

    /**
     * Id : 0
     * Name : None
     */
    public String Id;
    public String Name;
}
