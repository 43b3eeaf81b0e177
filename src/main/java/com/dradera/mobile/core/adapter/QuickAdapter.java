/*
 * Narrows CommonAdapter so that each row is a BaseAdapterHelper over the adapter's single
 * mLayoutId. Subclasses implement the BaseAdapterHelper form of convert, and the ViewHolder form
 * just passes to it.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * CommonAdapter whose convert gets a BaseAdapterHelper.
 */
public abstract class QuickAdapter<T> extends CommonAdapter<T> {

    public QuickAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public QuickAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    protected final void convert(ViewHolder holder, T item) {
        // This cast holds because this class's getView only ever passes a BaseAdapterHelper.
        convert((BaseAdapterHelper) holder, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper;
        // A recycled row is reused whenever its tag is a BaseAdapterHelper. No layout check is
        // needed, since every row here uses mLayoutId.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            helper = (BaseAdapterHelper) convertView.getTag();
            // The reused helper still holds the position it was first bound to, so it is updated
            // here.
            helper.setPosition(position);
        } else {
            helper = new BaseAdapterHelper(mContext, parent, mLayoutId, position);
        }
        convert(helper, getItem(position));
        return helper.getConvertView();
    }
}
