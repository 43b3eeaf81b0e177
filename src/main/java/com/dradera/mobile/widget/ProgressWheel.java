/*
 * Draws a rotating quarter arc while spinning is set. Each onDraw paints the arc at the current
 * angle, advances the angle by DEGREES_PER_FRAME and posts the next frame, so the animation runs
 * as a self-renewing draw loop. stopSpinning resets the angle, and the next draw returns without
 * posting, which ends the loop.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something loads: startSpinning() turns it, stopSpinning() halts it.
 */
public class ProgressWheel extends View {

    private static final int BAR_LENGTH = 90;
    private static final int DEGREES_PER_FRAME = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        // Insetting by half the stroke width keeps the whole stroke inside the padded area.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Subtracting 90 puts angle 0 at the top; the arc covers BAR_LENGTH degrees clockwise from
        // there.
        canvas.drawArc(bounds, angle - 90, BAR_LENGTH, false, paint);
        // At 6 degrees per frame a full turn takes 60 frames.
        angle = (angle + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
