package com.dradera.mobile.core.widget.pickerview.adapter;

import java.util.ArrayList;

/**
 * The items of a WheelView; the text of an item is getItemText (its toString by default).
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    protected Object getItemText(T t) {
        return t;
    }

    /** The text shown for the item at index. */
    public String getText(int index) {
        Object text = getItemText(getItem(index));
        return text == null ? "" : text.toString();
    }
}
