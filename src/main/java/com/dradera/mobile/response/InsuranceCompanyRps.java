package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 实体类：保险公司信息
 */
public class InsuranceCompanyRps implements Serializable {
    /**id*/
    public long id;
    /**公司名*/
    public String companyName;
    /**简称*/
    public String simpleName;
    /**简介*/
    public String text;
    /**列表logo*/
    public String logo;

}
