/*
 * Province, city and district entries share this one type and are told apart by level 1, 2 or 3.
 * The methods that read level switch on it to pick the matching name or parent code.
 * getKeyCodeForMap gives the same key to every area with the same level and parent code.
 * copyThisForRequest reduces an area to its level and parent codes, and format2ShipAddress copies
 * the six code and name fields into a ShipAddress.
 */
package com.dradera.mobile.response;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.pay.ShipAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区接口返回,统一类型
 */
public class AreaV2 {
    public Long id;

    public String provinceCode;

    public String provinceName;

    public String cityCode;

    public String cityName;

    public String districtCode;

    public String districtName;

    /**
     * 1 = province, 2 = city, 3 = district. Each method that reads level unboxes it, so it must be
     * set first; a null level throws NullPointerException.
     */
    public Integer level;

    public String name;

    public AreaV2(Context context) {
    }

    public static enum AREA_LEVEL {
        LEVEL_PROVINCE,
        LEVEL_CITY,
        LEVEL_DISTRICT,
    }

    /**
     * Returns this so calls can be chained. For example, new AreaV2(ctx).setLevel(LEVEL_CITY)
     * stores 2.
     */
    public AreaV2 setLevel(AREA_LEVEL area_level) {
        switch (area_level) {
            case LEVEL_PROVINCE:
                this.level = 1;
                break;
            case LEVEL_CITY:
                this.level = 2;
                break;
            case LEVEL_DISTRICT:
                this.level = 3;
                break;
            default:

                break;
        }
        return this;
    }

    /**
     * Any level other than 1 to 3 falls back to LEVEL_PROVINCE.
     */
    public AREA_LEVEL getLevelType() {
        AREA_LEVEL area_level = AREA_LEVEL.LEVEL_PROVINCE;
        switch (level) {
            case 1:
                area_level = AREA_LEVEL.LEVEL_PROVINCE;
                break;
            case 2:
                area_level = AREA_LEVEL.LEVEL_CITY;
                break;
            case 3:
                area_level = AREA_LEVEL.LEVEL_DISTRICT;
                break;
            default:

                break;
        }
        return area_level;
    }

    /**
     * A city with provinceCode "P" gives "P_2", and a district gives its cityCode plus "_3". A
     * province gives "1_1". Levels outside 1 to 3 take the province branch, so level 0 gives
     * "1_0".
     */
    public String getKeyCodeForMap() {
        String codeStr;
        switch (level) {
            case 2:
                codeStr = provinceCode + "_" + level;
                break;
            case 3:
                codeStr = cityCode + "_" + level;
                break;
            case 1:
            default:
                codeStr = "1" + "_" + level;
                break;
        }
        return codeStr;
    }

    /**
     * Unknown levels fall back to the province name, in the same way as getLevelType.
     */
    public String getNameByLevel() {
        String name;
        switch (level) {
            case 2:
                name = cityName;
                break;
            case 3:
                name = districtName;
                break;
            case 1:
            default:
                name = provinceName;
                break;
        }
        return name;
    }

    /**
     * Names run from province down to this level and stop at the first empty one with a single
     * please-select entry. Level 3 with no district name gives [province, city, please_select]. A
     * level below 1 gives an empty list, and level 4 ends with please_select at step 4.
     */
    public List<String> getNameListByLevel(Context context) {
        List<String> nameList = new ArrayList<>();
        for (int i = 1; i <= level; i++) {
            String name = null;
            switch (i) {
                case 1:
                    name = provinceName;
                    break;
                case 2:
                    name = cityName;
                    break;
                case 3:
                    name = districtName;
                    break;
            }
            if (TextUtils.isEmpty(name)) {
                nameList.add(context.getString(R.string.please_select));
                break;
            }
            nameList.add(name);
        }
        return nameList;
    }

    public ShipAddress format2ShipAddress() {
        ShipAddress shipAddress = new ShipAddress();
        shipAddress.districtCode = districtCode;
        shipAddress.districtName = districtName;
        shipAddress.cityCode = cityCode;
        shipAddress.cityName = cityName;
        shipAddress.provinceCode = provinceCode;
        shipAddress.provinceName = provinceName;
        return shipAddress;
    }

    /**
     * HashMap的value
     *
     * @return 地区名称
     */
    public String invokeShowText() {
        return name;
    }

    /**
     * A district copy keeps the province and city codes, a city copy keeps the province code, and
     * a province copy keeps neither. Names, id and the area's own code stay null.
     */
    public AreaV2 copyThisForRequest(Context context) {
        AreaV2 copy = new AreaV2(context);
        copy.level = level;
        switch (level) {
            case 3:
                copy.provinceCode = provinceCode;
                copy.cityCode = cityCode;
                break;
            case 2:
                copy.provinceCode = provinceCode;
                break;
            default:
                break;
        }
        return copy;
    }
}
