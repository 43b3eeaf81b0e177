/*
 * Pairs a product attribute Model with an untyped result value.
 */
package com.dradera.mobile.bean.insure;

import java.io.Serializable;

/**
 * 产品属性
 */
public class AttrReqBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public Model model;
    public Object result;
}
