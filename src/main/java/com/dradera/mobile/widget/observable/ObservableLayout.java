/*
 * Reports vertical scrolling to an ObservableViewAnimator along with an overlay view. After
 * attachBehavior, every scroll change in the view tree calls dispatchScroll. That method finds the
 * first scrolling view depth-first inside this layout, or else in the whole window, and reads its
 * offset. It passes the animator that offset and its change since the previous call. The listener
 * is removed when the layout leaves its window.
 */
package com.dradera.mobile.widget.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.github.ksoichiro.android.observablescrollview.Scrollable;

/**
 * Follows the scrolling of the first scrolling view inside it (or, when it holds none, in its
 * window) and lets an ObservableViewAnimator move an overlay view with it.
 */
public class ObservableLayout extends FrameLayout {

    private View overlay;
    private ObservableViewAnimator animator;
    /**
     * Holds the offset sent in the previous call. It starts at 0, so the first delta equals the
     * first offset.
     */
    private int lastScrollY;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            dispatchScroll();
        }
    };

    public ObservableLayout(Context context) {
        super(context);
    }

    public ObservableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachBehavior(View overlay, ObservableViewAnimator animator) {
        this.overlay = overlay;
        this.animator = animator;
        // Removing the listener first keeps repeated calls from registering it twice.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // One posted dispatch gives the overlay its position for the current scroll before any
        // scrolling happens.
        post(new Runnable() {
            @Override
            public void run() {
                dispatchScroll();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void dispatchScroll() {
        if (animator == null || overlay == null) {
            return;
        }
        View scroller = findScroller(this);
        if (scroller == null) {
            scroller = findScroller(getRootView());
        }
        int scrollY = scroller == null ? 0 : scrollYOf(scroller);
        animator.onScrollChanged(overlay, scrollY, scrollY - lastScrollY);
        lastScrollY = scrollY;
    }

    private static View findScroller(View view) {
        // A match is returned without searching inside it. Children are tried in order, so the
        // first hit in depth-first order wins.
        if (view instanceof Scrollable || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scroll distance of a list: the rows above the first visible one count with its height. */
    private static int scrollYOf(View scroller) {
        if (scroller instanceof Scrollable) {
            return ((Scrollable) scroller).getCurrentScrollY();
        }
        if (scroller instanceof AbsListView) {
            AbsListView list = (AbsListView) scroller;
            View first = list.getChildAt(0);
            // Treats every row as having the first visible row's height. At position 3, with rows
            // 100 px high and the first row's top at -40, the offset is 3 * 100 + 40 = 340.
            return first == null ? 0 : list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
        }
        // Other scrollers, such as ScrollView, report their own scroll offset.
        return scroller.getScrollY();
    }
}
