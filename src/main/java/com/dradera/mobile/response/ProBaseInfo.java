/*
 * Name and summary pair for one base-information line of a product.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 产品列表基本信息类型
 */
public class ProBaseInfo implements Serializable {
    public String Name;
    public String Summary;
}
