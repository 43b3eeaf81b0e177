/*
 * An instruction dialog with one skip button. The skip button calls the skip listener, which by
 * default dismisses the dialog; create swaps in a caller's listener. A key listener consumes
 * back-key events with a repeat count of zero.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;

public class MobileBindInstruction extends Dialog{

    Button skipButton;

    OnSkipListener skipListener;

    public MobileBindInstruction(Context context) {
        super(context, R.style.simpleDialog);
        initView(context);
        setCancelable(true);
        // The click handler reads skipListener at tap time, so setting it after initView still
        // takes effect.
        skipListener = new OnSkipListener() {
            @Override
            public void onSkip(MobileBindInstruction dialog) {
                dialog.dismiss();
            }
        };

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The down and up events of a single back press both have a repeat count of zero.
                // Both are consumed, so back does not close the dialog despite
                // setCancelable(true); only auto-repeated events pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.mobile_bind_instruction, null);
        setContentView(view);
        skipButton = (Button) view.findViewById(R.id.bt_skip);

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipListener.onSkip(MobileBindInstruction.this);
            }
        });
    }

    public static MobileBindInstruction create(Context context, OnSkipListener listener) {
        MobileBindInstruction dialog = new MobileBindInstruction(context);
        // This replaces the default dismissing listener, so the given listener must dismiss the
        // dialog if skip should close it.
        dialog.skipListener = listener;
        return dialog;
    }

    public static interface OnSkipListener {
        void onSkip(MobileBindInstruction dialog);
    }
}
