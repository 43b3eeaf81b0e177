/*
 * Adds a tap-to-clear icon at the right end of a text field, shown only while the field has focus
 * and holds text. init takes the right compound drawable from the layout or a bundled default,
 * sizes it and hides it. The focus and text listeners then add or remove it as the right compound
 * drawable, leaving the left, top and bottom ones alone. Lifting a touch over the icon's
 * horizontal span empties the text, which fires onTextChanged and hides the icon again.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.R;

/**
 * <p>
 * 有删除按钮的EditText,当长度为0时，不显示删除按钮
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;


    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就是用默认的图片
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_edit_text_del);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon gets its intrinsic size
        // once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 右内边距 - 图标的宽度 和
     * EditText的宽度 - 右内边距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right slot of the left, top, right, bottom array, and it is non-null only
        // while the icon is shown, so taps where a hidden icon would be do nothing.
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 600, right padding 20 and an icon 40 wide give a hit range of x
                // between 540 and 580, both exclusive; y is not checked.
                boolean touchable =
                        event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event is still passed to the superclass, so the normal text field touch handling
        // runs, also after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearableEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    /**
     * 设置清除图标的显示与隐藏，，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The current drawables are read on each call so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This does not look at focus, so text set in code on an unfocused field also shows the
        // icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
