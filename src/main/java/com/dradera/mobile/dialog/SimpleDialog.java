/*
 * Builds simple message dialogs on top of HzBaseDialog, with one text area below the title. The
 * base class inflates the content layout named by getContentLayoutId and passes it to
 * onContentInflated, which keeps the text view. The static factories create the dialog, set the
 * title and content, and attach two buttons, one button, one coloured button, or none. The content
 * setters return the dialog so calls can be chained.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;

public class SimpleDialog extends HzBaseDialog {
    /**
     * Stays null until onContentInflated runs; the setters below skip their work while it is null.
     */
    TextView contentView;
    @Override
    protected void onContentInflated(View contentView) {
        // Looks up the text view by the platform id android.R.id.content inside the inflated
        // content layout.
        this.contentView = (TextView) contentView.findViewById(android.R.id.content);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.include_simple_dialog_content;
    }

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog setContentText(CharSequence contentText) {
        // Text is dropped silently if the content view has not been inflated yet.
        if (contentView != null) {
            contentView.setText(contentText);
        }
        return this;
    }

    public SimpleDialog setContentGravity(int gravity) {
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
        return this;
    }

    public static SimpleDialog createConfirmDialog(Context context, CharSequence content, CharSequence leftText, CharSequence rightText, OnButtonClickListener listener) {
        // Same as the custom confirm dialog but with a null title.
        return createCustomConfirmDialog(context, null, content, leftText, rightText, listener);
    }

    public static SimpleDialog createSingleButtonDialog(Context context, CharSequence content, CharSequence buttonText, int colorId, OnSingleButtonClickListener listener) {
        // Same as the coloured-button dialog but with a null title.
        return createColoredButtonDialog(context, null, content, buttonText, colorId, listener);
    }

    public static SimpleDialog createCustomConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence leftText, CharSequence rightText, OnButtonClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        // The listener gets the dialog and the side that was tapped, so one callback serves both
        // buttons.
        dialog.setTwoButtons(leftText, rightText, listener);
        return dialog;
    }

    /**
     * @param buttonText if buttonText is null or empty, the dialog has no button
     */
    public static SimpleDialog createOptionalButtonDialog(Context context, CharSequence title, CharSequence content, CharSequence buttonText, OnSingleButtonClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        if (!TextUtils.isEmpty(buttonText)) {
            dialog.setOnlyButton(buttonText, listener);
        }
        return dialog;
    }

    public static SimpleDialog createColoredButtonDialog(Context context, CharSequence title, CharSequence content, CharSequence leftText, int leftColorId, OnSingleButtonClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        // colorId is a resource id, turned into a colour value here before it is passed to the
        // base class.
        dialog.setOnlyButtonWithColor(leftText, context.getResources().getColor(leftColorId), listener);
        return dialog;
    }
}
