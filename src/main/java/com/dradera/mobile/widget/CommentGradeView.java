/*
 * Shows the good, middle and bad comment shares as a headline percentage, three labels and three
 * horizontal bars, all inflated from one layout. setData takes the shares from a CommentStatInfo
 * and hands them to setPercents, which fills every view. formatLabel pads each label with spaces
 * so that shorter numbers take up about the width of three-digit ones.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.response.prodetail.CommentStatInfo;

public class CommentGradeView extends RelativeLayout {
    /**
     * Stored by initView for the string lookups in setPercents and formatLabel.
     */
    Context context;

    public CommentGradeView(Context context) {
        super(context);
        initView(context);
    }

    public CommentGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentGradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's views go directly under this RelativeLayout and
        // findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.comment_grade_view, this, true);
    }

    public void setData(CommentStatInfo info) {
        // The int casts drop any fractional part, so a share of 87.9 is shown as 87.
        setPercents((int) info.GoodCommentPercent,
                (int) info.MiddleCommentPercent,
                (int) info.BadCommentPercent);
    }

    /**
     * The headline text uses the good share only; each bar takes its own share as its progress
     * value.
     */
    public void setPercents(int percentGood, int percentMiddle, int percentBad) {
        ((TextView)findViewById(R.id.tv_comment_percent_num)).setText(context.getString(R.string.comment_grade, percentGood));
        ((TextView)findViewById(R.id.tv_comment_good)).setText(formatLabel(R.string.comment_good, percentGood));
        ((TextView)findViewById(R.id.tv_comment_middle)).setText(formatLabel(R.string.comment_middle, percentMiddle));
        ((TextView)findViewById(R.id.tv_comment_bad)).setText(formatLabel(R.string.comment_bad, percentBad));
        ((HorizontalProgressBar)findViewById(R.id.hpbar_comment_good)).setProgress(percentGood);
        ((HorizontalProgressBar)findViewById(R.id.hpbar_comment_middle)).setProgress(percentMiddle);
        ((HorizontalProgressBar)findViewById(R.id.hpbar_comment_bad)).setProgress(percentBad);
    }

    public String formatLabel(int id, int percent) {
        String result = context.getString(id, percent);
        // Example: 5 gets the label plus five spaces, 42 gets three, and 100 or more gets none.
        if (percent < 10) {
            result += "     ";
        } else if (percent < 100) {
            result += "   ";
        }
        return result;
    }
}
