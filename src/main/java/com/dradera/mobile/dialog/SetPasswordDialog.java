/*
 * Asks a member who has no password to set one, using the dialog_set_password layout. Its two
 * buttons only forward taps: bt_left to OnButtonClickListener and bt_right to
 * OnRightButtonClickListener. Neither click handler dismisses the dialog itself, and a tap before
 * its listener is set does nothing.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dradera.mobile.R;

/**
 * Offers a member without a password to set one: the left button goes to set it, the right one
 * declines.
 */
public class SetPasswordDialog extends Dialog {

    /**
     * Both listeners are read when a click happens, so they can be set or replaced after the
     * dialog is built.
     */
    private OnButtonClickListener buttonListener;
    private OnRightButtonClickListener rightListener;

    public SetPasswordDialog(Activity context) {
        super(context, R.style.simpleDialog);
        View v = View.inflate(context, R.layout.dialog_set_password, null);
        setContentView(v);
        v.findViewById(R.id.bt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonListener != null) buttonListener.onClickButtonCallBack();
            }
        });
        v.findViewById(R.id.bt_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightListener != null) rightListener.onClickRightButtonCallBack();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        rightListener = listener;
    }

    public interface OnButtonClickListener {
        void onClickButtonCallBack();
    }

    public interface OnRightButtonClickListener {
        void onClickRightButtonCallBack();
    }
}
