/*
 * Builds a horizontal row holding a text chip and an initially hidden icon; getView returns this
 * row as the gene item's view. The chip's background switches between two outline colours through
 * the selected state, which setSelected pushes to the row and the text. Click listeners go on the
 * row, and the row carries this widget as its tag, so a listener handed the clicked view can get
 * back to the widget. setValue and setSelectedValue only store selectedValue and change nothing on
 * screen.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A gene item shown as a text chip with an optional icon on its right. The chip is outlined
 * while selected; selectedValue holds the value the gene currently has.
 */
public class TextItemGeneWidget extends DraderaItemGeneWidget {

    LinearLayout rootView;
    TextView textView;
    ImageView iconView;
    String selectedValue;

    public TextItemGeneWidget(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setTag(this);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Horizontal padding is 12dp and vertical padding 5dp, both truncated to whole pixels.
        textView.setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
        textView.setBackground(chipBackground(dp));
        rootView.addView(textView);
        iconView = new ImageView(context);
        // GONE rather than INVISIBLE, so a row without an icon reserves no space for it.
        iconView.setVisibility(View.GONE);
        rootView.addView(iconView);
    }

    private static StateListDrawable chipBackground(float dp) {
        // The first matching entry wins. The selected entry must therefore come before the empty
        // state set, which matches every state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, chip(dp, 0xff2b8ce6));
        states.addState(new int[0], chip(dp, 0xffdddddd));
        return states;
    }

    private static GradientDrawable chip(float dp, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(3 * dp);
        // The stroke is one density pixel but never less than 1 pixel on low-density screens.
        d.setStroke((int) Math.max(1, dp), strokeColor);
        return d;
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setContent(String s) {
        setText((CharSequence) s);
    }

    public void setContent(CharSequence s) {
        setText(s);
    }

    public void setValue(String value) {
        selectedValue = value;
    }

    public void setSelectedValue(String value) {
        setValue(value);
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is also passed to the row and to the text, because the chip background sits on
        // the text view.
        super.setSelected(selected);
        rootView.setSelected(selected);
        textView.setSelected(selected);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconShow(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setArrowIcon(int resId) {
        setIconResource(resId);
        // Sets the icon and shows it in one call.
        setIconShow(true);
    }
}
