/*
 * Serializable extra protection item with prices, name, description, icon, display type, premium
 * details, sort and display settings. Only name and fullPremium are public. highPremium and
 * display start as true; every object field starts null.
 */
package com.dradera.mobile.response;

import java.io.Serializable;
import java.util.Map;

/**
 * description: 额外的保障项
 */
public class RTrialItemBean implements Serializable{
    private Integer trialItemId;

    private Integer originalPrice;

    private Integer settlementPrice;

    public String name;

    private String description;

    private String icon;

    private String orgName;

    private String relateCoverageId;

    /**
     * 显示类型 1：普通保障项  2：保障待遇项
     */
    private Integer displayType;

    private String premium;

    private String showUnit;

    /**
     * 1保费类型:1、金额;2、百分比
     */
    private Integer premiumType;

    private String byName;
    /**
     * 保额
     */
    public String fullPremium;
    /**
     * 是否高保
     */
    private boolean highPremium = true;

    private String typeName;

    private Integer rowspan;

    private Integer sort;

    /**
     * 1显示，0不显示
     */
    private boolean display = true;

    private Integer protectItemId;

    /**
     * Icons keyed by a Byte code; null until assigned.
     */
    private Map<Byte,String> iconMap;

    private Byte unit;



}
