package com.dradera.mobile.widget.dialog;

import android.view.View;

import com.dradera.mobile.core.adapter.ViewHolder;

/**
 * Finds and caches the views of a CommonDialog's layout.
 */
public class DialogViewHolder extends ViewHolder {

    public DialogViewHolder(View convertView) {
        super(convertView);
    }
}
