/*
 * One protection item: name, value string and int id.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * 产品列表保障项目
 */
public class ProProtectItem implements Serializable {
    public String Name;
    public String Value;
    public int Id;
}
