/*
 * Turns pages with a main-looper Handler and one Runnable that posts itself again after each run.
 * schedule() always removes a pending post before adding a new one, so at most one turn is ever
 * queued, and it posts only while the view is attached. A finger going down pauses the turns;
 * lifting it or cancelling restarts the countdown from a full interval.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval (after the last, back to the first)
 * while it is on screen and not being touched.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private boolean attached;
    private boolean touching;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With 0 or 1 pages, or while a finger is down, the turn is skipped but the task is
            // still posted again.
            if (count > 1 && !touching) {
                int next = getCurrentItem() + 1;
                // Forward turns are animated; jumping from the last page back to 0 is not, since
                // next < count is false then.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Time between page turns in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
        // Restarts the countdown so the new interval applies at once.
        schedule();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter restarts the countdown from a full interval.
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(scrollTask);
        // Before attach nothing is posted; onAttachedToWindow starts the cycle.
        if (attached) {
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // The pending turn is removed so the detached view no longer receives posts.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // After the finger lifts, the user gets a full interval before the next turn.
            schedule();
        }
        // Touches always pass on to ViewPager, so swiping still works.
        return super.dispatchTouchEvent(ev);
    }
}
