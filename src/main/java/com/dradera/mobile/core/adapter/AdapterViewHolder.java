package com.dradera.mobile.core.adapter;

import android.view.View;

/**
 * A row holder of a YunBaseAdapter: finds its views once, then binds each item.
 */
public abstract class AdapterViewHolder<T> {

    public abstract void initViews(View rootView, int position);

    public abstract void bindData(T item, int position);
}
