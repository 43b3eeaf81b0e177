/*
 * Holds one restriction gene's data: display texts, option dictionaries, nested sub-genes and a
 * range dictionary, and derives a map key from the inherited key.
 */
package com.dradera.mobile.bean.detail;

import android.text.TextUtils;

import java.util.List;

/**
 * 获取到的结果
 */
public class RestrictGene extends RestrictBaseGene {

    public String name;
    public String description;
    public String notice;
    public Integer protectItemId;
    public List<RestrictDictionary> showDictionaryList;
    public String showUnit;
    public Integer sort;
    public List<RestrictBaseGene> subRestrictGeneList;
    public RestrictDictionary rangeDic;
    public Boolean subHide;
    public String trialGeneName;

    public String getName() {
        return name;
    }

    public String getKey4Map() {
        // Falls back to protectItemId when key is null or empty; e.g. key "" and protectItemId 7
        // give "7".
        return TextUtils.isEmpty(key) ? String.valueOf(protectItemId) : key;
    }
}
