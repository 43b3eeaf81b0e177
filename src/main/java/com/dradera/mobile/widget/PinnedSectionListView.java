/*
 * Keeps a copy of the current section's header row drawn over the top of a ListView. The view
 * installs its own scroll listener and forwards every scroll event to the listener the caller
 * sets. On each scroll it works out which header to pin and how far the next header pushes it up.
 * A data set observer on the adapter resets pinnedPosition so the header view is fetched again
 * after data changes. dispatchDraw paints the pinned view after the list's children, so it lies on
 * top of them.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header row of the section on screen pinned to its top; the next
 * header pushes it up. The adapter names the header rows' view types (PinnedSectionAdapter).
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * This is the caller's scroll listener. setOnScrollListener stores it here instead of
     * replacing the internal one.
     */
    private OnScrollListener delegate;
    /**
     * This header view comes from the adapter and is measured and laid out here. It is never added
     * as a child, only drawn.
     */
    private View pinnedView;
    /**
     * The adapter position of the pinned header, or -1 when there is none or it must be fetched
     * again.
     */
    private int pinnedPosition = -1;
    /**
     * A zero or negative vertical shift applied while the next header pushes the pinned one out.
     */
    private int pinnedOffset;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Calling super installs the internal listener instead of storing it as the delegate.
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegate = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        if (adapter != null && dataSetObserver != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observedAdapter = adapter;
        }
        // A new adapter's positions say nothing about the old ones, so the header is fetched
        // again.
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        // Walks back from the first visible row to the nearest header row at or above it.
        for (int i = first; adapter != null && i >= 0 && i < adapter.getCount(); i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // Nothing needs pinning when there is no header above, or when the first visible row is
        // itself a header shown in full, so the overlay is cleared.
        if (section < 0 || (section == first && getChildAt(0) != null && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The old pinned view is passed for reuse only when its view type matches the new
            // header's.
            pinnedView = adapter.getView(section, pinnedView != null && pinnedPosition >= 0
                    && adapter.getItemViewType(pinnedPosition)
                    == adapter.getItemViewType(section) ? pinnedView : null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The view is measured to the list's content width and its own preferred height and
            // laid out at the origin; dispatchDraw translates it into place.
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        for (int i = 1; i < visibleCount; i++) {
            View child = getChildAt(i);
            if (child != null && first + i < adapter.getCount() && isPinned(adapter, first + i)) {
                // A next header at top 30 with a pinned height of 50 gives an offset of -20. At
                // top 50 or more the offset stays 0.
                pinnedOffset = Math.min(0, child.getTop() - pinnedView.getHeight());
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
