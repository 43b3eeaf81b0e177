/*
 * Shows a two-button dialog for calling a counselor, with message text from setMessage. The left
 * button passes the click to the callback without closing, and the right button dismisses.
 * initView is public and non-final and the constructor calls it, so a subclass override replaces
 * this layout and wiring entirely.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 拨打顾问电话对话框
 */
public class DialCounselorDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    private DialCounselorCallback callback;
    private TextView messageView;
    private TextView titleView;

    public DialCounselorDialog(Activity context) {
        super(context, R.style.simpleDialog);

        initView(context);

        setCancelable(true);
    }

    /**
     * The constructor calls whichever version the runtime class defines. When a subclass overrides
     * this without calling super, the fields assigned here stay null.
     */
    public void initView(Context context) {

        View v = View.inflate(context, R.layout.dialog_dial_counselor, null);
        this.setContentView(v);

        titleView = (TextView) v.findViewById(R.id.tv_title);
        messageView = (TextView) v.findViewById(R.id.message);
        leftButton = (Button) v.findViewById(R.id.bt_left);
        rightButton = (Button) v.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read at click time, so setCallback may follow construction; with no callback the
                // click is only logged.
                if (null == callback) {

                    Log.i("DialDialog", "LeftButtonListener == null");
                } else {

                    Log.i("DialDialog", "LeftButtonListener.onClickButtonCallBack()");
                    callback.onClickButtonCallBack();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    public void setMessage(String message) {

        // Writes to the message view found by this class's initView.
        messageView.setText(message);
    }


    public void setCallback(DialCounselorCallback callback) {

        this.callback = callback;
    }

    public interface DialCounselorCallback {

        void onClickButtonCallBack();
    }
}
