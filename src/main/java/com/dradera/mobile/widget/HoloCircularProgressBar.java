/*
 * Gauge-style progress view. It draws a background bitmap, then a stroked 224-degree track
 * starting at 158 degrees (clockwise from three o'clock, so the gap sits at the bottom), then a
 * progress arc over that track, then an arrow bitmap rotated to the current progress. The
 * constructor applies styled attributes through the setters, builds the paints and loads both
 * bitmaps. onMeasure forces a square size and derives the radius, arc bounds and centre that
 * onDraw uses. Progress is a fraction of the track; it can be set directly, animated through the
 * "progress" property, or saved and restored along with the marker and colour settings.
 */
package com.dradera.mobile.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;

public class HoloCircularProgressBar extends View {
	private static final String TAG = HoloCircularProgressBar.class.getSimpleName();
	private final RectF arcBounds = new RectF();
	private final RectF markerBounds = new RectF();
	private Paint backgroundPaint = new Paint();
	private int wheelSize = 10;
	private int gravity = Gravity.CENTER;
	private int progressBackgroundColor;
	private int progressColor;
	private Paint progressPaint;
	private float centerX;
	private float centerY;
	private int offsetX = 0;
	private int offsetY = 0;
	private float radius;
	/**
	 * True only while the constructor runs, so setProgress skips invalidate during setup.
	 */
	private boolean initializing = true;
	private boolean markerEnabled = false;
	private boolean thumbEnabled = true;
	private float markerProgress = 0.0F;
	private float markerX;
	private float markerY;
	/**
	 * Set when a progress above 1 wraps; onDraw then drops the background arc and paints the whole
	 * track in the progress colour.
	 */
	private boolean overflow = false;
	private float progress = .3f;
	private Paint innerPaint;
	private Paint fillPaint = new Paint();
	private ObjectAnimator animator;
	private int thumbSize = 20;
	private final int thumbInset = 22;
	private final Bitmap backgroundBitmap;
	private final Bitmap arrowBitmap;

