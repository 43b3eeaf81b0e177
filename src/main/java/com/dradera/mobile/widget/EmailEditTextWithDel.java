/*
 * Builds the same field-with-delete-icon widget around a WithEmailHintEditText from its own
 * layout, with the email hint switched on both before and after the XML attributes are applied.
 * The hint is written through sethintText and read back with getHintText. Validation and getText
 * work on the string returned by getTextWithHint rather than on the raw editable. Rules, focus
 * handling, the delete icon and the clear action follow the same flow as in EditTextWithDel:
 * losing focus validates, the first failing rule shows its message, and getText yields null on
 * failure.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EmailEditTextWithDel extends LinearLayout {
    protected Context context;
    /**
     * Typed as the custom edit text so its hint-aware methods can be called without casts.
     */
    private WithEmailHintEditText editText;
    private ImageView imgDel;
    private TextView txtError;

    private TextWatcher userWatcher;

    private List<Validator> validators = new ArrayList<Validator>();
    private boolean showError = true;
    private boolean showDelIcon = true;

    public EmailEditTextWithDel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EmailEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EmailEditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Called by each constructor after super(). The listener fields it registers are set by then,
     * because field initializers run first.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null parent means the root's layout params are replaced by the match-parent,
        // wrap-content ones given to addView.
        View linearLayout = layoutInflater.inflate(R.layout.email_edit_text_with_del, null);
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = ((WithEmailHintEditText) linearLayout.findViewById(R.id.edit_text));
        editText.setShowEmailHint(true);
        imgDel = (ImageView) linearLayout.findViewById(R.id.iv_del);
        txtError = (TextView) linearLayout.findViewById(R.id.tv_error);
        editText.addTextChangedListener(textWatcher);
        imgDel.setOnClickListener(clearListener);
        editText.setOnFocusChangeListener(focusListener);

        // Reuses the EditTextWithDel styleable, so XML for this widget takes the same attributes.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextWithDel, defStyle, 0);

        CharSequence text = "";
        CharSequence hint = null;
        int maxLength = -1;
        int minLines = -1;
        int maxLines = -1;
        int lines = -1;
        boolean singleLine = false;
        int inputType = 0;
        int ellipsize = -1;
        ColorStateList textColor = null, hintTextColor = null;

        // Get all properties from xml attributes
        int N = a.getIndexCount();
        // Case labels are positions in R.styleable.EditTextWithDel as returned by getIndex, so
        // they match the branches in EditTextWithDel only while that styleable keeps its order.
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 12:
                    text = a.getText(attr);
                    break;

                case 4:
                    hint = a.getText(attr);
                    break;

                case 7:
                    maxLength = a.getInt(attr, -1);
                    break;

                case 6:
                    lines = a.getInt(attr, -1);
                    editText.setLines(lines);
                    break;

                case 9:
                    minLines = a.getInt(attr, -1);
                    editText.setMinLines(minLines);
                    break;

                case 8:
                    maxLines = a.getInt(attr, -1);
                    editText.setMaxLines(maxLines);
                    break;

                case 11:
                    singleLine = a.getBoolean(attr, singleLine);
                    break;

                case 5:
                    inputType = a.getInt(attr, 0);
                    break;

                case 0:
                    ellipsize = a.getInt(attr, ellipsize);
                    break;

                case 13:
                    textColor = a.getColorStateList(attr);
                    break;

                case 14:
                    hintTextColor = a.getColorStateList(attr);
                    break;

                case 16:
                    // The value is already in whole pixels, so it is applied with the pixel unit
                    // to avoid scaling it twice.
                    int dimensionPixelSize = a.getDimensionPixelSize(attr, 15);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
                    break;

                case 15:
                    editText.setTextIsSelectable(a.getBoolean(attr, false));
                    break;

                case 2:
                    showDelIcon = a.getBoolean(attr, true);
                    break;

                case 3:
                    showError = a.getBoolean(attr, true);
                    break;

            }
        }

        a.recycle();

        // Set properties from xml attributes into view
        if (ellipsize != -1) {
            // Values 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value keeps the
            // default.
            switch (ellipsize) {
                case 1:
                    editText.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 2:
                    editText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case 3:
                    editText.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case 4:
                    editText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
            }
        }

        if (textColor != null) {
            editText.setTextColor(textColor);
        }

        if (hintTextColor != null) {
            editText.setHintTextColor(hintTextColor);
        }

        // The length filter replaces all existing filters and also applies to the initial text set
        // just below.
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }

        if (hint != null) {
            // The hint goes to the custom hint text instead of setHint, and getHint reads it back
            // from there.
            editText.sethintText(hint.toString());
        }

        // setSingleLine is skipped when lines or maxLines was given and singleLine is false, so
        // nothing after the loop touches the line limits set in it; for example, maxLines=4
        // without singleLine leaves setSingleLine uncalled.
        if (singleLine || (lines < 0 && maxLines < 0)) {
            editText.setSingleLine(singleLine);
        }

        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // Set again as the last step, after setText and setInputType have run.
        editText.setShowEmailHint(true);

    }

    /**
     * Returns an empty string only when the field is missing; otherwise it returns the trimmed
     * hint text.
     */
    public String getHint() {
        if (editText == null) {
            return "";
        } else {
            return editText.getHintText().toString().trim();
        }
    }

    public boolean validate(boolean showError) {
        if (baseValidator != null) {
            // Characters above U+00FF count as two; for example, "a" plus one such character is
            // checked as "a**", length 3.
            String text = editText.getTextWithHint().replaceAll("[^\\x00-\\xff]", "**");
            boolean result = validateItem(baseValidator, text, showError);
            if (!result) {
                return false;
            }
        }

        for (int i = 0; i < validators.size(); i++) {
            Validator validator = validators.get(i);
            LogUtil2.logInfo(this, validator);
            boolean result = validateItem(validator, editText.getTextWithHint(), showError);
            if (!result) {
                return false;
            }
        }
        hideError();
        return true;
    }

    private boolean validateItem(Validator validator, String inputText, boolean showError) {
        if (!TextUtils.isEmpty(validator.pattern)) {
            // Fails when the whole-string match differs from expectMatch; a null or empty pattern
            // always passes.
            if (matches3(validator.pattern, inputText) != validator.expectMatch) {
                if (showError) {
                    showError(validator.errorMessage);
                }
                return false;
            }
        }
        return true;
    }

    public boolean matches3(String paramString1, String paramString2) {
        return Pattern.compile(paramString1).matcher(paramString2).matches();
    }

    public void showDelIcon() {
        if (imgDel != null) {
            if (showDelIcon) {
                imgDel.setVisibility(VISIBLE);
            } else {
                imgDel.setVisibility(GONE);
            }
        }
    }

    public void hideDelIcon() {
        if (imgDel != null) {
            imgDel.setVisibility(GONE);
        }
    }

    /**
     * A null or empty message changes nothing; otherwise the showError field decides whether the
     * label is shown.
     */
    public void showError(String errorText) {
        if (txtError != null) {
            if (!TextUtils.isEmpty(errorText)) {
                txtError.setText(errorText);
                if (showError) {
                    txtError.setVisibility(VISIBLE);
                } else {
                    txtError.setVisibility(GONE);
                }
            }
        }
    }

    public void hideError() {
        if (txtError != null) {
            txtError.setVisibility(GONE);
        }
    }

    public String getText() {
        return getValidText(true);
    }

    public String getValidText(boolean showError) {
        if (editText == null || !validate(showError)) {
            return null;
        }
        // Returns the same string that was validated, not the raw editable text.
        return editText.getTextWithHint();
    }

    public void setContentText(String str) {
        if (editText != null) {
            editText.setText(str);
        }
    }

    public class Validator {
        public String pattern;
        public boolean expectMatch;
        public String errorMessage;
    }

    /**
     * Gaining focus hides the error; losing focus validates with errors shown.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hideError();
            } else {
                validate(true);
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (userWatcher != null) {
                userWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (userWatcher != null) {
                userWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (userWatcher != null) {
                userWatcher.afterTextChanged(s);
            }

            // The icon follows the editable's own content, not the getTextWithHint string.
            if (TextUtils.isEmpty(s.toString())) {
                hideDelIcon();
            } else {
                showDelIcon();
            }
        }
    };

    public View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing fires afterTextChanged with empty text, which hides the icon.
            editText.setText(null);
        }
    };

    /**
     * Null skips the weighted length check in validate.
     */
    private Validator baseValidator = null;

}
