/*
 * Shows an instruction text with a single acknowledge button that closes the dialog; touching
 * outside closes it as well. The text is supplied after construction through setInstruction, since
 * the layout and views are built in the constructor.
 */
package com.dradera.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 自动续保说明 弹出框
 */
public class AutoRenewalDialog extends Dialog {


    Button knowButton;
    TextView instructionView;


    public AutoRenewalDialog(Activity context) {

        super(context, R.style.simpleDialog);
        initView(context);

        setCanceledOnTouchOutside(true);
    }

    private void initView(Context context) {

        View v = View.inflate(context, R.layout.auto_renewal_dialog, null);

        this.setContentView(v);

        knowButton = (Button) v.findViewById(R.id.bt_know);

        instructionView = (TextView) v.findViewById(R.id.renewal_instruction);

        knowButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Can be called any time after construction, because initView has already looked up the
     * instruction view.
     */
    public void setInstruction(String text) {

        instructionView.setText(text);
    }


}
