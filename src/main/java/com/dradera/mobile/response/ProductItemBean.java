/*
 * Serializable product summary for a list: plan and product ids and names, category, company and
 * image. It also carries per-channel switches, sale status, a channel message, feature tags, trial
 * protection items and two prices. isAndroidApp and status are primitive ints that default to 0,
 * while the other channel flags are boxed and may be null.
 */
package com.dradera.mobile.response;

import com.dradera.mobile.bean.detail.RTrialItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductItemBean implements Serializable {

    /**
     * 专题Logo
     */
    public String companyLogoUrl;
    /**
     * 专题ID
     */
    public Integer planId;
    /**
     * 产品ID
     */
    public Integer productId;
    public String productName;
    /**
     * 分类
     */
    public String categoryName;
    /**
     * 专题名字
     */
    public String planName;
    public Integer companyId;
    public String companyName;
    public String picBigMobile;

    /**
     * PC渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isPc;
    /**
     * M渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isH5;
    /**
     * iOS渠道标识，1渠道开启，0渠道关闭
     */
    public Integer isIosApp;
    /**
     * Android渠道标识，1渠道开启，0渠道关闭
     */
    public int isAndroidApp;
    /**
     * 1热销中，0售罄
     */
    public int status;
    /**
     * 每个渠道下面对应的文案
     */
    public String toastMsg;
    /**
     * 标签信息(23,27)
     */
    public List<String> features;
    /**
     * Holds RTrialItem from the detail package, not this package's RTrialItemBean used by
     * SimpleProductBean.
     */
    public ArrayList<RTrialItem> protectTrialItemList;

    //优惠价
    public Integer price;
    //原价
    public Integer preferentialPrice;

}
