package com.dradera.mobile.bean.insure;

/**
 * 房屋类型
 */
public class HouseType {

}
