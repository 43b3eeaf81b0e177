/*
 * Extends the library's ObservableScrollView with one optional listener that receives each scroll
 * offset change after the library has handled it.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableScrollView extends com.github.ksoichiro.android.observablescrollview.ObservableScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollViewListener scrollListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is kept; setting another replaces it.
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass runs first so its own scroll callbacks still fire; the listener then gets
        // the new and previous x and y offsets.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {

        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
