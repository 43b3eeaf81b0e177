/*
 * Abstract GeneWidget base for RestrictDictionary entries that holds the context, a list of items,
 * a selected flag and a select listener for subclasses. setDictionary and setDictionaryList
 * forward to setItem and setItems, and each of those clears the list before adding, so it never
 * appends. getItem hands back whatever clone() returns for a stored entry and also keeps it in
 * cachedItem.
 */
package com.dradera.mobile.widget;

import android.content.Context;

import com.dradera.mobile.bean.detail.RestrictDictionary;

import java.util.ArrayList;
import java.util.List;

public abstract class DraderaItemGeneWidget implements GeneWidget<RestrictDictionary> {

    GeneWidget.DictionarySelectListener<RestrictDictionary> selectListener;

    boolean selected = false;

    Context context;

    RestrictDictionary cachedItem;

    /**
     * Created empty in the constructor; setItem and setItems clear it before refilling.
     */
    List<RestrictDictionary> items;

    public DraderaItemGeneWidget(Context context) {
        this.context = context;
        items = new ArrayList<RestrictDictionary>();
    }

    public void setItem(RestrictDictionary item) {
        items.clear();
        items.add(item);
    }

    public void setItems(List<RestrictDictionary> itemList) {
        // A null list leaves the widget with no items, so getItem(0) then returns a fresh empty
        // RestrictDictionary.
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
    }

    public void setDictionary(RestrictDictionary item) {
        setItem(item);
    }

    public void setDictionaryList(List<RestrictDictionary> itemList) {
        setItems(itemList);
    }

    public void setSelectListener(GeneWidget.DictionarySelectListener<RestrictDictionary> selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * -1 is treated as 0. Each call builds cachedItem afresh from the current items at num. An
     * index past the end yields a new empty RestrictDictionary.
     */
    public RestrictDictionary getItem(int num) {
        if (num == -1) {
            num = 0;
        }

        if (items != null && items.size() > num) {
            cachedItem = items.get(num).clone();
        } else {
            cachedItem = new RestrictDictionary();
        }
        return cachedItem;
    }
}
