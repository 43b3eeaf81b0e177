/*
 * Shows each price option as a checkable dialog row: the untyped item is cast to PriceItemOptions,
 * its Text fills the CheckDialogListText, and the row is marked selected only when the option's
 * state is SELECED.
 */
package com.dradera.mobile.adapter;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.ViewStates;
import com.dradera.mobile.response.prodetail.PriceItemOptions;
import com.dradera.mobile.widget.CheckDialogListText;

public class DialogPriceItemAdapter extends CommonAdapter {
    public DialogPriceItemAdapter(Context context) {
        super(context, R.layout.item_dialog_list_check);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindPriceItem(holder, (PriceItemOptions) item);
    }

    protected void bindPriceItem(ViewHolder holder, PriceItemOptions priceItem) {
        CheckDialogListText cft_pItem = (CheckDialogListText) holder.getView(R.id.cft_view);
        cft_pItem.setText(priceItem.Text);
        // Both branches set the selected flag, because a recycled row may carry the previous
        // item's state.
        if (priceItem.state == ViewStates.Visibility.SELECED) {
            cft_pItem.setSelected(true);
        } else {
            cft_pItem.setSelected(false);
        }
    }
}
