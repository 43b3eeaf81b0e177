/*
 * Filter result: categories, product count, attribute filter groups, companies and products; each
 * list is null unless assigned.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductFilterResultBean implements Serializable{
    public ArrayList<CategoryBean> cateList;

    public int productCount;

    public ArrayList<FilterTypeVoBean> filterItemList;

    public ArrayList<SimpleCompanyBean> companyList;

    public ArrayList<SimpleProductBean> productList;
}
