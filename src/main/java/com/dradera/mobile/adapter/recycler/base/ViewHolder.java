/*
 * Wraps a RecyclerView row and forwards view lookups and setters to the list-row ViewHolder built
 * on the same item view, so recycler rows use the same helpers as list rows. createViewHolder
 * inflates a layout against its parent without attaching it.
 */
package com.dradera.mobile.adapter.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView holder that caches the child views looked up in its row (in a list row's holder).
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * The list-row holder for itemView; getView, setText and setVisible all go through it.
     */
    private final com.dradera.mobile.core.adapter.ViewHolder mViews;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mViews = new com.dradera.mobile.core.adapter.ViewHolder(itemView);
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent gives the row its layout params, and false leaves attaching to
        // RecyclerView.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <V extends View> V getView(int viewId) {
        return mViews.getView(viewId);
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * Returns this so that setters can be chained.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        mViews.setText(viewId, text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        mViews.setVisible(viewId, visible);
        return this;
    }
}
