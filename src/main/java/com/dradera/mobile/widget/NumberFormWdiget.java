/*
 * A quantity picker with minus and plus buttons around a value label; tapping the label opens
 * NumWidgetDialog so a number can be typed. Button taps, dialog input and setNumText all write the
 * shared number field and then call updateValue. updateValue clamps the value to
 * minValue..maxValue, enables or disables the buttons at the bounds, shows the value as plain text
 * and notifies the NumChangeListener. setEnabled(false) and setOtherInfo both hide the buttons,
 * and controlsEnabled stops updateValue from re-enabling them while the view is disabled.
 */
package com.dradera.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.dialog.NumWidgetDialog;
import com.dradera.mobile.response.prodetail.PriceItemOptions;

import java.math.BigDecimal;

public class NumberFormWdiget extends LinearLayout implements View.OnClickListener {

    private Context context;
    private NumChangeListener listener;
    ImageView plusButton;
    ImageView minusButton;
    private TextView valueText;
    /**
     * The bounds are whole numbers while number is a double, so dialog input can hold fractions;
     * comparisons widen the long bounds to double.
     */
    private long minValue = 0L;
    private long maxValue = Long.MAX_VALUE;
    private double number = 0.0;

    public NumberFormWdiget(Context context) {
        super(context);
        initView(context);
    }

    public NumberFormWdiget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NumberFormWdiget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnNumChangeListener(NumChangeListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        otherInfoPending = false;
        // Inflated without a parent and then added with explicit wrap-content params, so the
        // params on the layout's own root are not used.
        View v = LayoutInflater.from(this.context).inflate(R.layout.number_form_widget, null);
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        plusButton = (ImageView) v.findViewById(R.id.iv_number_jia);
        plusButton.setOnClickListener(this);
        minusButton = (ImageView) v.findViewById(R.id.iv_number_jian);
        minusButton.setOnClickListener(this);
        valueText = (TextView) v.findViewById(R.id.tv_number);
        numDialog = new NumWidgetDialog(this.context);
        numDialog.setOnNumSetListener(new NumWidgetDialog.OnNumSetListener() {

            @Override
            public void onNumSelected(double value) {
                // Marks that the value came from the dialog, so the next time the dialog opens it
                // is prefilled with that value.
                dialogValueSet = true;
                number = value;
                updateValue();
            }
        });
        valueText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!numDialog.isShowing()) {
                    if (dialogValueSet) {
                        // BigDecimal keeps the text out of scientific notation: 1.0E7 becomes
                        // 1.0E+7, whose plain string is 10000000.
                        numDialog.setNumText(NumberUtil.trimTrailingZeros(BigDecimal.valueOf(number).toPlainString()));
                    }
                    numDialog.show();
                }
            }
        });
        // Runs before any listener can be set, so the starting value of 0 is shown without
        // notifying anyone.
        this.setNumText(this.minValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        controlsEnabled = enabled;
        plusButton.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
        if (enabled) {
            plusButton.setVisibility(VISIBLE);
            minusButton.setVisibility(VISIBLE);
        } else {
            plusButton.setVisibility(GONE);
            minusButton.setVisibility(GONE);
            valueText.setBackgroundResource(R.drawable.bg_translucence);
        }
    }

    boolean controlsEnabled = true;
    boolean dialogValueSet = false;
    boolean otherInfoPending = false;

    public void updateValue() {
        // Clamping and button state are skipped only while otherInfoPending is set and the value
        // is zero; otherwise a value of 5 with maxValue 3 is shown as 3 and the plus button is
        // disabled.
        if (!otherInfoPending || number != 0) {
            if (number > maxValue) {
                number = maxValue;
            }

            if (number < minValue) {
                number = minValue;
            }

            if (controlsEnabled) {
                plusButton.setEnabled(number != maxValue);
                minusButton.setEnabled(number != minValue);
            }
        }
        // Prints the value in plain form, as it is prefilled into the dialog.
        String text = NumberUtil.trimTrailingZeros(BigDecimal.valueOf(number).toPlainString());
        valueText.setText(text);
        if (listener != null) {
            listener.onNumChanged(this, number);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_number_jia) {
            // Steps by exactly one. A tap at a bound leaves the value unchanged, but updateValue
            // still runs and notifies the listener.
            number++;
            if (number > maxValue) {
                number = maxValue;
            }
        } else {
            // Any click id other than the plus button counts as minus, since only the two buttons
            // use this listener.
            number--;
            if (number < minValue) {
                number = minValue;
            }
        }
        updateValue();
    }

    /**
     * 设置数值
     *
     * @param num
     */
    public void setNumText(long num) {
        this.number = num;
        updateValue();
    }

    public double getNumber() {
        return number;
    }

    public interface NumChangeListener {

        void onNumChanged(NumberFormWdiget view, double newNum);
    }

    NumWidgetDialog numDialog;

    public void setOtherInfo(PriceItemOptions otherInfo) {
        if (numDialog != null) numDialog.setPriceItemOptions(otherInfo);
        otherInfoPending = false;
        plusButton.setVisibility(GONE);
        minusButton.setVisibility(GONE);
    }

    /**
     * 设置数字控件 标题
     *
     * @param text
     */
    public void setTitleText(CharSequence text) {
        if (numDialog != null) numDialog.setDialogTitle(text);
    }
}
