/*
 * Shows a two-button message dialog whose left button hands control to a caller-supplied listener
 * and whose right button simply closes it. The constructor inflates the layout and sets the dialog
 * cancelable, so the back key also closes it. setMessage fills in the text afterwards.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;

public class QuitDialog extends Dialog{
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private OnButtonClickListener listener;

    public QuitDialog(Context context) {
        super(context, R.style.simpleDialog);
        initView(context);
        // Lets the back key close the dialog, on top of the right button.
        setCancelable(true);
    }

    public void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_quit, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.message);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button never dismisses by itself; without a listener it only logs and
                // the dialog stays open, and with one, closing is up to the callback.
                if (listener == null)
                    Log.i("QuitDialog", "LeftButtonListener == null");
                else {
                    Log.i("QuitDialog", "LeftButtonListener.onClickButtonCallBack()");
                    listener.onClickButtonCallBack();
                }
            }
        });

        // The right button is the plain way out and always just dismisses.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Works only after construction, since messageView is assigned in initView.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public interface OnButtonClickListener {
        void onClickButtonCallBack();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