	/**
	 * A progress p maps to a sweep of 224 * p, so 0.5 gives 112 degrees and puts the arrow at 270,
	 * straight up.
	 */
	private final int startAngle = 158;
	private final int sweepAngle = 224;
	/**
	 * Fixed number of pixels subtracted from the radius in onMeasure, whatever the view size.
	 */
	private final int radiusPadding = 100;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by index into R.styleable.HoloCircularProgressBar and applied
		// through the public setters, so the paints are rebuilt as the values arrive.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar, defStyle, 0);
		if (array != null) {
			try {
				int progressColor = array.getColor(5, Color.CYAN);
				setProgressColor(progressColor);
				int progressBackgroundColor = array.getColor(4, Color.GREEN);
				setProgressBackgroundColor(progressBackgroundColor);
				float progress = array.getFloat(1, 0);
				setProgress(progress);
				float markerProgress = array.getFloat(2, 0);
				setMarkerProgress(markerProgress);
				int wheelSize = (int) array.getDimension(6, 10);
				setWheelSize(wheelSize);
				boolean thumbEnabled = array.getBoolean(7, true);
				setThumbEnabled(thumbEnabled);
				// setMarkerProgress above always turns the marker on, so this later attribute is
				// what can switch it back off.
				boolean markerEnabled = array.getBoolean(3, true);
				setMarkerEnabled(markerEnabled);
				gravity = array.getInt(0, Gravity.CENTER);
			} finally {
				array.recycle();
			}
		}
		// Computed after the attributes are read, so it follows the styled wheel size: a wheel of
		// 10 gives a 20px thumb.
		thumbSize = wheelSize * 2;
		initBackgroundPaint();
		initInnerPaint();
		initProgressPaints();
		//       初始化背景图片
		backgroundBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.bg_instrument_panel)).getBitmap();
		//       初始化箭头图片
		arrowBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_instrument_arrow)).getBitmap();

		initializing = false;
	}

	@SuppressLint("NewApi")
	private void computeOffsets(int offsetX, int offsetY) {
		int computedGravity = gravity;
		// getAbsoluteGravity resolves START and END against the layout direction, which is only
		// available from API 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			computedGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
		}

		int horizontalGravity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? computedGravity & Gravity.HORIZONTAL_GRAVITY_MASK : computedGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		// Leftover space is split by gravity: nothing for LEFT, all of it for RIGHT, half
		// otherwise, so 100px spare with CENTER gives an offset of 50.
		switch (horizontalGravity) {
			case Gravity.LEFT:
				this.offsetX = 0;
				break;
			case Gravity.RIGHT:
				this.offsetX = offsetX;
				break;
			default:
				this.offsetX = offsetX / 2;
				break;
		}

		int verticalGravity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? computedGravity & Gravity.VERTICAL_GRAVITY_MASK : computedGravity & Gravity.VERTICAL_GRAVITY_MASK;
		switch (verticalGravity) {
			case Gravity.TOP:
				this.offsetY = 0;
				break;
			case Gravity.BOTTOM:
				this.offsetY = offsetY;
				break;
			default:
				this.offsetY = offsetY / 2;
				break;
		}
	}

	public int getCircleStrokeWidth() {
		return this.wheelSize;
	}

	private float getCurrentRotation() {
		return (float) sweepAngle * progress;
	}

	public float getMarkerProgress() {
		return markerProgress;
	}

	private float getMarkerRotation() {
		return (float) sweepAngle * markerProgress;
	}

	public float getProgress() {
		return this.progress;
	}

	public int getProgressColor() {
		return this.progressColor;
	}

	public boolean isMarkerEnabled() {
		return this.markerEnabled;
	}

	public boolean isThumbEnabled() {
		return this.thumbEnabled;
	}

	/**
	 * 绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制background和指针刻度
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);

		canvas.translate(this.centerX, this.centerY);
		float currentRotation = getCurrentRotation();
		if (!overflow) {
			canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, this.backgroundPaint);
		}
		// With overflow the progress arc covers all 224 degrees; otherwise it sweeps 224 *
		// progress over the background arc.
		canvas.drawArc(this.arcBounds, startAngle, overflow ? sweepAngle : currentRotation, false, progressPaint);
		//绘制指针图片
		if (isThumbEnabled()) {
			canvas.save();
			// Rotating by startAngle plus the progress angle brings the marker point (radius, 0)
			// onto the end of the arc, and the extra 90 degrees about that point gives the arrow
			// bitmap a further quarter turn before it is drawn.
			canvas.rotate(currentRotation + startAngle);
			canvas.rotate(90, markerX, markerY);
			// The bitmap is offset by two thirds of its size using integer arithmetic, so a
			// 30px-wide arrow shifts left by 20px.
			canvas.drawBitmap(arrowBitmap, markerX - arrowBitmap.getWidth() / 3 * 2, markerY - arrowBitmap.getHeight() / 3 * 2, null);
			canvas.restore();
		}
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		//processing height, created the measured dimensioni, and balancing
		if (heightMeasureSpec == 0) {
			// A spec of exactly 0 is UNSPECIFIED with size 0, and the measured width is kept as
			// the side.
			computeOffsets(0, 0);
		} else if (widthMeasureSpec == 0) {
			// With no usable width spec, the height becomes the side of the square.
			computeOffsets(0, 0);
			width = height;
		} else {
			// Otherwise the side is the smaller dimension; for example 600x800 gives a 600 square,
			// horizontal surplus 0 and vertical surplus 200.
			int sharedDimension = Math.min(height, width);
			int horizontalPadding = width - sharedDimension;
			int verticalPadding = height - sharedDimension;
			computeOffsets(horizontalPadding, verticalPadding);

			width = sharedDimension;
		}
		setMeasuredDimension(width, width);    //create the square
		float halfWidth = width * 0.5f;
		float thumbHalfHeight = thumbEnabled ? thumbSize * 0.5f * (5f / 3) : (this.markerEnabled ? this.wheelSize * 1.4f : this.wheelSize / 2f);
		float thumbHalfWidth = thumbEnabled ? thumbSize * 0.5f * (5f / 3) : (this.markerEnabled ? this.wheelSize * 1.4f : this.wheelSize / 2f);

		// The radius leaves room for the thumb or marker and the fixed padding: width 600 with
		// thumbSize 20 gives 300 - 16.67 - 0.5 - 100, about 182.8.
		this.radius = halfWidth - Math.max(thumbHalfWidth, thumbHalfHeight) - 0.5f - radiusPadding;
		this.arcBounds.set(-radius, -radius, radius, radius);
		// cos 0 and sin 0 place the marker at (radius, 0), the start direction before onDraw
		// rotates the canvas.
		markerX = (float) (radius * Math.cos(0));
		markerY = (float) (radius * Math.sin(0));
		this.centerX = halfWidth;
		this.centerY = halfWidth;
	}

	/**
	 * 恢复数据状态
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// setMarkerProgress re-enables the marker here, and the marker_visible key read below
			// then restores the saved setting.
			setProgress(bundle.getFloat("progress"));
			setMarkerProgress(bundle.getFloat("marker_progress"));

			int progressColor = bundle.getInt("progress_color");
			if (progressColor != this.progressColor) {
				this.progressColor = progressColor;
				initProgressPaints();
			}

			int progressBackgroundColor = bundle.getInt("progress_background_color");
			if (progressBackgroundColor != this.progressBackgroundColor) {
				this.progressBackgroundColor = progressBackgroundColor;
				initBackgroundPaint();
			}

			this.thumbEnabled = bundle.getBoolean("thumb_visible");
			this.markerEnabled = bundle.getBoolean("marker_visible");

			super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * 保存当前状态
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		bundle.putFloat("progress", this.progress);
		bundle.putFloat("marker_progress", this.markerProgress);
		bundle.putInt("progress_color", this.progressColor);
		bundle.putInt("progress_background_color", this.progressBackgroundColor);
		bundle.putBoolean("thumb_visible", this.thumbEnabled);
		bundle.putBoolean("marker_visible", this.markerEnabled);
		return bundle;
	}

	public void setMarkerEnabled(boolean enabled) {
		this.markerEnabled = enabled;
	}

	public void setMarkerProgress(float markerProgress) {
		this.markerEnabled = true;
		this.markerProgress = markerProgress;
	}

	public void setProgress(float progress) {
		if (progress == this.progress) {
			return;
		}
		// control progress between 0.0 to 1.0
		if (progress == 1) {
			overflow = false;
			this.progress = 1;
		} else {
			if (progress >= 1) {
				overflow = true;
			} else {
				overflow = false;
			}
			this.progress = progress % 1.0F;
		}
		if (!initializing) {
			invalidate();
		}
	}

	public void setProgressBackgroundColor(int progressBackgroundColor) {
		this.progressBackgroundColor = progressBackgroundColor;
		initInnerPaint();
		initBackgroundPaint();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		initProgressPaints();
	}

	public void setThumbEnabled(boolean enabled) {
		this.thumbEnabled = enabled;
	}

	public void setWheelSize(int dimension) {
		// Every paint takes its stroke width from this value, the inner paint at half of it.
		this.wheelSize = dimension;
		initBackgroundPaint();
		initInnerPaint();
		initProgressPaints();
	}

	private void initBackgroundPaint() {
		this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint.setColor(progressBackgroundColor);
		this.backgroundPaint.setStyle(Paint.Style.STROKE);
		this.backgroundPaint.setStrokeWidth(this.wheelSize);
		invalidate();
	}

	private void initInnerPaint() {
		this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.innerPaint.setColor(progressBackgroundColor);
		this.innerPaint.setStyle(Paint.Style.STROKE);
		this.innerPaint.setStrokeWidth(this.wheelSize / 2);
		invalidate();
	}

	private void initProgressPaints() {
		this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.progressPaint.setColor(progressColor);
		this.progressPaint.setStyle(Paint.Style.STROKE);
		this.progressPaint.setStrokeWidth(this.wheelSize);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setColor(this.progressColor);
		this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.fillPaint.setStrokeWidth(this.wheelSize);
		invalidate();
	}

	public void setProgressWithAnimate(float progress) {
		// Animates over 2000 ms from the current progress to the target.
		animateProgress(this, null, progress, 2000);
	}

	private void animateProgress(final HoloCircularProgressBar target, Animator.AnimatorListener listener, final float v, int duration) {
		// ObjectAnimator drives the "progress" property through setProgress and, given a single
		// value, reads the start value from getProgress.
		animator = ObjectAnimator.ofFloat(target, "progress", v);
		animator.setDuration(duration);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Reapplies the target at the end so the stored progress is exactly v.
				target.setProgress(v);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				//在这个方法中可以拿到运动变化的值v
				setProgress((Float) animation.getAnimatedValue());
				// Shows the animated value as a truncated whole percentage, so 0.456 reads as 45.
				if (progressText != null) {
					progressText.setText("" + (int) ((Float) animation.getAnimatedValue() * 100));
					progressText.invalidate();
				}
			}
		});
		// The marker moves to the target before the animation starts, which also enables it.
		target.setMarkerProgress(v);
		animator.start();
	}

	/**
	 * Optional label updated on each animation frame; while it is null, no text is updated.
	 */
	TextView progressText;

	public void setProgressTextView(TextView curentTextView) {
		this.progressText = curentTextView;
	}
}
