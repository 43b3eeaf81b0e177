package com.dradera.mobile.bean;

import java.util.List;

/**
 * The home tab's data (api/home/getNewBaseData) as kept in the home cache
 * (PreferenceStore.setHomeCache serialises it).
 */
public class ProBaseData {
    /** 头条: scrolling one-line news. */
    public List<String> headlines;
    /** 分类 icons, 5 per row. */
    public List<H5BaseBean> categories;
    /** 服务 entries. */
    public List<H5BaseBean> services;
    /** 保险课堂 with its articles. */
    public InsuranceClass classRoom;
}
