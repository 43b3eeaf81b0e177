/*
 * Shows a dialog where the user types a number, checks it against optional price-item limits, and
 * hands an accepted value to a listener before closing. The constructor builds the views. After
 * that, setPriceItemOptions turns on the checks and fills in the unit and hint texts. On confirm
 * the input is parsed and tested against the minimum, the maximum and the increment. A value that
 * fails turns the hint red and keeps the dialog open, and the next edit turns it grey again. Text
 * that cannot be parsed shows a toast instead.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.response.prodetail.PriceItemOptions;

public class NumWidgetDialog extends Dialog{
    /**
     * Null until setPriceItemOptions is called; while null, any number that parses is accepted.
     */
    PriceItemOptions priceItemOptions;
    OnNumSetListener listener;

    public NumWidgetDialog(Context context) {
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
                    // Empty or non-numeric text makes parseDouble throw NumberFormatException,
                    // which the catch below turns into a toast.
                    double d = Double.parseDouble(editText.getText().toString());
                    // Rejects values outside [min, max] or not a whole multiple of the increment;
                    // BigDecimal.valueOf goes through the decimal string, so with increment 0.5,
                    // min 1 and max 10, 2.5 leaves remainder 0 and passes while 2.3 leaves 0.3 and
                    // fails, without binary rounding noise from double %.
                    if (priceItemOptions != null
                            && (d > priceItemOptions.getDMaxValue() || d < priceItemOptions.getDMinValue()
                            || BigDecimal.valueOf(d).remainder(BigDecimal.valueOf(priceItemOptions.getDValue(priceItemOptions.Inc))).signum() != 0)) {
                        // A rejected value keeps the dialog open, with the hint in red so the user
                        // sees the limits that were broken.
                        showErrorRemark();
                    } else {
                        // The listener runs before dismiss, so it sees the value while the dialog
                        // is still showing.
                        if (listener != null) {
                            listener.onNumSelected(d);
                        }
                        dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.input_num, Toast.LENGTH_SHORT).show();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the red error state, so red only marks the value that was last
                // rejected.
                resetRemarkColor();
            }
        });

        // Outside taps are ignored; the close icon, the cancel and confirm buttons, or the back
        // key close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called after construction, because it looks up views inflated by initView, and it
     * expects non-null options; the hint receives the increment, minimum and maximum, each
     * formatted to two decimals.
     */
    public void setPriceItemOptions(PriceItemOptions priceItemOptions) {
        this.priceItemOptions = priceItemOptions;
        final TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        final TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvRemark.setVisibility(View.VISIBLE);
        tvUnit.setVisibility(View.VISIBLE);
        tvUnit.setText(priceItemOptions.IncU);
        tvRemark.setText(getContext().getString(R.string.num_widget_dialog_remark,
                NumberUtil.formatTwoDecimals(priceItemOptions.getDValue(priceItemOptions.Inc)),
                NumberUtil.formatTwoDecimals(priceItemOptions.getDMinValue()),
                NumberUtil.formatTwoDecimals(priceItemOptions.getDMaxValue())));
    }

    /**
     * Marks the hint text red to signal a rejected value; resetRemarkColor undoes it.
     */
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
        void onNumSelected(double num);
    }

    /**
     * Replacing the text also fires the watcher, so the hint colour resets; the cursor moves to
     * the end so further typing appends.
     */
    public void setNumText(CharSequence charSequence){
        ((EditText)findViewById(R.id.et_num)).setText(charSequence);
        if (!TextUtils.isEmpty(charSequence)){
            ((EditText)findViewById(R.id.et_num)).setSelection(charSequence.length());
        }
    }

    public void setDialogTitle(CharSequence title) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
    }
}
