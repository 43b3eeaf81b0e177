/*
 * Feeds a list to a ListView in which each row is built once and then rebound. On a new row,
 * getView asks the subclass for the layout and for an AdapterViewHolder of the row's view type,
 * calls initViews on it once and stores it in the row's tag. Every call, new row or recycled, then
 * ends with bindData for the current item.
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
 * List adapter whose rows are made by AdapterViewHolders, one layout per view type.
 */
public abstract class YunBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Both fields hold the same context.
     */
    protected Context mContext;
    protected List<T> items = new ArrayList<T>();

    public YunBaseAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract AdapterViewHolder<T> createViewHolder(int viewType);

    public void setItems(List<T> items) {
        // The caller's list is kept, not copied. Null becomes an empty list.
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder<T> holder;
        if (convertView == null) {
            // The type comes from getItemViewType. Unless a subclass overrides it, BaseAdapter
            // returns 0, so every row uses type 0.
            int type = getItemViewType(position);
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(type), parent, false);
            holder = createViewHolder(type);
            // initViews runs only when the row is first made, so the position it receives is that
            // first row's position. Later rows get theirs through bindData.
            holder.initViews(convertView, position);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder from its tag, and initViews is skipped. The
            // ListView hands back rows by view type, so the holder matches when the type methods
            // agree.
            holder = (AdapterViewHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }
}
