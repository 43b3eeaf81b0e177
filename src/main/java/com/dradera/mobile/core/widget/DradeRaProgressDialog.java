/*
 * Builds the progress dialog in code: a rounded dark box holding a spinner and a message line,
 * centred in a frame that also holds a close button in its top corner. The message line and close
 * button start hidden and are shown through setMessageText and setCloseVisible; back presses reach
 * an optional listener before the dialog's own handling.
 */
package com.dradera.mobile.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.mobile.core.base.BaseActivity;

/**
 * Progress dialog of the base screen: a spinner, a message line and an optional close button.
 */
public class DradeRaProgressDialog extends Dialog {

    private final TextView messageView;
    private final ImageView closeView;
    /**
     * Told of a back press before the default handling, which cancels the dialog when it is
     * cancelable.
     */
    private BaseActivity.BackPressedListener backPressedListener;

    public DradeRaProgressDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        box.addView(messageView);

        FrameLayout root = new FrameLayout(activity);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new ImageView(activity);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without telling the back listener.
                dismiss();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.END));
        setContentView(root);
        // With a transparent window background only the rounded box shows, not the default dialog
        // frame around it.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss; back and the close button still do, unless the dialog is
        // made uncancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Converts dp to pixels for the current screen: at density 2, dp(16) gives 32.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getContext().getResources().getDisplayMetrics());
    }

    public void setOnBackPressedListener(BaseActivity.BackPressedListener listener) {
        backPressedListener = listener;
    }

    /** Shows the text under the spinner; null or empty hides the line. */
    public void setMessageText(String msg) {
        messageView.setText(msg);
        // The text is set even when empty, so an empty message clears the old text as well as
        // hiding the line.
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /** Called reflectively by BaseActivity.toShowProgressMsg while the dialog shows. */
    public void setMessage(String msg) {
        setMessageText(msg);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (backPressedListener != null) backPressedListener.onBackPressedListener();
        super.onBackPressed();
    }
}
