/*
 * A filter option view built from check_view_with_gray and used like CheckFilterText: each
 * constructor inflates the layout into this LinearLayout, and setText and setSelected act on its
 * tv_name TextView. Only the inflated layout differs between the two classes.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 带灰色样式的筛选文字
 */

public class CheckFilterTextWithGray extends LinearLayout {
    TextView textView;
    View itemView;

    public CheckFilterTextWithGray(Context context) {
        super(context);
        initView(context);
    }

    public CheckFilterTextWithGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckFilterTextWithGray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this view and returns this view, so itemView and this
        // refer to the same object.
        itemView = LayoutInflater.from(context).inflate(R.layout.check_view_with_gray, this, true);
        textView = (TextView) this.findViewById(R.id.tv_name);
    }

    public void setText(CharSequence text) {
        // Works only once initView has found tv_name in check_view_with_gray; every constructor
        // ensures that.
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected state is set on the inner TextView alone. Because super is skipped,
        // isSelected() on this layout keeps its previous value.
        textView.setSelected(selected);
        this.invalidate();
    }
}
