/*
 * Shows each region in the single-text dialog row by casting the base adapter's untyped item to
 * RegionBaseBean and writing its text field into tv_dialog_list.
 */
package com.dradera.mobile.adapter;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/**
 * Describe : 区域选择器
 *
 */
public class DialogAreaAdapter extends CommonAdapter {
    public DialogAreaAdapter(Context context) {
        super(context, R.layout.item_dialog_listview);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // An item of any other type throws ClassCastException here.
        bindRegion(holder, (RegionBaseBean) item);
    }

    protected void bindRegion(ViewHolder holder, RegionBaseBean item) {
        holder.setText(R.id.tv_dialog_list, item.text);
    }
}
