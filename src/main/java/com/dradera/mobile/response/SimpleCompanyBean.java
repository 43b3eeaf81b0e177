/*
 * Insurance company summary: the id, names, mobile logo, introduction and service phone are
 * public; the first letter, two logo links and product count are private.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * description: 保险公司
 */
public class SimpleCompanyBean implements Serializable {

    public int companyId;

    public String cnName;

    public String simpleName;

    public String mobileLogoUrl;

    public String introduce;
    /**
     * 保险公司服务热线
     */
    public String contactTel;

    private String firstLetter;

    private String bigLogoUrl;

    private String smallLogoUrl;

    private Integer productCount;
}
