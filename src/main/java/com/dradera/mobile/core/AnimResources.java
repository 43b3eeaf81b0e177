/*
 * Copies the core module's animation, layout, view id, drawable and styleable resource ids into
 * static fields under one holder class. Code can then reach them as AnimResources.AnimRes,
 * .layout, .id, .drawable and .styleable. Each field only takes its value from the matching R
 * entry.
 */
package com.dradera.mobile.core;

import com.dradera.mobile.R;

/**
 * Resource ids of the core screens, widgets and animations (merged into the app's resources).
 */
public final class AnimResources {

    /**
     * These are animation resource ids for screen transitions. Each name gives the direction a
     * view enters or leaves from, and none is the separate animation named none.
     */
    public static final class AnimRes {
        public static final int from_right_in = R.anim.from_right_in;
        public static final int from_left_in = R.anim.from_left_in;
        public static final int from_right_out = R.anim.from_right_out;
        public static final int from_left_out = R.anim.from_left_out;
        public static final int from_down_in = R.anim.from_down_in;
        public static final int from_up_out = R.anim.from_up_out;
        public static final int none = R.anim.none;
    }

    /**
     * These are the layout ids of the title bar, the picker view base and the summary text row.
     */
    public static final class layout {
        public static final int title_bar = R.layout.title_bar;
        public static final int layout_basepickerview = R.layout.layout_basepickerview;
        public static final int summary_textview = R.layout.summary_textview;
    }

    /**
     * These are the view ids looked up inside the core layouts above.
     */
    public static final class id {
        public static final int content_container = R.id.content_container;
        public static final int tv_name = R.id.tv_name;
        public static final int iv_unlockFrozen = R.id.iv_unlockFrozen;
        public static final int tv_active_RedEnvelope = R.id.tv_active_RedEnvelope;
        public static final int iv_next = R.id.iv_next;
        public static final int tv_summary = R.id.tv_summary;
        public static final int tv_remark = R.id.tv_remark;
        public static final int llayout_summary = R.id.llayout_summary;
    }

    /**
     * This is the drawable id of the up and down arrow icon.
     */
    public static final class drawable {
        public static final int ico_arrow_up_down = R.drawable.ico_arrow_up_down;
    }

    /**
     * SummaryTextView is the attribute array to pass to obtainStyledAttributes. Each index
     * constant below picks one attribute out of the TypedArray that the call returns.
     */
    public static final class styleable {
        /**
         * This is an array of attribute ids, not a single id, so it goes where the attribute set
         * is expected.
         */
        public static final int[] SummaryTextView = R.styleable.SummaryTextView;
        /**
         * Each constant is an index into the TypedArray, used with calls such as getDimension or
         * getColor on that array.
         */
        public static final int SummaryTextView_title_textSize = R.styleable.SummaryTextView_title_textSize;
        public static final int SummaryTextView_title_textColor = R.styleable.SummaryTextView_title_textColor;
        public static final int SummaryTextView_summary_textSize = R.styleable.SummaryTextView_summary_textSize;
        public static final int SummaryTextView_summary_textColor = R.styleable.SummaryTextView_summary_textColor;
        public static final int SummaryTextView_summary_gravity = R.styleable.SummaryTextView_summary_gravity;
        public static final int SummaryTextView_title_weight = R.styleable.SummaryTextView_title_weight;
        public static final int SummaryTextView_summary_weight = R.styleable.SummaryTextView_summary_weight;
        public static final int SummaryTextView_icon_src = R.styleable.SummaryTextView_icon_src;
        public static final int SummaryTextView_title_text = R.styleable.SummaryTextView_title_text;
        public static final int SummaryTextView_summary_text = R.styleable.SummaryTextView_summary_text;
        public static final int SummaryTextView_icon_visible = R.styleable.SummaryTextView_icon_visible;
    }
}
