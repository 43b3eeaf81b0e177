/*
 * Shows a two-button dialog for ending a session, built through the static create method with a
 * listener that receives the clicked button's index. Until a listener is supplied, a default one
 * dismisses the dialog on either button. A key listener consumes the back key, so the buttons are
 * the way out of the dialog.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;
import com.dradera.mobile.widget.ProgressWheel;

/**
 * 结束会话对话框
 */
public class ClearSessionDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    /**
     * Default handler: either button just dismisses. setListener replaces it only with a non-null
     * listener, so this field never holds null.
     */
    ClearSessionListener listener = new ClearSessionListener() {
        @Override
        public void onButtonClick(ClearSessionDialog dialog, int index) {
            dialog.dismiss();
        }
    };
    private ProgressWheel progressWheel;


    private ClearSessionDialog(Activity context) {
        super(context, R.style.simpleDialog);

        initView(context);

        setCancelable(true);
        // Returning true for back-key events with a repeat count of 0 consumes them before the
        // dialog's own back handling, despite setCancelable(true).
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
            }
        });
    }

    private void initView(Context context) {

        View v = View.inflate(context, R.layout.dialog_clear_session, null);
        this.setContentView(v);

        leftButton = (Button) v.findViewById(R.id.bt_left);
        rightButton = (Button) v.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 0 is the left button and 1 the right one; the listener branches on this
                // value.
                listener.onButtonClick(ClearSessionDialog.this, 0);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onButtonClick(ClearSessionDialog.this, 1);
            }
        });

        progressWheel = (ProgressWheel) v.findViewById(R.id.progressBar);
    }

    /**
     * The only way to build the dialog, since the constructor is private; a null listener keeps
     * the default dismissing handler.
     */
    public static ClearSessionDialog create(Activity context, ClearSessionListener listener) {
        ClearSessionDialog dialog = new ClearSessionDialog(context);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(ClearSessionListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    public interface ClearSessionListener {
        void onButtonClick(ClearSessionDialog dialog, int witch);
    }
}
