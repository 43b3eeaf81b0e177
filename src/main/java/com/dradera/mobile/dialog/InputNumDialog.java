/*
 * A dialog with a number input field, a unit label, and cancel and confirm buttons. Cancel
 * dismisses. Confirm calls the confirm listener if one is set and otherwise only logs; in neither
 * case does confirm close the dialog. Each show asks for the soft keyboard to stay visible.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.R;

public class InputNumDialog extends Dialog {

    TextView minUnitView;

    Context context;

    EditText inputDays;

    private OnConfirmListener confirmListener;

    public InputNumDialog(Context context) {
        super(context, R.style.simpleDialog);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        //设置布局
        View view = View.inflate(context, R.layout.dialog_input_days, null);
        setContentView(view);

        // These lookups search the dialog's content, so they must come after setContentView.
        inputDays = (EditText) findViewById(R.id.Input_days);
        minUnitView = (TextView) findViewById(R.id.input_min_unit);
        final Button cancel = (Button) findViewById(R.id.bt_cancel);
        final Button confirm = (Button) findViewById(R.id.bt_confirm);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open, so the listener decides whether to dismiss it.
                if (confirmListener == null) {
                    Log.i("InputNumDialog", "mConfirmListener == null");
                } else {
                    confirmListener.onConfirm();
                    Log.i("InputNumDialog", "mConfirmListener.onClickButtonCallBack()");
                }
            }
        });
        this.setCanceledOnTouchOutside(true);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void show() {
        super.show();
        // Applied on every show, so the keyboard is requested each time the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
