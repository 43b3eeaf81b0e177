/*
 * Holds a claim-settlement sample's title, icon and description text.
 */
package com.dradera.mobile.bean.detail;

/**
 * 理赔范本
 */
public class Settlement extends BaseDetailBean {
    public String title;
    public String icon;
    public String describe;
}
