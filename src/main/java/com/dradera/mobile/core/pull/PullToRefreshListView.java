/*
 * Adds list-specific edge tests to the base and a second way to load more: with scroll load on, a
 * footer row inside the list shows the spinner, and a scroll that stops or flings with the list's
 * end in view starts loading while hasMoreData is true. This class takes the list's one scroll
 * listener slot and forwards each scroll event to the screen's listener afterwards.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. With scroll load on, a footer row sits at the end of the list and
 * reaching it loads more while there is more data (setHasMoreData).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /** A scroll listener of the list for the screen's own use. */
    public interface OnMyScrollListener extends AbsListView.OnScrollListener {
    }

    private LinearLayout mLoadMoreFooter;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drag-up loading stays off here; more data comes from scrolling instead.
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(View.NO_ID);
        // Calling setOnScrollListener on the ListView itself would replace this class as listener
        // and stop scroll loading; the setters below keep it in place.
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        // The early return keeps the footer from being added twice; it is created once and reused
        // after removal.
        if (enabled == mScrollLoadEnabled) return;
        mScrollLoadEnabled = enabled;
        if (enabled) {
            if (mLoadMoreFooter == null) mLoadMoreFooter = bar(getContext());
            mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
        } else if (mLoadMoreFooter != null) {
            mRefreshableView.removeFooterView(mLoadMoreFooter);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    @Override
    protected void showLoading(boolean show) {
        // Uses the footer row inside the list when scroll load is on, the base footer below the
        // list otherwise.
        if (mScrollLoadEnabled) mLoadMoreFooter.setVisibility(show ? VISIBLE : GONE);
        else super.showLoading(show);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnMyScrollListener(OnMyScrollListener listener) {
        // Shares one slot with setOnScrollListener; whichever is called last wins.
        mScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = mRefreshableView;
        // An empty list counts as at its top; otherwise the first item must be visible with its
        // top not above the top padding.
        return lv.getCount() == 0 || (lv.getFirstVisiblePosition() == 0
                && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop()));
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = mRefreshableView;
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return false;
        int lastItem = adapter.getCount() - 1;
        // The adapter count includes footer rows once added: with 10 positions, lastItem is 9 and
        // the list is ready once position 8 or later is the last visible one.
        return lv.getLastVisiblePosition() >= lastItem - 1;
    }

    /** More is loaded when the list comes to rest with its end in view. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollLoadEnabled && mHasMoreData && mState == State.NONE
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
