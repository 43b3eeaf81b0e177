/*
 * Shows a two-button confirmation for clearing history. The left button only closes the dialog.
 * The right one forwards the click to the callback from setCallback and leaves the dialog open, so
 * closing it is left to the callback.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;

/**
 * 删除历史纪录对话框
 */
public class ClearHistoryDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    private ClearHistoryCallback callback;


    public ClearHistoryDialog(Activity context) {
        super(context, R.style.simpleDialog);

        initView(context);

        setCancelable(true);
    }

    public void initView(Context context) {

        View v = View.inflate(context, R.layout.dialog_clear_history, null);
        this.setContentView(v);

        leftButton = (Button) v.findViewById(R.id.bt_left);
        rightButton = (Button) v.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read at click time, so setCallback may come after construction; with no callback
                // the click is only logged.
                if (null == callback) {

                    Log.i("ClearHistoryDialog", "LeftButtonListener == null");
                } else {

                    Log.i("ClearHistoryDialog", "LeftButtonListener.onClickButtonCallBack()");
                    callback.onClickButtonCallBack();
                }
            }
        });

    }

    public void setCallback(ClearHistoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Fired by the right button only; it takes no arguments, so the caller keeps whatever context
     * it needs itself.
     */
    public interface ClearHistoryCallback {

        void onClickButtonCallBack();
    }
}
