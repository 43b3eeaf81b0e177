/*
 * Shows a non-cyclic wheel of strings and reports the index the user commits with OK. Scrolling
 * only updates pendingIndex. OK copies it into selectedIndex and passes that to the listener, and
 * show() puts the wheel back on selectedIndex, so a scroll that was never confirmed is discarded.
 * setItems must be called before show, since show reads the list.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceNewDialog extends GeneBaseDialog<Integer> {
    private WheelView wheelView;

    // 滚轮选项的数据
    private List<String> items;

    private OnItemSelectedListener itemSelectedListener;
    /**
     * The committed index, which the wheel returns to on each show.
     */
    private int selectedIndex = 0;
    /**
     * Follows the wheel while scrolling and becomes selectedIndex only when OK is tapped with a
     * listener set.
     */
    private int pendingIndex = 0;
    private String selectedText;

    public SingleChoiceNewDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setupWheelView();
    }

    private void setupWheelView() {

        wheelView = (WheelView) findViewById(R.id.options1);
        wheelView.setCyclic(false);

        itemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pendingIndex = index;
                selectedText = items.get(index);
            }
        };
        wheelView.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_gene_list_view;
    }


    @Override
    protected void onOKClickEvent(View v) {
        // With no listener the pending index is not committed, but the dialog still closes.
        if (mOnOKClickListener != null) {
            selectedIndex = pendingIndex;
            mOnOKClickListener.onOkClickListener(selectedIndex);
        }
        dismiss();
    }

    public void setItems(List<String> items,String selectedText) {
        this.items = items;
        // The list must really be an ArrayList, because of the cast.
        wheelView.setAdapter(new ArrayWheelAdapter<>((ArrayList)items));
        int index = 0;
        selectedIndex = 0;
        // Picks the first item equal to selectedText: for ["A","B","C"] and "B" the index is 1,
        // and for no match or a null text it stays 0.
        for (String item:items) {
            if (TextUtils.equals(item,selectedText)) {
                selectedIndex = index;
                break;
            }
            index++;
        }
        pendingIndex = selectedIndex;
    }

    /**
     * Takes effect at the next show(); the index must lie within the items list, since show reads
     * items at that index.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void show() {
        if (wheelView != null) {
            // Drops any unconfirmed scroll by resetting the pending index and the wheel to the
            // committed index.
            pendingIndex = selectedIndex;
            wheelView.setCurrentItem(selectedIndex);
            selectedText = items.get(selectedIndex);
        }
        super.show();
    }
}
