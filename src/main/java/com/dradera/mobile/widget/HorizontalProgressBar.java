/*
 * ImageView that draws a progress drawable clipped to a fraction of its width, on top of what the
 * ImageView itself draws. The drawable, an inset for the clip and a starting progress from 0 to
 * 100 come from styled attributes. setProgress and setMakeDrable change them afterward.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradera.mobile.R;

public class HorizontalProgressBar extends ImageView {

    private int progress;

    private Drawable progressDrawable;

    private int clipInset;

    public HorizontalProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attributeSet, R.styleable.HorizontalProgressBar, defStyle, 0);
        int num = ta.getIndexCount();
        // getIndex returns each attribute set on the view as its index in
        // R.styleable.HorizontalProgressBar; attributes that are not set keep their field
        // defaults.
        for (int i = 0; i < num; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    progressDrawable = ta.getDrawable(attr);
                    break;

                case 1:
                    clipInset = ta.getDimensionPixelSize(attr, 0);
                    break;

                case 2:
                    progress = ta.getInt(attr, 0);
                    break;
            }
        }
        ta.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawable spans the whole view, and the clip below decides how much of it shows.
        progressDrawable.setBounds(0, 0, getWidth(), getHeight());

        canvas.save();

        // For example, width 300 at progress 40 gives 120, and with an inset of 4 the drawable
        // shows from x 4 to 116, inset 4 from top and bottom. At progress 0, or whenever clipRight
        // does not pass the inset, nothing is drawn.
        int clipRight = (int) (getWidth() * getmProcess() / 100.0f);

        if (clipRight > clipInset) {
            canvas.clipRect(clipInset, clipInset, clipRight - clipInset, getHeight() - clipInset);
            progressDrawable.draw(canvas);
        }
        canvas.restore();
    }

    public float getmProcess() {
        return progress;
    }

    // must be num in the range of 0-100
    public void setProgress(int progress) {
        // Clamped to 0 to 100; the value is only stored and appears at the next draw.
        if (progress > 100) {
            this.progress = 100;
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
    }

    public void setMakeDrable(int id) {
        progressDrawable = getResources().getDrawable(id);
    }
}
