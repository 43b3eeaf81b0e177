/*
 * Relationship type entry: int value, name and key string.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

/**
 * Description ：类型筛选的接口实体
 */
public class RelationshipTypeListBean implements Serializable{
    public int Value;
    public String Name;
    public String Key;
}
