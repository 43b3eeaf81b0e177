package com.dradera.mobile.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder whose views are reached through a ViewHolder helper over the row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final ViewHolder viewHelper;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        viewHelper = new ViewHolder(itemView);
    }

    public ViewHolder getViewHelper() {
        return viewHelper;
    }
}
