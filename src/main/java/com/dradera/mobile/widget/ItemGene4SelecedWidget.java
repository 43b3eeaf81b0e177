/*
 * Picks one option from a list dialog when there are many choices. The dialog is built once, and
 * on each click it receives the current items and selected value. A confirmed option goes straight
 * to selectListener. Whenever the items or the value change, refreshSelection looks for the item
 * whose value with unit equals the selected value and shows its text. If none matches, it falls
 * back to the default text and deselects the widget.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.dialog.GeneBaseDialog;
import com.dradera.mobile.dialog.GeneCommonListDialog;

import java.util.List;

/**
 * 选择属性：选项比较多时
 */

public class ItemGene4SelecedWidget extends TextItemGeneWidget {

    GeneCommonListDialog listDialog;
    /**
     * Shown when no item matches; may be null.
     */
    String defaultText = null;

    public ItemGene4SelecedWidget(Context context) {
        super(context);
        setArrowIcon(R.drawable.ic_pro_detail_gene_selected_arrow);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first click only. Items and the selected value are
                // copied in on every click, so later setItems or setValue calls reach it.
                showListDialog();
                listDialog.setDataAndSelect(items, selectedValue);
                if (!listDialog.isShowing()) {
                    listDialog.show();
                }
            }
        });
    }

    /**
     * Creates the dialog and its OK listener on the first call only; displaying it is left to the
     * caller.
     */
    private void showListDialog() {
        if (listDialog == null) {
            listDialog = new GeneCommonListDialog(context);
            listDialog.setOnOKClickListener(new GeneBaseDialog.OkClickListener() {
                @Override
                public void onOkClickListener(Object arg) {
                    applySelection((RestrictDictionary) arg);
                }

                public void applySelection(RestrictDictionary dictionary) {
                    if (selectListener != null) {
                        // The item returned by the dialog is passed on unchanged; this widget's
                        // text is not touched here.
                        selectListener.onSelected(dictionary);
                    }
                }
            });
        }
    }

    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        refreshSelection();
    }

    @Override
    public void setValue(String s) {
        super.setValue(s);
        refreshSelection();
    }

    /**
     * Returns true on the first match. TextUtils.equals treats two nulls as equal, so a null value
     * matches an item whose value with unit is null.
     */
    public boolean refreshSelection() {
        if (items != null) {
            for (RestrictDictionary dict : items) {
                if (TextUtils.equals(selectedValue, dict.getValueWithUnit())) {
                    setText((CharSequence) dict.getShowText(true));
                    setSelected(true);
                    return true;
                }
            }
        }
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


}
