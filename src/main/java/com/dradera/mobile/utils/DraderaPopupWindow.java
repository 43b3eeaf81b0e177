package com.dradera.mobile.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose full-height drop-down ends at the bottom of the screen below its anchor
 * (from Android 7 a MATCH_PARENT popup shown as a drop-down otherwise covers the whole window).
 */
public class DraderaPopupWindow extends PopupWindow {

    private final Activity activity;
    private final int requestedHeight;

    public DraderaPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
        this.requestedHeight = height;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && requestedHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            setHeight(visible.bottom - location[1] - anchor.getHeight());
        }
        super.showAsDropDown(anchor);
    }
}
