package com.dradera.mobile.bean.insure;

/**
 * 国籍
 */
public class Country {
    /**
     * CountryId reads 0 when absent, and CountryText stays null.
     */
    public int CountryId;// Int 国籍id
    public String CountryText;// String 国籍名称

}
