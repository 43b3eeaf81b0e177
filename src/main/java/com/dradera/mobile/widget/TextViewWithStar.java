/*
 * Draws a red asterisk in front of a TextView's text. It widens the left padding when the view is
 * built, then paints the star into that space after the normal drawing, so the text itself is
 * unchanged.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView marking a required field: a red "*" is drawn before its text (in extra left padding,
 * so getText() stays the plain text).
 */
public class TextViewWithStar extends TextView {

    private static final String STAR = "*";
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextViewWithStar(Context context) {
        this(context, null);
    }

    public TextViewWithStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starPaint.setColor(Color.RED);
        starPaint.setTextSize(getTextSize());
        // Adds the width of "* " rounded up, so the star and one space fit before the text.
        setPadding(getPaddingLeft() + (int) Math.ceil(starPaint.measureText(STAR + " ")), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int baseline = getLayout() != null ? getExtendedPaddingTop() + getLayout().getLineBaseline(0) : getBaseline();
        // Adding getScrollX() cancels the canvas's scroll shift, so the star stays put while the
        // text scrolls sideways.
        canvas.drawText(STAR, getPaddingLeft() - starPaint.measureText(STAR + " ") + getScrollX(), baseline, starPaint);
    }
}
