/*
 * Builds a title bar by inflating a layout with left, middle and right LinearLayout slots, then
 * fills those slots with text and image views made from small item layouts. Right-side items get
 * right padding of `spacing`. Left-side items get left padding of `spacing`, except when the
 * previous left image already left `spacing` on its right. That case is tracked in
 * `pendingSpacing`, so the gap between neighbours is not doubled. clearAll empties every slot and
 * resets that tracking, so a title can be rebuilt from scratch. Left images must be added or
 * replaced through the padding methods to keep `pendingSpacing` accurate.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 自定义标题栏控件
 */
public class DraderaTitleView extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout contentView;

    private LinearLayout leftLayout;
    private LinearLayout middleLayout;
    private LinearLayout rightLayout;

    /**
     * 间距
     */
    private int spacing;
    /**
     * Right padding left behind by the last left-side image. It equals `spacing` only right after
     * a left image is added or replaced with hasPadding true, and is 0 otherwise. The next left
     * item then uses 0 left padding and clears this field.
     */
    private int pendingSpacing;


    public DraderaTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DraderaTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraderaTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Horizontal gap in pixels, read once here and used for every side padding.
        this.spacing = this.context.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        this.inflater = LayoutInflater.from(this.context);
        // Inflated with no parent, so its root's own layout params are dropped and the
        // MATCH_PARENT params passed to addView decide its size.
        this.contentView = (RelativeLayout) inflater.inflate(R.layout.dradera_title_view, null);
        this.addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 初始化
        leftLayout = (LinearLayout) findChildView(R.id.llayout_left);
        middleLayout = (LinearLayout) findChildView(R.id.llayout_middle);
        rightLayout = (LinearLayout) findChildView(R.id.llayout_right);

    }

    public void clearAll() {
        // 移除所有View
        leftLayout.removeAllViews();
        middleLayout.removeAllViews();
        rightLayout.removeAllViews();
        // Only the left slot uses pendingSpacing, so resetting it here gives the next left item
        // the full left padding again.
        pendingSpacing = 0;
    }

    /**
     * 设置背景色
     */
    public void setTitleBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    /**
     * 设置背景图片
     */
    public void setTitleBackground(int resid) {
        contentView.setBackgroundResource(resid);
    }

    /**
     * 根据id查找子View
     */
    public View findChildView(int id) {
        // Searches only inside contentView and returns null when the id is not found there.
        return contentView.findViewById(id);
    }

    /**
     * 生成ImageView控件
     */
    public ImageView createImageView(int resId) {
        // Inflated without a parent, so the add methods or the caller decide its layout params.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.title_imageview, null);
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * 生成TextView控件
     *
     * @param text CharSequence、String或字符串资源id
     */
    public TextView createTextView(Object text) {
        TextView textView = (TextView) inflater.inflate(R.layout.title_textview, null);
        // Tries CharSequence, String and Integer in that order, with an Integer used as a string
        // resource id. Any other type, or null, leaves the layout's own text in place.
        if (text instanceof CharSequence)
            textView.setText((CharSequence) text);
        else if (text instanceof String)
            textView.setText((String) text);
        else if (text instanceof Integer)
            textView.setText((Integer) text);
        return textView;
    }

    /**
     * 添加右边文本
     *
     * @param text CharSequence、String或字符串资源id
     */
    public TextView addRightText(Object text) {
        TextView view = createTextView(text);
        // The size is applied in raw pixels taken straight from the dimension, so it is not scaled
        // a second time as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.font_size_30));
        view.setPadding(0, 0, spacing, 0);
        rightLayout.addView(view);
        return view;
    }

    /**
     * 添加左边文本
     *
     * @param text CharSequence、String或字符串资源id
     */
    public TextView addLeftText(Object text) {
        TextView view = createTextView(text);
        int l = spacing;
        // Example with spacing 16: after addLeftImageWithPadding(x, true), pendingSpacing is 16.
        // This text then gets left padding 0 and pendingSpacing becomes 0, leaving a single 16px
        // gap instead of 32.
        if (pendingSpacing == spacing) {

            pendingSpacing = 0;
            l = 0;
        }
        view.setPadding(l, 0, 0, 0);
        leftLayout.addView(view);
        return view;
    }

    /**
     * 添加中间文本
     *
     * @param text CharSequence、String或字符串资源id
     */
    public TextView addMiddleText(Object text) {
        TextView view = createTextView(text);
        middleLayout.addView(view);
        return view;
    }

    /**
     * 添加中间View
     */
    public void addMiddleView(View view) {
        middleLayout.addView(view);
    }

    /**
     * 获取中间的线性布局
     */
    public LinearLayout getMiddletLayout() {
        return middleLayout;
    }

    /**
     * 添加右边图片
     */
    public ImageView addRightImage(int resId) {
        ImageView view = createImageView(resId);
        view.setPadding(0, 0, spacing, 0);
        // Images fill the bar's height and wrap their width, while text views keep the params from
        // their own layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.addView(view, layoutParams);
        return view;
    }

    /**
     * 添加左边图片
     */
    public ImageView addLeftImageWithPadding(int resId, boolean hasPadding) {
        ImageView view = createImageView(resId);

        int left = spacing;
        // Captured before the reset below, so without hasPadding the image still keeps any pending
        // right padding. Example with spacing 16 after a padded image: left 0, right 16, and
        // pendingSpacing ends at 0.
        int right = pendingSpacing;
        if (pendingSpacing == spacing) {
            pendingSpacing = 0;
            left = 0;
        }
        // With hasPadding true, this image gets right padding of `spacing` and hands that gap to
        // the next left item through pendingSpacing.
        if (hasPadding) {
            right = spacing;
            pendingSpacing = spacing;
        } else {
            pendingSpacing = 0;
        }
        view.setPadding(left, 0, right, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayout.addView(view, layoutParams);
        return view;
    }

    /**
     * 添加左边图片
     */
    public ImageView addLeftImage(int resId) {
        return addLeftImageWithPadding(resId, false);
    }

    /**
     * 替换右边图片
     */
    public ImageView replaceRightImage(int index, int resId) {
        ImageView view = createImageView(resId);
        view.setPadding(0, 0, spacing, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The old child is fetched before insertion. After addView at index it shifts to index+1
        // and is removed by reference, so the new image takes its exact position.
        View oldView = rightLayout.getChildAt(index);
        rightLayout.addView(view, index, layoutParams);
        rightLayout.removeView(oldView);
        return view;
    }


    /**
     * 替换左边图片
     */
    public ImageView replaceLeftImageWithPadding(int index, int resId, boolean hasPadding) {
        ImageView view = createImageView(resId);

        int left = spacing;
        int right = pendingSpacing;
        // Uses the same padding rules as addLeftImageWithPadding, computed from pendingSpacing as
        // it currently stands rather than from the neighbours at index.
        if (pendingSpacing == spacing) {
            pendingSpacing = 0;
            left = 0;
        }
        if (hasPadding) {
            right = spacing;
            pendingSpacing = spacing;
        } else {
            pendingSpacing = 0;
        }
        view.setPadding(left, 0, right, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View oldView = leftLayout.getChildAt(index);
        leftLayout.addView(view, index, layoutParams);
        leftLayout.removeView(oldView);
        return view;
    }

    /**
     * 替换左边图片
     */
    public ImageView replaceLeftImage(int index, int resId) {
        return replaceLeftImageWithPadding(index, resId, false);
    }

    /**
     * 清除右边列表
     */
    public void clearRight() {
        // Leaves pendingSpacing alone, because that field concerns only the left slot.
        rightLayout.removeAllViews();
    }


}
