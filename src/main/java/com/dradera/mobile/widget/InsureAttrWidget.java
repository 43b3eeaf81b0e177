/*
 * Abstract form item made of a name label, either an editable field or read-only text, a mark
 * icon, an error row and an optional separator line. The constructor inflates the layout, binds
 * the views, applies the XML attributes and then calls setupListeners, the subclass hook.
 * Subclasses return their typed value through getResult. Only one of editText and contentView is
 * visible at a time, and setContext writes to whichever one that is.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 填写问卷信息的单项控件，一般包含标题/输入框（或说明文本）/错误提示文本3个部分
 */
public abstract class InsureAttrWidget<T> extends LinearLayout {

    Context context;
    TextView nameView, contentView, errorText;
    EditText editText;
    ImageView markIcon;
    LinearLayout contentLayout;
    LinearLayout errorLayout;
    View line;
    /**
     * Subclasses also use this in their error messages through getHint.
     */
    CharSequence hint = "";

    public InsureAttrWidget(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InsureAttrWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InsureAttrWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the params passed here set full width and wrapped height.
        this.addView(inflater.inflate(R.layout.insure_attr_widget, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        editText = (EditText) findViewById(R.id.et_content);
        markIcon = (ImageView) findViewById(R.id.iv_mark);
        contentLayout = (LinearLayout) findViewById(R.id.llayout_content);
        errorLayout = (LinearLayout) findViewById(R.id.llayout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        line = (View) findViewById(R.id.line);

        CharSequence name = "";
        int inputType = 0;
        boolean showUnderline = true;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.InsureAttrWidget, defStyle, 0);
        // getIndex yields only the attributes actually present, so the defaults above stay in
        // place for the rest.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Case values are indices within R.styleable.InsureAttrWidget, as returned by
            // getIndex.
            switch (attr) {
                case 0://上下文
                    hint = a.getText(attr);
                    break;
                case 2://属性名称
                    name = a.getText(attr);
                    break;
                case 3://分隔线是否显示
                    showUnderline = a.getBoolean(attr, showUnderline);
                    break;
                case 1://编辑框的输入类型
                    inputType = a.getInt(attr, 0);
                    break;
            }
        }
        if (!TextUtils.isEmpty(name))
            nameView.setText(name);
        // The hint goes to both views so it shows whether the item is editable or read-only.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
            contentView.setHint(hint);
        }
        line.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        // A value of 0 means no inputType attribute was given, so the EditText keeps its layout's
        // type.
        if (inputType != 0)
            editText.setInputType(inputType);
        // Recycled after all reads; the TypedArray must not be used after this point.
        a.recycle();

        // Called last so implementations can use the views bound above. It runs inside the
        // constructor, before any subclass field initializers execute.
        setupListeners();
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setContext(CharSequence context) {
        // Visibility decides which view gets the text. Text written to the hidden view is not
        // carried over if the mode is switched later.
        if (editText.getVisibility() == View.VISIBLE) {
            editText.setText(context);
        } else {
            contentView.setText(context);
        }
    }

    public void setEditViewEnabled(boolean enabled) {
        if (enabled) {
            editText.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setMarkIconShow(boolean show) {
        // INVISIBLE keeps the icon's space, so the layout does not shift.
        markIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showError(CharSequence error) {
        // An empty or null message hides the error row instead of showing a blank one.
        if (!TextUtils.isEmpty(error)) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(error);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    abstract void setupListeners();

    public abstract T getResult();

    public String getEditText() {
        return editText.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        contentLayout.setOnClickListener(l);
        markIcon.setImageResource(R.drawable.ic_to_next_arrow);
        markIcon.setVisibility(View.VISIBLE);
        setEditViewEnabled(false);
    }

    public CharSequence getHint() {
        return hint;
    }
}
