/*
 * Number entry field. A click opens a number dialog limited by the first dictionary item, and the
 * chosen number is written into that item's value and passed to selectListener. setValue checks
 * the stored value against each item's inclusive min/max range. It shows the number with the
 * matching item's unit when one fits, and otherwise the default text with the widget deselected.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.dialog.NumWidgetDialogV2;

import java.util.List;

/**
 * 输入
 */

public class ItemGene4InputWidget extends TextItemGeneWidget {

    /**
     * Text shown whenever the widget is deselected or holds no valid value; may stay null.
     */
    String defaultText = null;
    NumWidgetDialogV2 numDialog;

    public ItemGene4InputWidget(Context context) {
        super(context);
        setArrowIcon(R.drawable.ic_pro_detail_gene_selected_arrow);
        numDialog = new NumWidgetDialogV2(context);
        numDialog.setOnNumSetListener(new NumWidgetDialogV2.OnNumSetListener() {
            @Override
            public void onNumSelected(int selectNum) {
                if (selectListener != null) {
                    RestrictDictionary dictionary = getItem(0);
                    dictionary.value = String.valueOf(selectNum);
                    selectListener.onSelected(dictionary);
                }
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!numDialog.isShowing()) {
                    numDialog.show();
                }
            }
        });
    }

    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        if (items != null && items.size() > 0) {
            // Only the first item sets the dialog's limits.
            numDialog.setRestrictDictionary(items.get(0));
        }
    }

    public boolean validateInput() {
        if (selectedValue != null && items != null) {
            // An unparsable value stays -1, so it passes only a range that includes -1.
            int val = -1;
            try {
                val = Integer.parseInt(selectedValue);
            } catch (Exception e) {
            }
            for (RestrictDictionary dict : items) {
                // The first item whose range holds the value wins; for example, 5 against a 1 to
                // 10 range shows 5 followed by that item's unit.
                if (val <= dict.getMaxValue() && val >= dict.getMinValue()) {
                    setText((CharSequence) (selectedValue + dict.getUnitText()));
                    setSelected(true);
                    return true;
                }
            }
        }
        // Also reached when there is no value or no item list.
        setText((CharSequence) defaultText);
        setSelected(false);
        return false;
    }

    @Override
    public void setText(CharSequence t) {
        super.setText(t);
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        // Fills in the default only when the text is empty.
        if (TextUtils.isEmpty(textView.getText()))
            setText((CharSequence) defaultText);
    }


    @Override
    public void setValue(String s) {
        super.setValue(s);
        validateInput();
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        // Deselecting always restores the default text, replacing any value shown.
        if (!select) {
            setText((CharSequence) defaultText);
        }
    }
}
