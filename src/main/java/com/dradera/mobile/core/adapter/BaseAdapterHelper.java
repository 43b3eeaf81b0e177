package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The row helper QuickAdapter hands to convert: a ViewHolder.
 */
public class BaseAdapterHelper extends ViewHolder {

    public BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }
}
