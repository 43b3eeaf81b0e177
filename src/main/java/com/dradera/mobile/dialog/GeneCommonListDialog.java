/*
 * A wheel list dialog for RestrictDictionary entries, each labelled by its own picker text;
 * setDataAndSelect loads the list and starts the wheel on the entry whose label matches a given
 * string.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.bean.detail.RestrictDictionary;

import java.util.List;

/**
 * 功能描述:使用GeneCommonListBaseDialog,返回类型为RestrictDictionary的Dialog
 */
public class GeneCommonListDialog extends GeneCommonListBaseDialog<RestrictDictionary> {
    public GeneCommonListDialog(Context context) {
        super(context);
    }


    public void setDataAndSelect(List<RestrictDictionary> list, String selectContent) {
        super.setDataList(list);


        // A linear search finds the first entry whose label equals selectContent. For example,
        // labels [A, B, C] searched for "B" stop at index 1, and with no match the position falls
        // back to 0.
        int curIndex = 0;
        boolean isSet = false;

        for (RestrictDictionary dic : list) {
            if (TextUtils.equals(dic.getPickerViewText(), selectContent)) {
                isSet = true;
                break;
            }
            curIndex++;
        }

        if (isSet) {
            setPosition(curIndex);
        } else {
            setPosition(0);
        }
    }

    @Override
    protected String getPickerViewText(RestrictDictionary t) {
        // Null entries get a null label instead of throwing.
        return t == null ? null : t.getPickerViewText();
    }
}
