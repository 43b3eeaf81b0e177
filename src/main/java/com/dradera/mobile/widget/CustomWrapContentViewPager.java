/*
 * A ViewPager whose height follows the page registered for the current position. Callers add pages
 * with addChildView and call updateHeight when the page changes. onMeasure measures that page with
 * unbounded height and fixes the pager to the result, and updateHeight copies the last measured
 * height into the layout params. setScrollble turns touch paging on or off.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * viewpager自动适应高度
 */
public class CustomWrapContentViewPager extends ViewPager {

	public CustomWrapContentViewPager(Context context) {
		super(context);
	}

	public CustomWrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int currentHeight = 0;

	private int currentPosition;

	private HashMap<Integer, View> childViews;

	{
		childViews = new LinkedHashMap<Integer, View>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// This compares the map's size, not its keys, so a position at or past the number of
		// registered pages keeps the previous height.
		if (childViews.size() > currentPosition) {
			View child = childViews.get(currentPosition);
			if (child != null) {
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				currentHeight = child.getMeasuredHeight();
			}
		}
		// Until some page has been measured, the height stays 0.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void updateHeight(int position) {
		currentPosition = position;
		if (childViews.size() > position) {
			// The cast needs the pager's layout params to be LinearLayout ones, as they are under
			// a LinearLayout parent.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight);
			} else {
				// currentHeight is the value from the last measure pass; setLayoutParams then asks
				// for a new layout, which measures the page at the new position.
				params.height = currentHeight;
			}
			setLayoutParams(params);
		}

	}

	public void addChildView(View child, int position) {
		childViews.put(position, child);
	}

	private boolean scrollable = true;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// When paging is off, the event is consumed here and the pager does not move.
		return scrollable ? super.onTouchEvent(ev) : true;
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;

	}

}
