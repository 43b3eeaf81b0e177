/*
 * Serializable record of one insurance policy: insurer name and logo, and policy number as a boxed
 * Long that may be null. It also holds a state code from 1 to 5 and a coverage amount. The
 * remaining fields are the names listed on it, start and end date strings, product and plan ids
 * with names, a head count, an old-policy flag and the nested InsuranceProduct.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.InsuranceProduct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实体类:保险信息列表
 */
public class InsuranceInfoRps implements Serializable {/**保险公司名称*/
    public String insureCompanyName;
    /**保险编号*/
    public Long insureNum;
    /**1:生效;2:过期;3:暂停生效;4:退保;5:回访中*/
    public int state;
    /**保额*/
    public int totalBuyPrice;
    /**投保人列表*/
    public ArrayList<String> names;
    /**开始时间*/
    public String startDate;
    /**结束时间*/
    public String endDate;
    /**保险公司Logo*/
    public String companyLogo;
    /**保险产品类型ID*/
    public Integer productPlatformId;
    /**保险产品类型名*/
    public String productPlatformName;
    /**保险计划ID*/
    public Integer planPlatformId;
    /**保险计划类型名*/
    public String planPlatformName;
    /**人数*/
    public Integer totalNum;
    /**是否为老保单，老保单不能发起理赔*/
    public boolean isOld;
    public String deallineText;

    /**保险产品信息*/
    public InsuranceProduct insuranceProduct;
}
