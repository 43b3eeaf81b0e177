/*
 * A list row that inflates item_dialog_listview into itself and passes its text and selected state
 * to the tv_dialog_list TextView. Every constructor runs initView, so the setters can rely on
 * textView being set.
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
 * 列表文字
 *
 */
public class CheckDialogListText extends LinearLayout {

    TextView textView;
    View itemView;

    public CheckDialogListText(Context context) {
        super(context);
        initView(context);
    }

    public CheckDialogListText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckDialogListText(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this layout, so itemView is the row itself and
        // the layout's views become its children.
        itemView = LayoutInflater.from(context).inflate(
                R.layout.item_dialog_listview, this, true);
        textView = (TextView) this.findViewById(R.id.tv_dialog_list);
    }

    public void setText(CharSequence text) {
        // Throws if the inflated layout has no tv_dialog_list TextView, since textView would then
        // be null.
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection goes only to the inner TextView. super is not called, so the row's own
        // selected state and isSelected() keep their old values.
        this.textView.setSelected(selected);
        this.invalidate();
    }
}
