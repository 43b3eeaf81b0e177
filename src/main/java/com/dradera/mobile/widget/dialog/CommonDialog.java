/*
 * Shows a DialogFragment whose layout id and binding callback are plain fields filled in before
 * show(), not fragment arguments. onCreateView inflates the layout and hands it to the callback,
 * and onStart clears the window background.
 */
package com.dradera.mobile.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog fragment showing one layout with a transparent frame; DialogBuilder creates it.
 */
public class CommonDialog extends DialogFragment {

    /**
     * Zero means there is no layout: the fragment then dismisses itself in onCreate and creates no
     * view.
     */
    int layoutId;
    DialogCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its builder: there is nothing to show.
        if (layoutId == 0) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title feature must be requested before the dialog's content is set, which
            // happens only after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, container, false);
        if (callback != null) {
            callback.convertView(new DialogViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done in onStart, when the dialog's window exists, so only the inflated layout's own
            // background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
