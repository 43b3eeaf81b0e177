/*
 * Trial-calculation line item: id, name, premium strings, unit text, sort and display settings,
 * with a few derived getters for keys and labels.
 */
package com.dradera.mobile.bean.detail;

import android.text.TextUtils;

/**
 *
 * 代表 plan 里面的 trialitemList 内容 展示需要
 * 试算模块
 */

public class RTrialItem extends BaseDetailBean {

    private Integer trialItemId;
    private String name;
    private String fullPremium;
    private String premium;
    private Integer premiumType;
    public String description;
    private Integer protectItemId;
    private Integer sort;
    private String showUnit;
    /** 是否展示 */
    private boolean display = true;
    private boolean highPremium = true;
    private Integer displayType;
    private String relateCoverageId;
    private Byte unit;
    private Byte priceUnitType;
    private Integer rowspan;


    public String icon;

    /**
     * Unboxes protectItemId, so that field must be non-null here.
     */
    public int getProtectItemId() {
        return protectItemId;
    }

    /**
     * 加入购物车添加项id
     */
    public String getTrialItemId() {
        // Joins the id and the name into a string key: id 12 and name A give 12A, and a null id
        // gives a key that starts with null.
        return trialItemId + getName();
    }

    public String getName() {
        return name;
    }

    public String getFullPremium() {
        return fullPremium;
    }
    public String getRelateCoverageId() {
        return relateCoverageId;
    }


    public String getFullPremiumWithUnit() {
        // Appends showUnit only when it is non-empty: premium 100 with unit 元 gives 100元, and with
        // no unit it stays 100.
        return TextUtils.isEmpty(showUnit) ? getFullPremium()
            :getFullPremium()+showUnit;
    }

    public String getPremium() {
        return premium;
    }


    public boolean isDisplay() {
        return display;
    }


}
