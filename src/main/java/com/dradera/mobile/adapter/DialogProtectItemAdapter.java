/*
 * Shows each protection option as a checkable dialog row: the untyped item is cast to
 * ProtectItemOption, its text fills the CheckDialogListText, and the row is marked selected only
 * when the option's state is SELECED.
 */
package com.dradera.mobile.adapter;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.ViewStates;
import com.dradera.mobile.response.prodetail.ProtectItemOption;
import com.dradera.mobile.widget.CheckDialogListText;

public class DialogProtectItemAdapter extends CommonAdapter {
    public DialogProtectItemAdapter(Context context) {
        super(context, R.layout.item_dialog_list_check);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindProtectItem(holder, (ProtectItemOption) item);
    }

    protected void bindProtectItem(ViewHolder holder, ProtectItemOption protectItemOption) {
        CheckDialogListText cft_pItem = (CheckDialogListText) holder.getView(R.id.cft_view);
        cft_pItem.setText(protectItemOption.text);
        // Both branches set the selected flag, so a recycled row never keeps another option's
        // selection.
        if (protectItemOption.state == ViewStates.Visibility.SELECED) {
            cft_pItem.setSelected(true);
        } else {
            cft_pItem.setSelected(false);
        }
    }
}
