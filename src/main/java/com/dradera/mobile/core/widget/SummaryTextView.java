/*
 * Shows a row with a title, a summary and an end icon, plus an optional remark and two badge
 * views, all inflated from one layout into this RelativeLayout. The two constructors that take
 * attributes apply the XML styling and then pass the title, summary and icon visibility to
 * setContent. The one-argument constructor skips that step, so its child views keep the layout's
 * defaults. A non-empty remark makes a title tap toggle the remark text. From then on,
 * setOnClickListener and setTag target the summary text instead of the whole row. This redirect
 * only takes effect if setRemark runs before those two calls.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.core.AnimResources;
import com.dradera.mobile.core.utils.NumberUtil;

public class SummaryTextView extends RelativeLayout {
    private TextView titleText;
    private ImageView unlockFrozenImage;
    private ImageView nextImage;
    private TextView summaryText;
    private Context context;
    private View rootView;
    private TextView remarkText;
    /**
     * Decides where click listeners and tags go: when null or empty, they go to this view;
     * otherwise they go to the summary text.
     */
    private String remark;
    private TextView redEnvelopeText;

    private LinearLayout summaryLayout;

    public SummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttributes(context, attrs);
    }

    public SummaryTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initView(context);
        initAttributes(context, attrs);
    }

    public SummaryTextView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Passing attachToRoot as true makes the inflated views children of this view, so the
        // findViewById calls below find them and rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(AnimResources.layout.summary_textview, this, true);
        titleText = (TextView) findViewById(AnimResources.id.tv_name);
        unlockFrozenImage = (ImageView) findViewById(AnimResources.id.iv_unlockFrozen);
        redEnvelopeText = (TextView) findViewById(AnimResources.id.tv_active_RedEnvelope);
        nextImage = (ImageView) findViewById(AnimResources.id.iv_next);
        summaryText = (TextView) findViewById(AnimResources.id.tv_summary);
        remarkText = (TextView) findViewById(AnimResources.id.tv_remark);
        summaryLayout = (LinearLayout) findViewById(AnimResources.id.llayout_summary);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AnimResources.styleable.SummaryTextView);
        // -1 marks an attribute that is unset, and each value other than a color is applied only
        // when it differs from that. Colors are applied when the attribute is present.
        int title_TextSize = array.getDimensionPixelSize(AnimResources.styleable.SummaryTextView_title_textSize, -1);
        // Because the -1 default equals opaque white as a color int, it cannot signal that the
        // attribute is missing; the hasValue checks further down decide this instead.
        int title_TextColor = array.getColor(AnimResources.styleable.SummaryTextView_title_textColor, -1);

        int summary_TextSize = array.getDimensionPixelSize(AnimResources.styleable.SummaryTextView_summary_textSize, -1);
        int summary_textColor = array.getColor(AnimResources.styleable.SummaryTextView_summary_textColor, -1);
        int summary_Gravity = array.getInt(AnimResources.styleable.SummaryTextView_summary_gravity, -1);
        int title_weight = array.getInt(AnimResources.styleable.SummaryTextView_title_weight, -1);
        int summary_weight = array.getInt(AnimResources.styleable.SummaryTextView_summary_weight, -1);
        // A width of 0 lets the weight alone size the view inside a LinearLayout parent; for
        // example, weights 1 and 2 give one third and two thirds of the free width.
        if (title_weight != -1) {
            final android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, title_weight);
            titleText.setLayoutParams(params);
        }
        if (summary_weight != -1) {
            final android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, summary_weight);
            summaryLayout.setLayoutParams(params);
        }
        if (summary_Gravity != -1) {
            summaryText.setGravity(summary_Gravity);
        }
        // The check is > 0, so a size of 0 is ignored as well as -1. The pixel unit keeps the
        // dimension from being scaled a second time.
        if (title_TextSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_TextSize);
        }
        if (summary_TextSize > 0) {
            summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, summary_TextSize);
        }
        if (array.hasValue(AnimResources.styleable.SummaryTextView_title_textColor)) {
            titleText.setTextColor(title_TextColor);
        }
        if (array.hasValue(AnimResources.styleable.SummaryTextView_summary_textColor)) {
            summaryText.setTextColor(summary_textColor);
        }
        Drawable iconDrawable = array.getDrawable(AnimResources.styleable.SummaryTextView_icon_src);
        if (iconDrawable != null) {
            nextImage.setImageDrawable(iconDrawable);
        }
        String titleStr = array.getString(AnimResources.styleable.SummaryTextView_title_text);
        String summaryStr = array.getString(AnimResources.styleable.SummaryTextView_summary_text);
        // The visibility defaults to View.VISIBLE (0), and the stored int is passed straight to
        // setVisibility.
        int iconVisible = array.getInt(AnimResources.styleable.SummaryTextView_icon_visible, View.VISIBLE);
        // Every value has been read at this point, so the array can be recycled before setContent
        // touches the views.
        array.recycle();
        setContent(titleStr, summaryStr, iconVisible);
    }

    /**
     * The value becomes text through NumberUtil. A null or empty result sets the title to GONE, so
     * it takes up no space.
     */
    public void setTitleText(Object num) {
        CharSequence strText = NumberUtil.getCharSequence(context, num);
        if (TextUtils.isEmpty(strText)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
            titleText.setText(strText);
        }
    }

    /**
     * Unlike the title, an empty summary becomes INVISIBLE, which keeps its space so the row
     * layout does not shift.
     */
    public void setSummaryText(Object num) {
        CharSequence strText = NumberUtil.getCharSequence(context, num);
        if (TextUtils.isEmpty(strText)) {
            summaryText.setVisibility(INVISIBLE);
        } else {
            summaryText.setVisibility(VISIBLE);
            summaryText.setText(strText);
        }
    }

    public void setNextImageVisibility(int visibility) {
        nextImage.setVisibility(visibility);
    }

    public void setNextImageResource(int resid) {
        nextImage.setImageResource(resid);
    }

    public void setContent(Object title, Object summary, int iconVisible) {
        setTitleText(title);
        setSummaryText(summary);
        setNextImageVisibility(iconVisible);
    }

    /**
     * This method can only hide the summary; passing true does nothing. Calling setSummaryText
     * with non-empty content makes the summary visible again.
     */
    public void setSummaryViewVisible(boolean visible) {
        if (!visible) {
            summaryText.setVisibility(INVISIBLE);
        }
    }

    /**
     * The remark is read at call time. With a remark set, the row's click listener goes to the
     * summary text, and a title tap keeps toggling the remark.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (TextUtils.isEmpty(remark)) {
            super.setOnClickListener(l);
        } else {
            summaryText.setOnClickListener(l);
        }
    }

    /**
     * The container that receives the tag follows the same remark rule as setOnClickListener. The
     * tag is also copied to the badge and image children in every case, so listeners on them can
     * read it.
     */
    @Override
    public void setTag(Object tag) {
        if (TextUtils.isEmpty(remark)) {
            super.setTag(tag);
        } else {
            summaryText.setTag(tag);
        }
        unlockFrozenImage.setTag(tag);
        nextImage.setTag(tag);
        redEnvelopeText.setTag(tag);
    }

    /**
     * A non-empty remark adds a right-hand drawable to the title, clears its selected state, sets
     * the remark text and installs the toggle. A null or empty remark only stores the value, and
     * anything set by an earlier call stays in place.
     */
    public void setRemark(String remark) {
        this.remark = remark;
        if (!TextUtils.isEmpty(remark)) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(AnimResources.drawable.ico_arrow_up_down),
                    null);
            titleText.setSelected(false);
            remarkText.setText(remark);
            titleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title's selected state flips on each tap. Because it was cleared in
                    // setRemark, the first tap selects the title and shows the remark, and the
                    // second tap sets the remark to GONE.
                    titleText.setSelected(!titleText.isSelected());
                    if (titleText.isSelected()) {
                        remarkText.setVisibility(VISIBLE);
                    } else {
                        remarkText.setVisibility(GONE);
                    }
                }
            });
        }
    }

    public void setImageViewSelect(boolean isSelect) {
        nextImage.setSelected(isSelect);
    }

    /**
     * The badge setters switch between VISIBLE and GONE, so a hidden badge leaves no gap.
     */
    public void showUnlockFrozen() {
        unlockFrozenImage.setVisibility(View.VISIBLE);
    }

    public void hideUnlockFrozen() {
        unlockFrozenImage.setVisibility(View.GONE);
    }

    public void showRedEnvelope() {
        redEnvelopeText.setVisibility(View.VISIBLE);
    }

    public void hideRedEnvelope() {
        redEnvelopeText.setVisibility(View.GONE);
    }
}
