package com.dradera.mobile.adapter.recycler.base;

/**
 * One kind of row of a multi-type RecyclerView adapter: its layout, which items it shows and how.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
