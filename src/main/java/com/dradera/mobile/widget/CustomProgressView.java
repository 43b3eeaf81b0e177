/*
 * Draws a filled rounded bar 10 dp tall whose width is the score's fraction of five, applied to a
 * third of the screen width. onMeasure reads the screen width, sizes the view and creates the
 * rectangle. onDraw computes the same size again into that rectangle, so setScore and
 * setPaintColor only need invalidate to repaint.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;

public class CustomProgressView extends View {

	private int paintColor = getResources().getColor(R.color.score__bg_yellow);//画笔颜色
	/**
	 * A score of 5 gives the full third of the screen; the default draws the full bar.
	 */
	private float score = 5;//分值
	private Paint paint = new Paint();
	private RectF progressRect;

	int screenWidth;
	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomProgressView(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		// Example: a score of 3 on a 1080-pixel-wide screen gives 3/5 * 1080/3 = 216 pixels.
		int width = (int) (score/5 * screenWidth/3);
		int height = AppUtil.dpToPx(getContext(), 10);
		progressRect = new RectF(0, 0, width, height);
		// The parent's measure specs are not consulted; the view always takes this computed size.
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = (int) (score/5 * screenWidth/3);
		int height = AppUtil.dpToPx(getContext(), 10);
		progressRect.set(0, 0, width, height);
		//绘制paint
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(paintColor);
		// The corner radii are half and a third of the height, using integer division.
		canvas.drawRoundRect(progressRect, height/2, height/3, paint);
	}

	/**设置绘制颜色**/
	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
		invalidate();
	}

	/**设置分值**/
	public void setScore(float score) {
		this.score = score;
		invalidate();
	}
}
