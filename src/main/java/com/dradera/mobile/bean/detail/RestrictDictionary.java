/*
 * One entry of allowed values for an input gene: a value, a display alias, a unit code, a range
 * type with min, max and step, and an optional sub-restriction. getDictionary expands a type 2
 * range into one clone per step. The unit code drives getUnitText, which getValueWithUnit,
 * getShowText and isContainSelected all build on. The time helpers pass min or max, the unit and
 * the sub-restriction's bound to DateUtils.offsetTime against a parsed now time.
 */
package com.dradera.mobile.bean.detail;

import android.text.TextUtils;

import com.dradera.mobile.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Using : RestrictDictionary
 */
public class RestrictDictionary extends BaseDetailBean implements Cloneable{

    public String       byname; // 页面展示值
    public String       value;
    /**
     * Boxed and possibly null; getUnit reads null as 0, but the time helpers pass the raw field.
     */
    public Byte         unit; // 单位
    public Byte         type; // 展示范围类型
    public SubrestrictDictionary subrestrict;
    public Byte showType; // 展示类型
    /**
     * 年龄步长 -- 时间步长
     */
    public Integer step;
    public Integer min;

    public Integer max;

    /**
     * Null counts as 0, which adds no unit text.
     */
    public byte getUnit(){
        return null == unit?0:unit;
    }

    public String getUnitText() {
        String strUnit = "";
        // Unknown codes reach default and add no text, the same as code 0.
        switch (getUnit()) {
            case 0: // 0-无单位
                strUnit = "";
                break;
            case 1: // 1-份
                strUnit = "份";
                break;
            case 2: // 2-万元
                strUnit = "万元";
                break;
            case 3: // 3-元
                strUnit = "元";
                break;
            case 4: // 4-十元
                // The tens, hundreds and thousands units put zeros before 元, so value 5 with code
                // 5 shows as 500元.
                strUnit = "0元";
                break;
            case 5: // 5-百元
                strUnit = "00元";
                break;
            case 6: // 6-千元
                strUnit = "000元";
                break;

            // Codes 7 and 14 both produce 岁.
            case 7: // 7-岁
                strUnit = "岁";
                break;
            case 8: // 年
                strUnit = "年";
                break;
            case 9: // 月
                strUnit = "月";
                break;
            case 10: // 天
                strUnit = "天";
                break;
            case 11: // 元/年
                strUnit = "元/年";
                break;

            case 12: // 个-可选个数
                strUnit = "个";
                break;
            case 13: // -周岁
                strUnit = "周岁";
                break;
            case 14: // -岁
                strUnit = "岁";
                break;

            default:
                break;

        }
        return strUnit;
    }


    @Override
    public RestrictDictionary clone() {
        // The class implements Cloneable, so super.clone succeeds; the copy is shallow, so
        // subrestrict and the boxed fields are shared references.
        RestrictDictionary dictionaryItem = null;
        try {
            dictionaryItem = (RestrictDictionary)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dictionaryItem;
    }

    public int getMaxValue() {
        // In these three getters, a null bound reads as 0 and a null step reads as 1.
        return null == max ? 0 : max;
    }

    public int getMinValue() {
        return null == min ? 0 : min;
    }

    public int getStepValue() {
        return null == step ? 1 : step;
    }

    public String getValueWithUnit() {
        // A null value prints as null followed by the unit text.
        return value + getUnitText();
    }

    public String getValue() {
        return value;
    }

    public long getNearestTimeValue(String nowTime) {

        int subMax = 0;
        byte subUnitType = 0;

        if (subrestrict != null) {
            // Without a sub-restriction, the extra bound and its unit stay 0.
            subMax = subrestrict.max;
            subUnitType = subrestrict.unit;
        }


        // The offset count is the negated minimum: with min 18 the call receives -18 along with
        // the sub-restriction's max.
        long nearestTimeValue = DateUtils.offsetTime(-getMinValue()
                ,unit, subMax, subUnitType,DateUtils.parseDate(nowTime));

        return nearestTimeValue;
    }

    public long getFarthestTimeValue(String nowTime) {

        int subMin = 0;
        byte subUnitType = 0;

        if (subrestrict != null) {
            subMin = subrestrict.min;
            subUnitType = subrestrict.unit;
        }

        // Goes one past max: with max 60 the call receives -61, paired with the sub-restriction's
        // min.
        long farthestTimeValue = DateUtils.offsetTime(-getMaxValue() - 1
                ,unit, subMin, subUnitType,DateUtils.parseDate(nowTime));


        return farthestTimeValue;
    }


    public String getPickerViewText() {
        return   getValueWithUnit();
    }

    /**
     * Reads max and type unboxed, so both must be non-null; a null min reads as 0, and a null or
     * non-positive step advances by 1. With min 18, max 25 and step 3, it yields items 18, 21 and 24,
     * each type 1 with min equal to max.
     */
    public List<RestrictDictionary> getDictionary() {
        int startValue = getMinValue();
        List<RestrictDictionary> dictionarys = new ArrayList<>();
        // Every generated item is marked type 1, so calling getDictionary on it again returns just
        // that item.
        if (type.byteValue() == 2) {
            for (int i = startValue; i <= max;) {
                // Each item is a shallow clone that shares this entry's byname, unit and
                // subrestrict, so a non-empty byname makes getShowText return the same text for
                // every item.
                RestrictDictionary dictionaryItem = clone();

                dictionaryItem.value = i + "";
                dictionaryItem.type = 1;
                dictionaryItem.min = i;
                dictionaryItem.max =i;
                dictionarys.add(dictionaryItem);
                i = i + Math.max(getStepValue(), 1);


            }
        } else {
            // Any other type comes back as a one-element list holding this same object, not a
            // copy.
            dictionarys.add(this);

        }
        return  dictionarys;

    }

    public String getShowText(boolean isShowIdCardEdit) {
        // A non-empty alias always wins over the value.
        if (!TextUtils.isEmpty(byname))
            return byname;
         else {
            if (isShowIdCardEdit)
                return getValueWithUnit();
            else
                return getValue();
        }

    }

    public boolean isContainSelected(String selectStr) {

        boolean contain = false;
        try {
            // 13岁
            int selectValue = Integer.parseInt(selectStr.replace(getUnitText(),""));
            contain = selectValue >= getMinValue() && selectValue <= getMaxValue();

        } catch (Exception e) {
        }
        // A null string or any non-number leaves contain false instead of throwing.
        return contain;
    }

    /** 获取 结束时间 天数 */
    public int getDaysByMaxValue() {
        // Only unit code 10 yields days; any other unit returns 0 here and in getDaysByMinValue.
        return getUnit() ==10?getMaxValue():0; // 天
    }

    /** 获取 开始时间 天数 */
    public int getDaysByMinValue() {
        return getUnit() ==10?getMinValue():0; // 天
    }
}
