/*
 * Feeds a list to a RecyclerView using a single row layout. onCreateViewHolder inflates that
 * layout for every view type. onBindViewHolder stores the position in the holder's ViewHolder
 * helper and hands the item to the subclass's convert.
 */
package com.dradera.mobile.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one row layout, filled by convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final RecyclerView mRecyclerView;
    protected final int mLayoutId;
    protected List<T> mDatas;

    public CommonRecyclerAdapter(RecyclerView recyclerView, int layoutId, List<T> datas) {
        mRecyclerView = recyclerView;
        mLayoutId = layoutId;
        // The caller's list is kept, not copied, so items are changed by changing that list and
        // then calling the notify methods. Null becomes an empty list.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    protected abstract void convert(RecyclerViewHolder holder, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates the row with the parent's layout params but leaves adding it to
        // the RecyclerView.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is set before convert so convert can read it from
        // holder.getViewHelper().getPosition().
        holder.getViewHelper().setPosition(position);
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
