/*
 * Builds a horizontal strip of text tabs from a ViewPager's adapter and keeps it in step with the
 * pager. The style setters only store values. setupWithViewPager reads the padding, width, height
 * and line fields once while building the tabs, and select reads the colour and size fields on
 * each selection, so a style change shows only after a rebuild or the next selection. Each tab is
 * a vertical LinearLayout with its TextView at index 0 and its bottom line at index 1, and select
 * depends on that order. A tab click only moves the pager; the pager's page-change callback then
 * updates the tabs and notifies the listener.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs for a ViewPager: the selected tab has its own text colour and size and a bottom
 * line under it; tapping a tab turns the pager, turning the pager selects the tab.
 */
public class ModifyTabLayout extends HorizontalScrollView {

    public interface OnTabLayoutItemSelectListener {
        void onTabLayoutItemSelect(int position);
    }

    /**
     * This is the scroll view's single child and holds every tab. It wraps its content, so it can
     * grow wider than the screen and scroll.
     */
    private final LinearLayout tabs;
    private ViewPager pager;
    private OnTabLayoutItemSelectListener listener;
    private int viewHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int bottomLineWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private int bottomLineHeight = 4;
    private int bottomLineBgResId;
    private int paddingLeft;
    private int paddingRight;
    private float textSize = 14;
    private int textColorSelect = Color.BLACK;
    private int textColorUnSelect = Color.GRAY;
    /**
     * Zero means unset, and select then uses textSize instead; the same holds for
     * textSizeUnSelect.
     */
    private int textSizeSelect;
    private int textSizeUnSelect;
    private boolean equalWidth;
    /**
     * This is read only when equalWidth is true, and it is split evenly across the tabs.
     */
    private int totalWidth;

    public ModifyTabLayout(Context context) {
        this(context, null);
    }

    public ModifyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewHeight(int height) { viewHeight = height; }

    public void setBottomLineWidth(int width) { bottomLineWidth = width; }

    public void setBottomLineHeight(int height) { bottomLineHeight = height; }

    public void setBottomLineHeightBgResId(int resId) { bottomLineBgResId = resId; }

    public void setItemInnerPaddingLeft(int padding) { paddingLeft = padding; }

    public void setItemInnerPaddingRight(int padding) { paddingRight = padding; }

    public void setTextSize(float size) { textSize = size; }

    public void setmTextColorSelect(int color) { textColorSelect = color; }

    public void setmTextColorUnSelect(int color) { textColorUnSelect = color; }

    public void setmTextSizeSelect(int size) { textSizeSelect = size; }

    public void setmTextSizeUnSelect(int size) { textSizeUnSelect = size; }

    /** @param equal true: the tabs share totalWidth equally. */
    public void setTabWidth(boolean equal, int totalWidth) {
        this.equalWidth = equal;
        this.totalWidth = totalWidth;
    }

    public void setOnTabLayoutItemSelectListener(OnTabLayoutItemSelectListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Removing the old tabs first lets the strip be rebuilt for a new or changed adapter.
        tabs.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(paddingLeft, 0, paddingRight, 0);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(pager.getAdapter().getPageTitle(i));
            // Zero height with weight 1 lets the title take all the height the bottom line leaves.
            item.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
            View line = new View(getContext());
            // With no resource set, the line view has no background.
            if (bottomLineBgResId != 0) {
                line.setBackgroundResource(bottomLineBgResId);
            }
            item.addView(line, new LinearLayout.LayoutParams(bottomLineWidth, bottomLineHeight));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With equal widths each tab gets totalWidth / count, rounded down; 1000 pixels over 3
            // tabs gives 333 each. Otherwise tabs wrap their content.
            int width = equalWidth && count > 0 ? totalWidth / count : LinearLayout.LayoutParams.WRAP_CONTENT;
            tabs.addView(item, new LinearLayout.LayoutParams(width, viewHeight));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.onTabLayoutItemSelect(position);
                }
            }
        });
        // The pager's current page is marked at once, since onPageSelected fires only on later
        // changes. The listener is not told about this first selection.
        select(pager.getCurrentItem());
    }

    /**
     * This does nothing before setupWithViewPager. Otherwise the pager's callback updates the
     * tabs.
     */
    public void setCurrentItem(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * The selected tab gets the selected colour and size and a visible line; the others get the
     * unselected values. Hidden lines are INVISIBLE rather than GONE, so they keep their space and
     * tab heights don't change on selection. Sizes are in sp.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) tabs.getChildAt(i);
            boolean selected = i == position;
            TextView text = (TextView) item.getChildAt(0);
            text.setTextColor(selected ? textColorSelect : textColorUnSelect);
            int size = selected ? textSizeSelect : textSizeUnSelect;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? size : textSize);
            item.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
