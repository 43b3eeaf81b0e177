/*
 * Reserves space after RecyclerView items and paints a divider drawable into it. getItemOffsets
 * adds size() pixels below each accepted item when orientation is 1, or to its right for any other
 * value. onDraw paints the shared divider into that same gap, so both rely on hasDivider and
 * size() to agree. Items without an adapter position get neither space nor divider.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawable between the items of a RecyclerView list (orientation 1 vertical, 0
 * horizontal); after the last item only when drawLast is true.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final boolean drawLast;
    private Drawable divider = new ColorDrawable(0xffe5e5e5);

    public DividerItemDecoration(Context context, int orientation, boolean drawLast) {
        this.orientation = orientation;
        this.drawLast = drawLast;
    }

    /**
     * A null drawable is ignored, so divider is never null.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            divider = drawable;
        }
    }

    /**
     * The thickness is the drawable's intrinsic height for vertical lists and its width otherwise.
     * A drawable with no positive intrinsic size, such as the default colour drawable, gets 1
     * pixel.
     */
    private int size() {
        int size = orientation == 1 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Without drawLast the final item is skipped: with 5 items, only positions 0 to 3 get a
        // divider.
        return position != RecyclerView.NO_POSITION && (drawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Clearing the rect matters because RecyclerView reuses it between items.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Adding the child's translation keeps the divider attached to an item that is being
            // animated.
            int tx = Math.round(child.getTranslationX()), ty = Math.round(child.getTranslationY());
            if (orientation == 1) {
                int top = child.getBottom() + ty;
                // The divider spans the parent's width inside its padding and starts right under
                // the child.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + tx;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
