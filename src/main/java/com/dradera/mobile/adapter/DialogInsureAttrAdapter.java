/*
 * Shows each insurance model in the single-text dialog row by casting the untyped item to
 * ModelLite and writing its Name into tv_dialog_list.
 */
package com.dradera.mobile.adapter;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/**
 * Describe : 险种类型选择器
 *
 */
public class DialogInsureAttrAdapter extends CommonAdapter {
    public DialogInsureAttrAdapter(Context context) {
        super(context, R.layout.item_dialog_listview);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // An item that is not a ModelLite throws ClassCastException here.
        bindModel(holder, (ModelLite) item);
    }

    protected void bindModel(ViewHolder holder, ModelLite model) {
        holder.setText(R.id.tv_dialog_list, model.Name);
    }
}
