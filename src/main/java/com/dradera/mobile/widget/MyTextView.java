package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shifts its text to remove the gap between the font's top and ascent.
 */
public class MyTextView extends TextView {

	private boolean adjustBaseline = true;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	Paint.FontMetricsInt fontMetrics;

	@Override
	protected void onDraw(Canvas canvas) {
		if (adjustBaseline) {
			// Metrics are read once, at the first draw, and reused afterwards.
			if (fontMetrics == null) {
				fontMetrics = new Paint.FontMetricsInt();
				TextPaint paint = getPaint();
				paint.getFontMetricsInt(fontMetrics);
			}

			// move the text up by the extra space above the ascent
			canvas.translate(0, fontMetrics.top - fontMetrics.ascent);
		}

		super.onDraw(canvas);
	}

}
