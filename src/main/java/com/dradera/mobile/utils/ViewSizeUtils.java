/*
 * Measures views with UNSPECIFIED specs so they report the size they want without a parent, and
 * adds up row heights so a ListView can be sized to show every row at once. Measured sizes stay on
 * the views afterwards.
 */
package com.dradera.mobile.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes of views before layout (measured unconstrained), and a list's height fitted to its rows.
 */
public class ViewSizeUtils {

    public static int measureWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        // Under UNSPECIFIED the size 0 is ignored, so neither side of the view is limited.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /** Sets the list's height to the sum of its rows and dividers plus extra pixels. */
    public static void setListViewHeight(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Before layout the list's width is 0 and rows are measured without bound; once laid out,
        // rows are capped at its width, so wrapping text reports its real height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row view is built for each position, with no recycled view.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: 3 rows of 100 px with a 2 px divider and extra 0 give
        // 304; an empty adapter gives only extra.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1) + extra;
        listView.setLayoutParams(params);
    }
}
