/*
 * Draws a horizontal slider from a background bitmap, a coloured rounded fill and a thumb bitmap
 * placed at a pixel offset held in progress. Touches set progress to the raw touch x and report it
 * to the listener; setProgress sets it directly, and both trigger a redraw. onMeasure sizes the
 * view to the background and creates progressRect, which onDraw reuses, so drawing relies on a
 * measure pass having happened first.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.R;

/**
 * Draggable progress bar drawn from a background bitmap and a thumb bitmap.
 */
public class MyProgressView extends View {

	public interface OnDragListener {

		void onDrag(MyProgressView view, float progress);
	}

	public Bitmap background;
	private Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.consultant_btnicon_state_1_normal);
	private Paint paint = new Paint();
	private int paintColor = this.getResources().getColor(R.color.score__bg_yellow);
	private RectF progressRect;

	private OnDragListener dragListener;
	private float progress;

	public MyProgressView(Context context) {
		this(context, null);
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBackground();
	}

	private void loadBackground() {
		background = BitmapFactory.decodeResource(this.getResources(), R.drawable.consultant_line_experience_5_normal);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the view is always exactly the background bitmap's size.
		setMeasuredDimension(background.getWidth(), background.getHeight());
		int height = thumb.getHeight();
		int width = thumb.getWidth();

		progressRect = new RectF(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制底图
		canvas.drawBitmap(background, 0, 0, paint);

		// progress is the thumb's left edge in pixels, clamped to 0..(backgroundWidth -
		// thumbWidth); for a 300px background and a 40px thumb, a touch at x=290 draws the thumb
		// at 260.
		int curProgress = (int) this.progress;
		if (curProgress > background.getWidth() - thumb.getWidth()) {
			curProgress = background.getWidth() - thumb.getWidth();
		}

		if (curProgress < 0) {
			curProgress = 0;
		}

		// 先画矩形的Round,再画bitmap填补
		if (curProgress > 0 && curProgress <= background.getWidth() - thumb.getWidth()) {
			// Half the bar height as corner radius gives pill-shaped ends; the fill runs to the
			// thumb's right edge, e.g. 260 + 40 = 300.
			float radius = background.getHeight() / 2f;
			float right = curProgress + thumb.getWidth();
			progressRect.set(0, 0, right, background.getHeight());
			paint.setColor(paintColor);
			canvas.drawRoundRect(progressRect, radius, radius, paint);
		}
		// 绘制thumb
		if (curProgress == 0) {
			// At zero no fill is drawn, and the thumb is nudged 3px right and down.
			canvas.drawBitmap(thumb, curProgress + 3, 3, paint);
		} else {
			canvas.drawBitmap(thumb, curProgress, 0, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The listener receives the raw x, before any clamping, so it can be negative or
			// larger than the bar.
			progress = event.getX();
			if (dragListener != null) {
				dragListener.onDrag(this, progress);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			progress = event.getX();
			if (dragListener != null) {
				dragListener.onDrag(this, progress);
			}
			break;
		case MotionEvent.ACTION_UP:
			progress = event.getX();
			if (dragListener != null) {
				dragListener.onDrag(this, progress);
			}
			break;
		}
		// Every action, including ones not handled above, triggers a redraw and is consumed.
		invalidate();
		return true;
	}

	public void setPaintColor(int color) {
		paintColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setThump(Bitmap bitmap) {
		thumb = bitmap;
		invalidate();
	}

	public void setOnDragLister(OnDragListener dragListener) {
		this.dragListener = dragListener;

	}
}
