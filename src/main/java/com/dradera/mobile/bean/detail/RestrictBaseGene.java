/*
 * One insurance input gene: a key, a default value, a control type code, visibility and edit
 * flags, and the dictionaries of allowed values. getControlType turns the raw code into a
 * RestrictGeneManager.ControlType. getDefaultValueWithUnit expands each dictionary with
 * getDictionary and uses its range check to attach a unit to the default.
 */
package com.dradera.mobile.bean.detail;

import com.dradera.mobile.utils.RestrictGeneManager;

import java.util.Iterator;
import java.util.List;

/**
 * Using : 参保信息
 */

public class RestrictBaseGene extends BaseDetailBean {

    /**
     * Kept boxed so that an unset code stays null, which getControlType treats as text.
     */
    private Byte      controlType;
    public  String key;
    public  String defaultValue;

    /**
     * All four flags start true.
     */
    public boolean enabled = true;   // 是否可选
    public boolean display = true;  // 是否可显示
    public boolean medit = true;   // 是否可编辑
    public boolean operDisplay = true;
    public List<RestrictDictionary> dictionaryList;

    public RestrictBaseGene getSimpleBaseGene(){

        // Returns null when there are no dictionaries; otherwise returns a new gene with only the
        // key, the default value and the same list reference, whose control type is null (text)
        // and whose flags stay true.
        RestrictBaseGene baseGene = null;
        if (dictionaryList != null) {
            baseGene =new RestrictBaseGene();

            baseGene.defaultValue = this.defaultValue;
            baseGene.key = this.key;
            baseGene.dictionaryList = dictionaryList;

        }

        return  baseGene;
    }

    public boolean isDefauleValueNeedUnit(){
        // True for every control type except date and input.
        return this.getControlType() != RestrictGeneManager.ControlType.C_T_DATE
                && this.getControlType() != RestrictGeneManager.ControlType.C_T_INPUT;
    }

    public RestrictGeneManager.ControlType getControlType(){
        if (controlType != null) {
            // Codes 0 to 6 map in order to select, date, select-date, input, area, job and text;
            // any other code, like null, falls back to text.
            switch (controlType) {
                case 0:
                    return RestrictGeneManager.ControlType.C_T_SELECT;

                case 1:
                    return RestrictGeneManager.ControlType.C_T_DATE;

                case 2:
                    return RestrictGeneManager.ControlType.C_T_SELECT_DATE;
                case 3:
                    return RestrictGeneManager.ControlType.C_T_INPUT;

                case 4:
                    return RestrictGeneManager.ControlType.C_T_AREA;

                case 5:
                    return RestrictGeneManager.ControlType.C_T_JOB;

                case 6:
                    return RestrictGeneManager.ControlType.C_T_TEXT;

                default:
                    return RestrictGeneManager.ControlType.C_T_TEXT;
            }
        } else {
            return RestrictGeneManager.ControlType.C_T_TEXT;
        }
    }


    public void setControlType(byte controlType) {
        this.controlType = controlType;
    }

    public String getDefaultValueWithUnit() {
        if (dictionaryList != null) {

            // Each dictionary is expanded first, so a type 2 range is checked item by item and any
            // other type is checked as one min..max range.
            for (RestrictDictionary dictionary:dictionaryList){

               Iterator<RestrictDictionary> dictionaries = dictionary.getDictionary().iterator();

                while (dictionaries.hasNext()) {
                    RestrictDictionary dictionaryItem = dictionaries.next();
                    // The first match wins: with default 21 and a range of 18 to 25 step 3, item
                    // 21 matches and, with unit 7, returns 21岁.
                    if (dictionaryItem.isContainSelected(defaultValue)) {

                        return dictionaryItem.getValueWithUnit();
                    }
                }
            }
        }
        // With no list or no match, the raw default comes back unchanged and may be null.
        return defaultValue;

    }

}
