/*
 * Draws a round gauge: water clipped to a circle with a sine-wave surface at the setProgress
 * level, an outline, and the percentage centred as text. While the level is strictly between 0 and
 * 100 and the view is shown, each draw advances the wave's phase and schedules another draw 50 ms
 * later, which animates the surface.
 */
package com.dradera.mobile.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with moving water up to a percentage, the percentage written in the middle.
 */
public class WaveView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private final float density;
    private int progress;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xff2b8ce6);
        wavePaint.setColor(0x992b8ce6);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /** The water level in percent (clamped to 0..100). */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 dp is only the preferred size; resolveSize gives way to exact or smaller limits from
        // the parent.
        int size = (int) (80 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius leaves the whole stroke width free inside the smaller half-side.
        float r = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // The water top is measured up from the bottom of the circle: 0% gives cy + r, 50% gives
        // cy, and 100% gives cy - r.
        float level = cy + r - 2 * r * progress / 100f;
        // An empty or full gauge gets a flat surface and therefore no animation.
        float amplitude = progress > 0 && progress < 100 ? r * 0.06f : 0;
        wave.reset();
        wave.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 2) {
            // The angle runs from -2π to 2π across the diameter, which gives two full waves,
            // sampled every 2 px. The path is then closed along the bottom and clipped to the
            // circle.
            wave.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / r * Math.PI * 2 + phase));
        }
        wave.lineTo(cx + r, cy + r);
        wave.close();
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, borderPaint);
        // Ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // centres the text; for example, ascent -13 and descent 3 put it at cy + 5.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        if (amplitude > 0 && isShown()) {
            phase += 0.15f;
            postInvalidateDelayed(50);
        }
    }
}
