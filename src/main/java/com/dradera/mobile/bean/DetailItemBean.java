/*
 * Serializable tree node holding a label, key, sort order, value and nested children.
 */
package com.dradera.mobile.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailItemBean implements Serializable {
    public String cName;
    public String keyCode;
    public int sort;
    public String value;
    /**
     * Starts as an empty list, so children can be added without a null check.
     */
    public ArrayList<DetailItemBean> child = new ArrayList<DetailItemBean>();


}
