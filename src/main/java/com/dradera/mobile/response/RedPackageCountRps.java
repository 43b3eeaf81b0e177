/*
 * Red package counts: all, unused, used and expired, as ints.
 */
package com.dradera.mobile.response;

public class RedPackageCountRps {
    public int All;
    public int Unused;
    public int Used;
    public int Expire;
}
