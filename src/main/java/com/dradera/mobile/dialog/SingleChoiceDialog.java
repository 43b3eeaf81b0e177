/*
 * A ChoiceBaseDialog that the constructor sets up with exactly one tab, labelled with the
 * please_select string.
 */
package com.dradera.mobile.dialog;

import android.content.Context;

import com.dradera.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog<T> extends ChoiceBaseDialog<T> {
    public SingleChoiceDialog(Context context) {
        super(context);
        initDefaultOptions();
    }

    void initDefaultOptions() {
        List<String> tabs = new ArrayList<String>();
        tabs.add(context.getString(R.string.please_select));
        setTabs(tabs);
    }
}
