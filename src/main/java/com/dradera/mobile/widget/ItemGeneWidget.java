/*
 * A choice-less item: a click reports its first dictionary item to selectListener, and its
 * selected state is recomputed whenever the item or the value changes.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.bean.detail.RestrictDictionary;

/**
 * 条目项目：无数据可选，仅需给选择器传入ItemWidget子类以及定义的条目属性以做区分
 */

public class ItemGeneWidget extends TextItemGeneWidget {

    public ItemGeneWidget(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null && items != null && items.size() > 0) {
                    selectListener.onSelected(items.get(0));
                }
            }
        });
    }

    @Override
    public void setItem(RestrictDictionary dictionary) {
        super.setItem(dictionary);
        // The text is set before refreshState because the first comparison there uses the shown
        // text.
        setText((CharSequence) dictionary.getShowText(true));
        refreshState();
    }

    @Override
    public void setValue(String s) {
        super.setValue(s);
        refreshState();
    }

    public void refreshState() {
        // Selected if the value equals the shown text, the item's value or its value with unit, or
        // if isContainSelected accepts it; at least one item is required.
        if (TextUtils.equals(selectedValue, textView.getText().toString()) || TextUtils.equals(selectedValue, items.get(0).getValue()) || TextUtils.equals(selectedValue, items.get(0).getValueWithUnit()) || items.get(0).isContainSelected(selectedValue)) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }
}
