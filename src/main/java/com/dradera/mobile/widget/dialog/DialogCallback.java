package com.dradera.mobile.widget.dialog;

/**
 * Binds the views of a CommonDialog once its layout is inflated.
 */
public abstract class DialogCallback {

    protected abstract void convertView(DialogViewHolder holder, CommonDialog dialog);
}
