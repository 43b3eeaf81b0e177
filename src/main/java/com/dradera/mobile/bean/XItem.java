/*
 * Tree node for a profile choice: a ProfileField type, a display name, a value and an optional
 * child list for nested choices, which stays null until assigned.
 */
package com.dradera.mobile.bean;

import com.dradera.mobile.enums.ProfileField;

import java.util.List;

public class XItem {

    private final String BJ = "北京市";
    private final String SH = "上海市";
    private final String CQ = "重庆市";
    private final String TJ = "天津市";

    public ProfileField TYPE;
    public String       Name;
    public String       Value;
    public List<XItem>  XItems;

    public XItem() {
    }

    /**
     * Mind the order: pName is stored in Value and areaName in Name.
     */
    public XItem(ProfileField xType, String pName, String areaName) {
        TYPE = xType;

        Value = pName;
        Name = areaName;
    }
}
