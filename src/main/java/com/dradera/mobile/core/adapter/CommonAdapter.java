/*
 * Feeds a list of items to a ListView. getView finds the row's layout, either one fixed id or the
 * id a MultiItemTypeSupport gives for that position. It then gets a reusable ViewHolder for that
 * layout and lets the subclass fill it in convert. set, addAll, add and remove each swap mDatas
 * for a changed copy and then call notifyDataSetChanged.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: each row is one layout (or one chosen by a
 * MultiItemTypeSupport) filled by convert through a ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        // The caller's list is kept as it is, not copied, so the caller's own changes to it show
        // until the first change made through this adapter. A null list becomes an empty one.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> support) {
        // The layout id is 0 here because, with a support set, getView takes every layout from the
        // support.
        this(context, 0, datas);
        mMultiItemTypeSupport = support;
    }

    protected abstract void convert(ViewHolder holder, T item);

    /** Replaces the items (null clears them). */
    public void set(List<T> datas) {
        // Copying the new list keeps the adapter apart from later changes the caller makes to the
        // list passed in.
        mDatas = datas != null ? new ArrayList<T>(datas) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        if (datas != null) {
            // Each change first builds a new list, so a list got earlier from getData or passed to
            // the constructor is not changed.
            mDatas = new ArrayList<T>(mDatas);
            mDatas.addAll(datas);
        }
        // This runs even when datas is null, so the view still redraws.
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas = new ArrayList<T>(mDatas);
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mDatas = new ArrayList<T>(mDatas);
        // Only the first element equal to item is removed. If there is none, the list stays the
        // same but the view is still told it changed.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    /**
     * This returns the live list. Changing it directly does not call notifyDataSetChanged.
     */
    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move when items are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One more than asked, so types numbered from 1 (as some callers do) stay in range.
        return mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getViewTypeCount() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport != null
                ? mMultiItemTypeSupport.getItemViewType(position, getItem(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = mMultiItemTypeSupport != null
                ? mMultiItemTypeSupport.getLayoutId(position, getItem(position)) : mLayoutId;
        // ViewHolder.get reuses the recycled row only if it was inflated from the same layoutId.
        // Otherwise it inflates a new one, so rows of different layouts are never mixed.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
