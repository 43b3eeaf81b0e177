package com.dradera.mobile.widget;

import android.view.View;

/**
 * One pickable item of a restrict gene: it shows a view and reports the picked value.
 */
public interface GeneWidget<T> {

    View getView();

    interface DictionarySelectListener<T> {
        void onSelected(T item);
    }
}
