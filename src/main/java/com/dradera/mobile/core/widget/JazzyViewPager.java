/*
 * A ViewPager whose RotateDown effect tilts pages through a page transformer, and which keeps a
 * position-to-view map for callers; the map holds only what setViewForPosition puts in and
 * removeViewForPosition takes out.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager with a page transition effect, which keeps the view it shows for each position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, RotateDown
    }

    private static final float ROT_MAX = 15.0f;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.RotateDown) {
            // Pages swing around their bottom centre, tilting as they leave the middle.
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(page.getWidth() * 0.5f);
                    page.setPivotY(page.getHeight());
                    // Position is clamped to -1..1, so the tilt peaks at 15 degrees a full page
                    // from centre: at 0.5 the page turns 7.5 degrees, and pages further out stay
                    // at 15.
                    page.setRotation(ROT_MAX * Math.max(-1f, Math.min(1f, position)));
                }
            });
        } else {
            // Any effect other than RotateDown removes the transformer, leaving plain sliding.
            setPageTransformer(false, null);
        }
    }

    public void setViewForPosition(View view, int position) {
        mViews.put(position, view);
    }

    public View findViewFromPosition(int position) {
        return mViews.get(position);
    }

    public void removeViewForPosition(int position) {
        mViews.remove(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
