package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradera.mobile.core.utils.NumberUtil;

/**
 * Shows a price given in hundredths as "￥123.45"; with a member price below the original, the
 * original follows struck through.
 */
public class PriceView extends TextView {

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** "￥" and the amount in yuan with two decimals, e.g. 12345 → "￥123.45". */
    private static String format(long cents) {
        return "￥" + NumberUtil.formatTwoDecimals(cents / 100.0);
    }

    public void setPrice(long cents) {
        setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        setText(format(cents));
    }

    /**
     * The member price, followed by the struck-through original when that is higher; only the
     * original when there is no lower member price. Nothing when both are null.
     */
    public void setPrice(Integer vip, Integer original) {
        if (vip == null && original == null) {
            setText("");
            return;
        }
        if (vip == null || (original != null && vip >= original)) {
            setPrice(original != null ? original : vip);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(format(vip));
        if (original != null) {
            text.append(' ');
            int start = text.length();
            text.append(format(original));
            text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
