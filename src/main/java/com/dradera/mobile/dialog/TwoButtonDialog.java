/*
 * Builds a message dialog with left and right buttons through create, which sets the callback and
 * message on a new instance. Both buttons report to one callback with 0 for left and 1 for right.
 * The default callback just dismisses, and setCallback ignores null so that default stays. The
 * back key is swallowed, so it does not close the dialog.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.widget.ProgressWheel;

public class TwoButtonDialog extends Dialog {
    private TextView messageView;
    private ProgressWheel progressWheel;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    OnDialogButtonClickListener callback = new OnDialogButtonClickListener() {
        @Override
        public void onButtonClick(TwoButtonDialog dialog, int button) {
            dialog.dismiss();
        }
    };

    /**
     * Private so instances come from create, which also installs the callback and message.
     */
    private TwoButtonDialog(Activity activity) {
        super(activity, R.style.simpleDialog);
        initViews(activity);
        setCancelable(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A single back press sends a down and an up event, both with repeat count 0, so
                // both are consumed and the dialog is not cancelled despite setCancelable(true).
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true; // do nothing
                }
                return false;
            }
        });
    }

    private void initViews(Context context) {
        View root = View.inflate(context, R.layout.dialog_logout, null);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        messageView = (TextView) root.findViewById(android.R.id.message);
        leftButton = (Button) root.findViewById(R.id.bt_left);
        rightButton = (Button) root.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onButtonClick(TwoButtonDialog.this, 0);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onButtonClick(TwoButtonDialog.this, 1);
            }
        });
        progressWheel = (ProgressWheel) root.findViewById(R.id.progressBar);
    }

    public static TwoButtonDialog create(Activity activity, String message, OnDialogButtonClickListener callback) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setCallback(callback);
        dialog.setMessage(message);
        return dialog;
    }

    public void setCallback(OnDialogButtonClickListener callback) {
        // Null keeps the current callback, so a dialog made with a null callback still dismisses
        // on either button.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void setMessage(String message) {
        // Writes to the layout's message view; with no such view the call does nothing.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Writes to the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    public interface OnDialogButtonClickListener {
        void onButtonClick(TwoButtonDialog dialog, int button);
    }

}
