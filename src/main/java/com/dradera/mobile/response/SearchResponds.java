package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 综合搜索结果
 */
public class SearchResponds implements Serializable {
    /**
     * 保险公司列表
     */
    public ArrayList<CategoryInsuranceCompany> insuranceCompanys;

    /**
     * 数量
     */
    public int totalCount = 0;

    /**
     * 产品列表
     */
    public ArrayList<SimpleProductBean> simpleProducts;

    /**
     * 险种列表
     */
    public ArrayList<CategoryInsuranceType> insuranceTypes;
}
