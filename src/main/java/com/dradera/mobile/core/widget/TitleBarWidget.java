/*
 * Wraps a bar inflated from the title_bar layout and adds it as the only child of this
 * RelativeLayout. All three constructors store the context and then inflate. The background
 * setters apply to the inflated bar, not to this wrapper.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradera.mobile.core.AnimResources;

/**
 * 标题控件
 */

public class TitleBarWidget extends RelativeLayout {


    private RelativeLayout titleBar;


    private LayoutInflater inflater = null;

    private Context context;

    public TitleBarWidget(Context context) {
        super(context);
        this.context = context;
        initTitleBar();
    }

    public TitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTitleBar();
    }

    public TitleBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initTitleBar();
    }

    private void initTitleBar() {
        // The bar is inflated with a null parent, so the layout params of its XML root are
        // dropped. The addView call below gives it full width and content height instead.
        titleBar = (RelativeLayout) LayoutInflater.from(context).inflate(AnimResources.layout.title_bar, null);
        this.addView(titleBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * The color and resource setters both replace the bar's background, so whichever runs last is
     * what shows.
     */
    public void setTitleBackgroundColor(int bg) {
        titleBar.setBackgroundColor(bg);
    }

    public void setTitleBackground(int res) {
        titleBar.setBackgroundResource(res);
    }

}
