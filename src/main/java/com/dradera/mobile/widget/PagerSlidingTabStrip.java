/*
 * Shows a row of equally weighted title tabs and draws a line under the selected one. The titles
 * come either from a ViewPager's page titles (setViewPager) or from a plain list (setListData). A
 * click goes to the pager when one is set and to the OnPagerChangeListener otherwise. Every
 * selection change goes through selectTab, which recolours the tabs, stores the index onDraw uses
 * for the line, and scrolls the tab toward the centre. The container holds only TextViews, which
 * selectTab casts to.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with a line under the selected one. It either follows a ViewPager
 * (setViewPager) or reports tab clicks to an OnPagerChangeListener (setListData).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnPagerChangeListener {
        void onPagerChange(int position);

        int getCurrentPosition();
    }

    private static final int COLOR_SELECTED = 0xff2b8ce6;
    private static final int COLOR_NORMAL = 0xff333333;

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint();
    /**
     * This is two density-independent pixels, truncated to whole pixels.
     */
    private final int indicatorHeight;
    private OnPagerChangeListener pagerChangeListener;
    private ViewPager pager;
    /**
     * This is the index the indicator is drawn under. When it points past the last tab, getChildAt
     * returns null and no line is drawn.
     */
    private int selected = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width so the weighted tabs share
        // it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups can skip onDraw, so this is needed for the indicator line, which is painted
        // there, to appear.
        setWillNotDraw(false);
        float dp = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * dp);
        indicatorPaint.setColor(COLOR_SELECTED);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these titles, the listener's current one selected; a tapped tab goes to the listener. */
    public void setListData(List<CharSequence> titles) {
        container.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            addTab(i, titles.get(i));
        }
        // With no listener yet, the first tab is selected; setOnPagerChange selects again once a
        // listener arrives.
        selectTab(pagerChangeListener != null ? pagerChangeListener.getCurrentPosition() : 0);
    }

    public void setOnPagerChange(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
        if (listener != null && container.getChildCount() > 0) {
            selectTab(listener.getCurrentPosition());
        }
    }

    /** Takes its titles from the pager's adapter and keeps the selection in step with the pager. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        // A pager without an adapter gives no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i));
        }
        container.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            addTab(i, titles.get(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Each tab captures its own position for its click. A set pager takes precedence over the
     * listener.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                } else if (pagerChangeListener != null) {
                    pagerChangeListener.onPagerChange(position);
                }
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the container.
        container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void selectTab(int position) {
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = container.getChildAt(position);
        if (tab != null) {
            // This scrolls so the tab sits centred. A tab at left 300 and 100 wide in a 400-wide
            // strip scrolls to 300 - 150 = 150, and a negative result is clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        // Redraws so onDraw moves the indicator to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(selected);
        if (tab != null) {
            // The line spans the selected tab's left-to-right extent along the bottom
            // indicatorHeight pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
