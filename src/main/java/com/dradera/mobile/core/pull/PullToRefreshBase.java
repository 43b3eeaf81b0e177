/*
 * Wraps a scrollable child between a header row and a footer row and turns vertical drags into
 * refresh and load requests. Touches pass through onInterceptTouchEvent, which claims a gesture
 * once it passes the touch slop in an allowed direction; onTouchEvent then decides on release
 * whether the drag went far enough. mState admits one operation at a time: startRefreshing or
 * startLoading move it from NONE, show an indicator and call the listener, and only the matching
 * complete method returns it to NONE.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A view (T) with a refresh header above it and a load footer below it. Dragging down at the top
 * (or doPullRefreshing) refreshes; dragging up at the end, when pull load is on, loads more. The
 * listener is told, and the owner ends each with onPullDownRefreshComplete or
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    protected enum State {NONE, REFRESHING, LOADING}

    protected T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mLastUpdatedView;
    private final LinearLayout mFooter;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * NONE means idle; while REFRESHING or LOADING, new drags are not claimed and both start
     * methods return early.
     */
    protected State mState = State.NONE;
    private final int mTouchSlop;
    /**
     * Release distance a drag must exceed, 60dp, so 120 pixels at density 2.
     */
    private final int mPullDistance;
    private float mDownY;
    /**
     * Set once intercept claims a gesture; it keeps onInterceptTouchEvent returning true and sends
     * the rest of the gesture to onTouchEvent.
     */
    private boolean mDragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mHeader = bar(context);
        mLastUpdatedView = new TextView(context);
        mHeader.addView(mLastUpdatedView);
        mFooter = bar(context);
        // Runs inside this constructor, so fields a subclass declares are not yet initialized when
        // its createRefreshableView executes.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the child all the space the header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A row with a spinner, hidden until it is in use. */
    protected static LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        bar.setVisibility(GONE);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row from the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last row. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedView.setText(label);
    }

    /** Starts a refresh as if the user pulled down (after the current message). */
    public void doPullRefreshing() {
        // Going through the view's message queue means the state change and the listener call
        // happen after the caller returns, not during the call.
        post(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        });
    }

    public void startPullRefresh() {
        doPullRefreshing();
    }

    protected void startRefreshing() {
        // Ignored unless idle, so a second request while one runs neither changes state nor calls
        // the listener again.
        if (mState != State.NONE) return;
        mState = State.REFRESHING;
        mHeader.setVisibility(VISIBLE);
        if (mRefreshListener != null) mRefreshListener.onPullDownToRefresh(this);
    }

    protected void startLoading() {
        if (mState != State.NONE) return;
        mState = State.LOADING;
        showLoading(true);
        if (mRefreshListener != null) mRefreshListener.onPullUpToRefresh(this);
    }

    /** Shows or hides the load indicator; the list form shows it in the list's footer. */
    protected void showLoading(boolean show) {
        mFooter.setVisibility(show ? VISIBLE : GONE);
    }

    public void onPullDownRefreshComplete() {
        // Only leaves REFRESHING, so a running load keeps its state, but the header is hidden
        // either way.
        if (mState == State.REFRESHING) mState = State.NONE;
        mHeader.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        if (mState == State.LOADING) mState = State.NONE;
        showLoading(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Claims the gesture only when idle and past the touch slop, either downward with
                // the child at its top and refresh on, or upward with the child at its end and
                // pull load on.
                if (mState == State.NONE && ((dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown())
                        || (-dy > mTouchSlop && mPullLoadEnabled && isReadyForPullUp()))) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true makes this view take over, so the child receives a cancel and later
        // events of the gesture come to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            // Direction is judged again at release from the total distance: with a 120-pixel
            // threshold, a drag 150 pixels down refreshes while one of 100 starts nothing.
            if (dy > mPullDistance && mPullRefreshEnabled) startRefreshing();
            else if (-dy > mPullDistance && mPullLoadEnabled) startLoading();
        }
        // Cleared on release or cancel so the next gesture goes back through the child unclaimed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mDragging = false;
        return true;
    }
}
