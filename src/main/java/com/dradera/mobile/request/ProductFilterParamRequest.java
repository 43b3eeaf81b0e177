/*
 * Filter request for products by activity, categories, company, insurance category, age, days,
 * chosen filter item ids and a sort attribute and direction, with page number and size. Int fields
 * default to 0, while Integer and list fields stay null.
 */
package com.dradera.mobile.request;

import android.content.Context;

import com.dradera.mobile.net.base.RequestBean;

import java.util.ArrayList;

public class ProductFilterParamRequest extends RequestBean {
    public int activityId;
    public ArrayList<Integer> cateList;
    /**
     * 公司id
     */
    public Integer companyId;
    /**
     * 险种id
     */
    public Integer insureCategoryId;
    /**
     * 险种产品类别
     */
    public String activityType;
    /**
     * 当前页码
     */
    public int pageNum;
    /**
     * 每页大小
     */
    public int pageSize;
    /**
     * 选择的投保人年龄
     */
    public Integer age;
    /**
     * 排序的属性
     */
    public Integer sortType;
    /**
     * 排序的方向
     */
    public String sortValue;
    /**
     * 天数
     */
    public Integer days;
    /**
     * 筛选项id
     */
    public ArrayList<Integer> filterItemIdList;

    public ProductFilterParamRequest(Context context) {
        super(context);
    }
}
