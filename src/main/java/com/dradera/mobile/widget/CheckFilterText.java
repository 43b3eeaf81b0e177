/*
 * A filter option view that inflates check_view into itself and sends text and selected state to
 * its tv_name TextView. Each constructor inflates the layout before returning, so setText and
 * setSelected can be called on any instance.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

public class CheckFilterText extends LinearLayout {

    TextView textView;
    View itemView;

    public CheckFilterText(Context context) {
        super(context);
        initView(context);
    }

    public CheckFilterText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckFilterText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this layout makes the check_view contents its children; the returned
        // itemView is this same layout.
        itemView = LayoutInflater.from(context).inflate(R.layout.check_view, this, true);
        textView = (TextView) this.findViewById(R.id.tv_name);
    }

    public void setText(CharSequence text) {
        // Relies on check_view containing a TextView with id tv_name; otherwise textView is null
        // here.
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the inner TextView becomes selected. Without a call to super, this layout's own
        // isSelected() does not change.
        textView.setSelected(selected);
        this.invalidate();

    }
}
