/*
 * A ListView that takes the full height of its rows so it can sit inside a ScrollView; only the
 * height spec passed to measurement is changed.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView
 *
 */
public class AbsListView extends ListView {
    public AbsListView(Context context) {
        super(context);
    }

    public AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Any incoming height constraint is replaced by AT_MOST with the largest size a
        // MeasureSpec can hold, because its top two bits carry the mode. The list then sizes to
        // its rows instead of to the unbounded spec that a scrolling parent passes.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
