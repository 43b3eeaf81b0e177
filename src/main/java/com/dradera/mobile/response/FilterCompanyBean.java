/*
 * Serializable data holder for one insurance company entry: id, memo, short name, several logo
 * links, a policy download link, a current-day flag and two phone numbers.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * Description ：公司筛选项实体
 */
public class FilterCompanyBean implements Serializable{
    public String CompMemo;
    public int CompanyId;
    public String SimpName;
    public String ImgLogo;
    public String ImgSmallLogo;
    public String PolicyDownloadUrl;
    public String mobileImgLogo;
    public boolean IsIncludeCurrentDay;
    /**
     * 保险公司客服电话
     */
    public String contactTel;
    public String mobileSmallImgLogo;
    /**
     * 报案电话
     */
    public String policeTel;
}
