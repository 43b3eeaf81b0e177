/*
 * Draws a column of item texts around a middle row marked by two lines, with the current item in
 * that row in a darker paint. A drag shifts all rows by the finger's offset; on release the offset
 * is rounded to whole rows, the current item moves that many, wrapping round when cyclic or
 * clamped at the ends when not, and the listener gets the new index.
 */
package com.dradera.mobile.core.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of texts: the middle row is the current item; dragging moves it row by row
 * (round the ends when cyclic) and the listener is told where it settles.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private ArrayWheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private int mCurrentItem;
    private float mDownY;
    /**
     * Drag distance from the touch-down point in pixels; 0 whenever the wheel is at rest.
     */
    private float mOffset;
    private final float mRowHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRowHeight = 40 * density;
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.set(mTextPaint);
        mCenterPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // A new adapter always starts at its first item.
        mCurrentItem = 0;
        mOffset = 0;
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int index) {
        // The result depends on the cyclic setting at call time, so a later setCyclic does not
        // re-check it.
        mCurrentItem = normalize(index);
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) return 0;
        // Cyclic wraps both ways: with 5 items, -1 becomes 4 and 7 becomes 2; otherwise the index
        // is clamped to 0..count-1.
        if (mCyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mRowHeight / 2, getWidth(), centerY - mRowHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mRowHeight / 2, getWidth(), centerY + mRowHeight / 2, mLinePaint);
        if (count == 0) return;
        // Three rows each side, one more than five visible rows need, so a row sliding in during a
        // drag is already drawn.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (!mCyclic && (index < 0 || index >= count)) continue;
            float y = centerY + i * mRowHeight + mOffset;
            // Dark paint only for the middle row at rest; during a drag every row is grey.
            Paint paint = i == 0 && mOffset == 0 ? mCenterPaint : mTextPaint;
            // Indices are normalized for the text, so in cyclic mode with fewer than seven items
            // the same item can appear in more than one row.
            canvas.drawText(mAdapter.getText(normalize(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Stops parents such as scroll views from taking over the gesture while the wheel
                // is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging up gives a negative offset and a later item: with 80-pixel rows, moving
                // up 90 pixels gives round(1.125) = 1 row forward.
                int rows = Math.round(-mOffset / mRowHeight);
                mOffset = 0;
                int next = normalize(mCurrentItem + rows);
                mCurrentItem = next;
                invalidate();
                // Fires on every release, also when the item did not change.
                if (mListener != null) mListener.onItemSelected(next);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
