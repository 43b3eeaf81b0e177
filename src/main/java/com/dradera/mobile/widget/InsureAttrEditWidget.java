/*
 * Text-entry form item that checks its EditText against regular-expression rules and shows the
 * first failing rule's message in the base error area. An optional primary rule runs first, on the
 * text with each non-single-byte character widened to two, so length patterns count such
 * characters twice. The added validators then run in insertion order on the raw text. getResult
 * returns the text only when every rule passes, and null otherwise.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dradera.mobile.core.utils.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过editText单项填写的保险单项控件
 */
public class InsureAttrEditWidget extends InsureAttrWidget<String> {

    /**
     * Setting expectMatch to false inverts the rule, so the input fails when the pattern does
     * match.
     */
    public class RegexRule {
        public String message;
        public String pattern;
        public boolean expectMatch = true;

        public RegexRule(String pattern, String message) {
            this(pattern, message, true);
        }

        public RegexRule(String pattern, String message, boolean expectMatch) {
            this.message = message;
            this.pattern = pattern;
            this.expectMatch = expectMatch;
        }
    }

    private List<RegexRule> validators = new ArrayList<RegexRule>();
    private RegexRule primaryRule = null;

    /**
     * Clears the error while the field has focus, and validates with messages shown when focus
     * leaves.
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

    public InsureAttrEditWidget(Context context) {
        super(context);
    }

    public InsureAttrEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsureAttrEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void setupListeners() {
        editText.setOnFocusChangeListener(focusListener);
    }

    /**
     * 设置输入内容的最大长度
     */
    public void setContextMaxLength(int len) {
        InputFilter maxLengthFilter =
                new InputFilter.LengthFilter(len);
        // Replaces every filter already on the EditText with this single length limit.
        editText.setFilters(new InputFilter[]{maxLengthFilter});
    }

    @Override
    public String getResult() {
        return getValidatedText(true);
    }

    /**
     * 添加正则表达式校验对象
     */
    public void addValidator(String pattern, String message) {
        validators.add(new RegexRule(pattern, message));
    }

    /**
     * Only one primary rule is kept; a second call replaces the first.
     */
    public void setPrimaryRule(String pattern, String message) {
        primaryRule = new RegexRule(pattern, message);
    }

    /**
     * 校验输入内容是否正确
     *
     * @param showError 是否提示错误
     */
    public boolean validate(boolean showError) {
        LogUtil2.logInfo(this, editText.getText());
        boolean valid = true;
        if (primaryRule != null) {
            String checkText = editText.getText().toString();
            // 非单字节字符按两个字符计算
            checkText = checkText.replaceAll("[^\\x00-\\xff]", "**");
            valid = checkRule(primaryRule, checkText, showError);
            // A primary failure returns at once, skipping the validators and leaving its error
            // shown.
            if (!valid) return valid;
        }
        for (int i = 0; i < validators.size(); i++) {
            RegexRule rule = validators.get(i);
            LogUtil2.logInfo(this, rule);
            valid = checkRule(rule, editText.getText().toString(), showError);
            // Stops at the first failing validator, so only that rule's message is displayed.
            if (!valid) break;
        }

        // The error row is hidden only when every rule has passed.
        if (valid) hideError();
        return valid;
    }

    private boolean checkRule(RegexRule rule, String checkText, boolean showError) {
        // An empty or null pattern counts as a pass.
        if (!TextUtils.isEmpty(rule.pattern)) {
            if (matchesPattern(rule.pattern, checkText) != rule.expectMatch) {
                if (showError) showError(rule.message);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断input是否符合表达式
     *
     * @param regex 正则表达式
     * @param input 待验证的字符串
     * @return true 通过验证
     */
    public boolean matchesPattern(String regex, String input) {
        // The pattern is compiled on each call, and matches() requires the whole input to fit, not
        // just part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }


    /**
     * 获取内容文本, 校验后返回
     *
     * @param showError 是否显示错误提示
     */
    public String getValidatedText(boolean showError) {
        // Returns null both when editText is missing and when validation fails.
        if (editText == null) return null;
        return validate(showError) ? editText.getText().toString() : null;
    }


}
