package com.dradera.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * An email field that completes the domain: after "name@q" it shows "q.com" greyed behind the
 * text (drawn by AlwaysHintEditText); getTextWithHint() is the text with that completion.
 */
public class WithEmailHintEditText extends AlwaysHintEditText {

    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "139.com", "foxmail.com"};

    public WithEmailHintEditText(Context context) {
        super(context);
    }

    public WithEmailHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithEmailHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowEmailHint(boolean show) {
        hintAlwaysShown = show;
    }

    /** The hint shown while the field is empty. */
    public void sethintText(String hint) {
        defaultHint = hint == null ? "" : hint;
        if (TextUtils.isEmpty(getText())) {
            setHint(defaultHint);
        }
    }

    /** The rest of the first known domain that starts with what follows the "@"; "" if none. */
    @Override
    protected String translateText(String source) {
        int at = source.lastIndexOf('@');
        if (!hintAlwaysShown || at < 0) {
            return "";
        }
        String typed = source.substring(at + 1);
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed) && domain.length() > typed.length()) {
                return domain.substring(typed.length());
            }
        }
        return "";
    }

    /** The typed text followed by the completion shown after it. */
    public String getTextWithHint() {
        String text = getText().toString();
        return TextUtils.isEmpty(text) ? text : text + translateText(text);
    }

    public CharSequence getHintText() {
        CharSequence hint = getHint();
        return hint == null ? "" : hint;
    }
}
