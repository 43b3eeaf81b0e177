/*
 * Holds a sub-restriction's integer min and max plus byte-coded condition and unit.
 */
package com.dradera.mobile.bean.detail;

/**
 * 子限制属性
 */
public class SubrestrictDictionary extends BaseDetailBean{

    public int max;
    public int min;
    public Byte condition;
    public Byte unit;
}
