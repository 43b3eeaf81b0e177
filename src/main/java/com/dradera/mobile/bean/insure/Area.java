/*
 * Holds a region's numeric id, its name and its parent reference.
 */
package com.dradera.mobile.bean.insure;

public class Area {
    public int ProvCityId;// 区域编号
    public String ProvCityText;// 区域名称
    public String ProvCityNum;// 区域上一级

}
