/*
 * A message dialog with a title, a message and two buttons. The right button always dismisses. The
 * left button calls the registered listener, or only logs when none is set, and never dismisses on
 * its own.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 功能描述:说明对话框
 */
public class InstructionDialog extends Dialog {

    private TextView titleView, messageView;
    private Button leftButton, rightButton;
    private OnLeftButtonClickListener mConfirmListener;

    public InstructionDialog(Context context) {
        super(context, R.style.simpleDialog);
        initView(context);
        // Set after initView, so the back key can close the dialog.
        setCancelable(true);
    }

    public void initView(Context context) {
        // Title, message and buttons are all looked up by id within this inflated view.
        View view = View.inflate(context, R.layout.dialog_dial_counselor, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.message);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmListener == null) {
                    Log.i("InstructionDialog", "LeftButtonListener == null");
                } else {
                    Log.i("InstructionDialog", "LeftButtonListener.onClickButtonCallBack()");
                    // The listener must dismiss the dialog itself if the left button should close
                    // it.
                    mConfirmListener.onClickConfirmButtonCallBack();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setLeftButtonListener(OnLeftButtonClickListener listener) {
        mConfirmListener = listener;
    }

    public static interface OnLeftButtonClickListener {
        public void onClickConfirmButtonCallBack();
    }
}
