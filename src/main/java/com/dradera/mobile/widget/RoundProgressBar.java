/*
 * Draws a circular progress ring: a full circle in the first color and, over it, an arc in the
 * second color whose sweep equals the progress value in degrees. Colors, stroke width and progress
 * come from styled attributes, and two setters change progress and second color afterwards.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradera.mobile.R;

/**
 * 自定义控件 - 带背景的进度条
 */

public class RoundProgressBar extends View {
    private Paint paint;
    /**
     * 第一颜色（圆环颜色）
     */
    private int firstColor;
    /**
     * 第二颜色（圆环进度颜色）
     */
    private int secondColor;
    /**
     * 圆环宽度
     */
    private int strokeWidth;
    /**
     * 进度
     */
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }


    /**
     * 注意this(context, attrs, 0)
     * <p/>
     * defStyle 如果你的主题style中定义了相应的值，那么可以优先使用
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar, defStyle, 0);
        // Only attributes actually set in XML or the style are visited, so absent ones leave their
        // field at zero.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0: // stroke width
                    strokeWidth = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    4, getResources().getDisplayMetrics()));
                    break;
                case 1: // first color
                    firstColor = a.getColor(attr, 0xFF252932);
                    break;
                case 2: // progress
                    progress = a.getInt(attr, 0);
                    break;
                case 3: // second color
                    secondColor = a.getColor(attr, 0xFFE8BF5E);
                    break;
            }
        }
        a.recycle();
        paint = new Paint();

    }

    /**
     * Only stores the value; the ring shows it on the next redraw, and the same holds for
     * setSecondColor.
     */
    public void setmProgress(int mProgress) {
        this.progress = mProgress;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both centre coordinates use half the width, so the ring expects a view at least as tall
        // as it is wide. The radius is pulled in by half the stroke so the stroke stays inside:
        // width 100 and stroke 10 give centre 50 and radius 45.
        int mwidth = getWidth() / 2;
        int radius = mwidth - (strokeWidth / 2);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(mwidth - radius, mwidth
                - radius, mwidth + radius, mwidth + radius);
        paint.setColor(firstColor);
        canvas.drawCircle(mwidth, mwidth, radius, paint);

        paint.setColor(secondColor);
        // The arc starts 45 degrees counter-clockwise from the 3 o'clock position and sweeps
        // clockwise by progress degrees, so 360 draws the full ring.
        float angle = -45f;
        canvas.drawArc(oval, angle, progress, false, paint); //根据进度画圆弧

    }

}
