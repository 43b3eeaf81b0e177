/*
 * Shows a confirmation dialog for deleting collected items or footprints, with a message set by
 * setMessage. Here the left button confirms: it calls the callback from setCallback and leaves the
 * dialog open, while the right button only dismisses. This is the reverse of the clear-history
 * dialog's button order, so the layout and the callers must agree on which side confirms.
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
 * 删除收藏和足迹对话框
 */
public class DeleteCollectZujiDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    private DeleteCollectZujiCallback callback;
    private TextView messageView;

    public DeleteCollectZujiDialog(Activity context) {
        super(context, R.style.simpleDialog);

        initView(context);

        setCancelable(true);
    }


    public void initView(Context context) {

        View v = View.inflate(context, R.layout.dialog_delete_collect_or_zuji, null);
        this.setContentView(v);

        messageView = (TextView) v.findViewById(R.id.message);
        leftButton = (Button) v.findViewById(R.id.bt_left);
        rightButton = (Button) v.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The callback is read when clicked, so it can be set after construction; without
                // one the tap is only logged.
                if (null == callback) {

                    Log.i("DialogDeleteCollectorZuji", "LeftButtonListener == null");
                } else {

                    Log.i("DialogDeleteCollectorZuji", "LeftButtonListener.onClickButtonCallBack()");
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

    public void setCallback(DeleteCollectZujiCallback callback) {

        this.callback = callback;
    }


    /**
     * Relies on initView having found the message view, which the constructor does before
     * returning.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public interface DeleteCollectZujiCallback {

        void onClickButtonCallBack();
    }
}
