package com.dradera.mobile.response;

public class SecurityGuide {
    /**
     * Id : 0
     * UserType : 0
     * Icon : string
     * LinkUrl : string
     * Sort : 0
     * Text : string
     * CreateTime : 2017-03-16T04:45:13.199Z
     */

    public int Id;
    public int UserType;
    public String Icon;
    public String LinkUrl;
    public int Sort;
    public String Text;
    /**
     * Kept as the ISO-8601 text shown in the sample, not a parsed date.
     */
    public String CreateTime;
}
