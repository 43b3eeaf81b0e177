/*
 * Horizontal strip of text tabs, each inflated from item_gene_area_title with a bottom line that
 * marks the current tab. setTabs rebuilds the strip from a list of titles and tags each tab with
 * its position. A tab click moves the selection to that tab and reports its position through
 * OnTabClickListener. Until a listener is set with setOnTabClickEvent, clicks do nothing,
 * selection included.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

import java.util.List;

public class GeneAreaTitle extends LinearLayout {

    Context context;

    OnTabClickListener tabClickListener;

    public GeneAreaTitle(Context context) {
        super(context);
        init(context);
    }

    public GeneAreaTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GeneAreaTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    private void addTab(String text, int index, boolean isSelected) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gene_area_title, null);

        // The tag equals the child position because setTabs removes every view before adding the
        // tabs in order, and setSelectIndex relies on that match.
        view.setTag(index);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView titleText = (TextView) view.findViewById(R.id.tv_item_gene_area_title);
        titleText.setText(text);

        View bottomLine = (View) view.findViewById(R.id.line_item_gene_area_title);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    setSelectIndex((int) v.getTag());
                    tabClickListener.onTabClick((int) v.getTag());
                }
            }
        });

        // performClick runs the click listener above, so the initially selected tab fires
        // onTabClick during setTabs when a listener is already set. Set the listener first to get
        // that first callback.
        if (isSelected) {
            titleText.setSelected(true);
            bottomLine.setVisibility(View.VISIBLE);
            view.performClick();
        } else {
            titleText.setSelected(false);
            bottomLine.setVisibility(View.GONE);
        }
    }

    private void setSelectIndex(int index) {

        int childNum = getChildCount();

        for (int i = 0; i < childNum; i++) {
            View view = getChildAt(i);
            View bottomLine = view.findViewById(R.id.line_item_gene_area_title);

            // Marks only the tab at index and shows only its bottom line; an index past the last
            // tab hides every line.
            if (i == index) {
                view.setSelected(true);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                view.setSelected(false);
                bottomLine.setVisibility(View.GONE);
            }
        }

    }

    public void setTextList(List<String> textList) {

        if(textList != null) {
            setTabs(textList, -1);
        }

    }

    public void setTabs(List<String> textList, int selectIndex) {

        if(textList != null) {

            int tabNum = textList.size();

            // -1 means the last tab, so three titles from setTextList select index 2. Any index
            // outside 0 to size-1 leaves no tab selected, and an empty list just clears the strip.
            if (selectIndex == -1) {
                selectIndex = tabNum - 1;
            }

            removeAllViews();

            for (int i = 0; i < tabNum; i++) {
                addTab(textList.get(i), i, selectIndex == i ? true : false);
            }

        }
    }

    public interface OnTabClickListener {
        public void onTabClick(int position);
    }

    public void setOnTabClickEvent(OnTabClickListener tabClickEvent) {
        this.tabClickListener = tabClickEvent;
    }
}
