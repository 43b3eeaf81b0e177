/*
 * Shared Serializable entry holding a key, a value and an integer type, reused by the claim story
 * and the product description lists.
 */
package com.dradera.mobile.response.projectDetail;

import java.io.Serializable;

/**
 * 公用option bean
 */
public class Option implements Serializable{

    public String Key;
    public String Value;
    public int Type;

}
