package com.dradera.mobile.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A map that keeps insertion order and hands its keys and values out as lists (ArrayLists, as
 * the choice dialogs take).
 */
public class ValueListMap<K, V> extends LinkedHashMap<K, V> {

    public ArrayList<K> keyList() {
        return new ArrayList<>(keySet());
    }

    public ArrayList<V> valueList() {
        return new ArrayList<>(values());
    }
}
