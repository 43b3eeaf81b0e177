/*
 * Builds RecyclerView rows from delegates. A row's view type is the index of the first delegate,
 * in the order added, whose isForViewType accepts the item. onCreateViewHolder inflates that
 * delegate's layout, and onBindViewHolder finds the delegate again and calls its convert. A null
 * list is replaced by an empty one, both in the constructor and in setData.
 */
package com.dradera.mobile.adapter.multitype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dradera.mobile.adapter.recycler.base.ItemViewDelegate;
import com.dradera.mobile.adapter.recycler.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates: each item goes to the first
 * delegate added that takes it.
 */
public abstract class ExpandableBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> items;
    /**
     * View types are indexes into this list, so delegates are added before rows are shown and
     * never reordered afterwards.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<ItemViewDelegate<T>>();

    public ExpandableBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
    }

    public ExpandableBaseAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public void setData(List<T> data) {
        items = data != null ? data : new ArrayList<T>();
        // Rebinds every row, because there is no finer change information.
        notifyDataSetChanged();
    }

    public void setDatas(List<T> data) {
        setData(data);
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) return i;
        }
        // Thrown when no delegate accepts the item, for example when none were added.
        throw new IllegalArgumentException("no ItemViewDelegate for the item at " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, delegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is worked out again from the item rather than read from the holder; it matches
        // as long as the delegates are unchanged.
        delegates.get(getItemViewType(position)).convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
