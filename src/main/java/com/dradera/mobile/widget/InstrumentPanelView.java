/*
 * Custom View with the three standard constructors. onDraw only calls the superclass, so nothing
 * beyond what View itself draws, such as a background, appears.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class InstrumentPanelView extends View {
    public InstrumentPanelView(Context context) {
        super(context);
    }

    public InstrumentPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
