/*
 * Reuses the counselor dialog's shape for the unlock-frozen prompt, with its own layout and
 * message view. Its initView override replaces the parent's. Its setCallback takes a
 * ButtonCallback, so it overloads the parent's setCallback rather than overriding it. setMessage2
 * and this setCallback are the members wired to this layout.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;

public class UnlockFrozenDialog extends DialCounselorDialog {

    private Button leftButton;
    private Button rightButton;
    private ButtonCallback callback2;
    private TextView messageView2;

    public UnlockFrozenDialog(Activity context) {

        // The parent constructor already runs this class's initView by dynamic dispatch. The call
        // below then inflates and wires the layout a second time, and that second set of views is
        // the one shown.
        super(context);

        initView(context);

        setCancelable(true);
    }

    @Override
    public void initView(Context context) {

        View view = View.inflate(context, R.layout.dialog_unlock_frozen, null);
        this.setContentView(view);

        // Looked up through the dialog rather than the inflated view; after setContentView both
        // return the same view.
        messageView2 = (TextView) findViewById(R.id.message);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // callback2 is read at click time, so it can be set after construction; with none
                // set, the tap is only logged.
                if (null == callback2) {

                    Log.i("DialogUnlockFrozen", "LeftButtonListener == null");
                } else {

                    Log.i("DialogUnlockFrozen", "LeftButtonListener.onClickButtonCallBack()");
                    callback2.onClickButtonCallBack();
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

    public void setCallback(ButtonCallback callback) {

        this.callback2 = callback;
    }

    public void setMessage2(String message) {
        messageView2.setText(message);
    }

    public interface ButtonCallback {

        void onClickButtonCallBack();
    }
}
