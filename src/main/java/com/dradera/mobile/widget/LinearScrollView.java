package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener.
 */
public class LinearScrollView extends ScrollView {

	/**
	 * Receives the new vertical offset after each scroll change.
	 */
	public interface OnScrollListener {

		/**
		 * Called whenever the scroll position changes.
		 * @param scrollY current vertical scroll position
		 */
		void onScroll(int scrollY);
	}

	private OnScrollListener listener;

	/**
	 * Only one listener is held; a new one replaces the old, and null stops reports.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	public LinearScrollView(Context context) {
		super(context);
	}

	public LinearScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinearScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Runs before the listener so the view's own scroll state is updated first.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only the vertical offset t is passed on; horizontal changes still trigger a call.
			listener.onScroll(t);
		}
	}

}
