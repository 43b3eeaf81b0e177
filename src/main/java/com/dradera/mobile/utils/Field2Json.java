package com.dradera.mobile.utils;

import android.text.TextUtils;

import com.dradera.mobile.bean.insure.InsureAttrBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps a form field name to its JSON key. A field name is a control prefix in lower case, an
 * optional party word and the key, e.g. "txtInsurantCName" → "CName"; the key is the name of an
 * InsureAttrBean field (the contact maps use the same keys). An unknown name maps to "".
 */
public class Field2Json {

    private static final String[] PARTIES = {"Beneficiary", "Applicant", "Insurant", "Insured", "Insure", "Holder"};
    private static Set<String> keys;

    private static synchronized Set<String> keys() {
        if (keys == null) {
            keys = new HashSet<>();
            for (Field field : InsureAttrBean.class.getDeclaredFields()) {
                keys.add(field.getName());
            }
        }
        return keys;
    }

    /** The key part of a field name: the control prefix and party word taken off. */
    static String stripName(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) {
            return "";
        }
        int i = 0;
        while (i < fieldName.length() && Character.isLowerCase(fieldName.charAt(i))) {
            i++;
        }
        String name = fieldName.substring(i);
        if (!keys().contains(name)) {
            for (String party : PARTIES) {
                if (name.startsWith(party) && name.length() > party.length()) {
                    return name.substring(party.length());
                }
            }
        }
        return name;
    }

    public static String getFieldValue(String fieldName) {
        String key = stripName(fieldName);
        return keys().contains(key) ? key : "";
    }
}
