/*
 * Pairs a product id and name with a plan id and name.
 */
package com.dradera.mobile.bean;

/**
 * 顾问模块的产品信息
 */
public class AdviserProductBean {
    public  Integer productId;
    public  Integer planId;
    public String productName;
    public String planName;
}
