/*
 * Holds a lightweight option with id, name, value and a selected flag.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

public class ModelLite implements Serializable {
    private static final long serialVersionUID = 1L;
    public int Id;// int
    public String Name;// 名称
    public String Value;// 参数值
    public boolean IsSelected;

    /**
     * Leaves every field at its default: id 0, null texts, not selected.
     */
    public ModelLite() {
    }

    /**
     * Sets id, name and value; IsSelected stays false.
     */
    public ModelLite(int id, String name, String value) {
        Id = id;
        Name = name;
        Value = value;
    }
}
