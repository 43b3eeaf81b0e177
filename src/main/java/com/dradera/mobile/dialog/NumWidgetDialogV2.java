/*
 * Works like the decimal number dialog but keeps whole numbers, with limits taken from a
 * RestrictDictionary. Confirm parses the text, cuts it to an int and checks it against the
 * minimum, the maximum and the step. An accepted value goes to the listener and the dialog closes.
 * A rejected value turns the hint red until the next edit, and text that cannot be parsed gives a
 * toast. setRestrictDictionary must come after construction, because it writes into views that
 * initView inflated.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictDictionary;

public class NumWidgetDialogV2 extends Dialog{
    /**
     * While null, no range or step check runs and any parsable number is accepted.
     */
    RestrictDictionary restrictDictionary;
    OnNumSetListener listener;

    public NumWidgetDialogV2(Context context) {
        super(context, R.style.simpleDialog);
        initView(context);
    }

    private void initView(final Context context) {
        setContentView(View.inflate(context, R.layout.dialog_num_widget, null));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        final EditText editText = (EditText) findViewById(R.id.et_num);
        Button btnSure = (Button) findViewById(R.id.btn_sure);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cast drops the fraction, so typing 12.9 is checked and reported as 12.
                    int d = (int)Double.parseDouble(editText.getText().toString());
                    // Passes only values within [min, max] that divide evenly by the step; with
                    // step 5, min 0 and max 100, 15 is accepted and 17 turns the hint red.
                    if (restrictDictionary != null
                            && (d > restrictDictionary.getMaxValue() || d < restrictDictionary.getMinValue()
                            || d % restrictDictionary.getStepValue() != 0)) {
                        showErrorRemark();
                    } else {
                        if (listener != null) {
                            listener.onNumSelected(d);
                        }
                        dismiss();
                    }
                } catch (Exception e) {
                    // Reached for empty or non-numeric text, or for any other exception thrown
                    // inside the try block.
                    Toast.makeText(context, R.string.input_num, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each edit returns the hint to grey, so the red state lasts only until the user changes
        // the value.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                resetRemarkColor();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    /**
     * Expects a non-null dictionary; the hint shows only the maximum and the step, each with the
     * unit text appended, read from the raw max and step fields.
     */
    public void setRestrictDictionary(RestrictDictionary restrictDictionary) {
        this.restrictDictionary = restrictDictionary;
        final TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        final TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvRemark.setVisibility(View.VISIBLE);
        tvUnit.setVisibility(View.VISIBLE);
        tvUnit.setText(restrictDictionary.getUnitText());
        tvRemark.setText(getContext().getString(R.string.num_widget_dialog_remark_v2,
                restrictDictionary.max + restrictDictionary.getUnitText(),
                restrictDictionary.step + restrictDictionary.getUnitText()));
    }

    public void showErrorRemark() {
        final TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRemark.setTextColor(getContext().getResources().getColor(R.color.app_red_new));
    }

    public void resetRemarkColor() {
        final TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRemark.setTextColor(getContext().getResources().getColor(R.color.font_gray_dark));
    }

    public void setOnNumSetListener(OnNumSetListener listener) {
        this.listener = listener;
    }

    public interface OnNumSetListener{
        /**
         * Receives the value after it was cut to an int and passed all checks.
         */
        void onNumSelected(int num);
    }
}
