/*
 * A linear layout that adds an error text view as its last child on showError. It removes that
 * view on hideError or whenever a touch event passes through the layout, so the message goes away
 * once the user touches the content.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 包含错误信息的线性布局，用于的在选择界面，如果条目过多，超出屏幕显示错误信息需要拖动才能看到，
 * 可将错误信息放到该布局，触摸时可隐藏
 */
public class LinearLayoutWithError extends LinearLayout {
    TextView errorView;

    public LinearLayoutWithError(Context context) {
        super(context);
        initView(context);
    }

    public LinearLayoutWithError(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinearLayoutWithError(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated once without a parent and reused for every message.
        errorView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_error, null);
    }


    public void showError(String error) {
        if (errorView != null) {
            // Removing first moves the view to the end and avoids adding a view that already has a
            // parent, which addView rejects.
            removeView(errorView);
            addView(errorView);
            errorView.setText(error);
        }
    }

    public void hideError() {
        if (errorView != null) {
            removeView(errorView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercepted event hides the error; returning the superclass result keeps normal
        // delivery to the children.
        hideError();
        return super.onInterceptTouchEvent(ev);
    }
}
