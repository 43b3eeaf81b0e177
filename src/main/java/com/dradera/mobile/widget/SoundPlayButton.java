/*
 * Draws a round play/pause button with a progress ring. setPlaying, setProgress and resetState
 * only update state and invalidate. onDraw builds everything from the current size, the playing
 * flag and the progress. The button measures itself at 36dp when the parent allows it.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round voice button: a play mark when idle, a pause mark while playing, and a ring that fills
 * with the playing progress (0 to 100).
 */
public class SoundPlayButton extends View {

    private static final int COLOR = 0xff2b8ce6;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean playing;
    private int progress;

    public SoundPlayButton(Context context) {
        this(context, null);
    }

    public SoundPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0x332b8ce6);
        // Copies the ring's stroke style and width, so only the colour differs.
        progressPaint.set(ringPaint);
        progressPaint.setColor(COLOR);
        markPaint.setColor(COLOR);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setProgress(int progress) {
        // Values are clamped: 150 gives a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Back to idle: not playing, no progress. */
    public void resetState() {
        playing = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * density);
        // resolveSize keeps 36dp unless the parent's spec demands an exact or smaller size.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Subtracting the full stroke width keeps the ring and the arc inside the view.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        // The arc starts at the top and sweeps clockwise 3.6 degrees per percent, so progress 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
        // The marks scale with the ring; m is half the mark's height.
        float m = r * 0.4f;
        if (playing) {
            // Draws two bars, each 2m/3 wide, with a 2m/3 gap centred on cx.
            canvas.drawRect(cx - m, cy - m, cx - m / 3, cy + m, markPaint);
            canvas.drawRect(cx + m / 3, cy - m, cx + m, cy + m, markPaint);
        } else {
            Path triangle = new Path();
            // Draws a right-pointing triangle from 0.7m left of centre to a tip m right of centre,
            // reaching m above and below.
            triangle.moveTo(cx - m * 0.7f, cy - m);
            triangle.lineTo(cx + m, cy);
            triangle.lineTo(cx - m * 0.7f, cy + m);
            triangle.close();
            canvas.drawPath(triangle, markPaint);
        }
    }
}
