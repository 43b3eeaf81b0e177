package com.dradera.mobile.core.adapter;

/**
 * Lets a CommonAdapter show rows of several layouts.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T item);

    int getViewTypeCount();

    int getItemViewType(int position, T item);
}
