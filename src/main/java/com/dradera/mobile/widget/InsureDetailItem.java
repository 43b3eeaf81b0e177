/*
 * Detail-page section with a title and a list of rows, filled by one of three methods that each
 * clear the rows and rebuild them from DetailItemBean data. showGroups turns each inner list into
 * one row with a name and a card number, and shows the group line. showDetailItems builds one row
 * per bean, records the value under keyCode "moblie" for getMobile, and lets rows with children
 * expand into a sub-list through an arrow. showLegalItems builds simple title and content rows
 * from a separate layout. The first two methods hide the bottom line of the last row.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.DetailItemBean;

import java.util.ArrayList;

/**
 * 保险详情Item
 */
public class InsureDetailItem extends LinearLayout implements View.OnClickListener {


    private Context context;
    private LayoutInflater inflater;
    private LinearLayout rootView;

    private TextView titleView;
    private View groupLine;
    private LinearLayout groupLayout;
    private LinearLayout contentLayout;
    private String mobile;


    public InsureDetailItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public InsureDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InsureDetailItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Children are looked up on rootView directly, so they can be bound before rootView is
        // added to this layout.
        this.rootView = (LinearLayout) inflater.inflate(R.layout.insure_detail_item, null);
        this.titleView = (TextView) findChild(R.id.textview_title);
        this.groupLine = (View) findChild(R.id.group_line);
        this.groupLayout = (LinearLayout) findChild(R.id.group_linearlayout);
        this.contentLayout = (LinearLayout) findChild(R.id.content_item);
        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onClick(View v) {

    }

    public View findChild(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 数据绑定
     */
    public void showGroups(ArrayList<ArrayList<DetailItemBean>> item, String name) {
        groupLine.setVisibility(VISIBLE);
        groupLayout.setVisibility(VISIBLE);
        titleView.setText(name);
        contentLayout.removeAllViews();
        View childView;
        int i = 0;
        // The row index i tracks position so the last group row can drop its bottom line.
        for (ArrayList<DetailItemBean> temp : item) {
            childView = inflater.inflate(R.layout.insure_detail_item_child, null);
            TextView titleTextView = (TextView) childView.findViewById(R.id.title_textview);
            TextView contentTextView = (TextView) childView.findViewById(R.id.content_textview);
            View closeLine = childView.findViewById(R.id.colse_line);

            for (DetailItemBean item1 : temp) {
                // Only keys ending in "cName" or "cardNumber" are used, and a later matching bean
                // overwrites the row's text. Example: a group with keys "a.cName" and
                // "a.cardNumber" gives one row titled with the first bean's value and showing the
                // second bean's value as content.
                if (item1.keyCode.endsWith("cName") || item1.keyCode.endsWith("cardNumber")) {
                    if (item1.keyCode.endsWith("cName")) {
                        titleTextView.setText(item1.value);
                    }
                    if (item1.keyCode.endsWith("cardNumber")) {
                        contentTextView.setText(item1.value);
                    }
                }
            }
            // Hides the separator under the last row only.
            if (i == item.size() - 1) {
                closeLine.setVisibility(GONE);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(childView, layoutParams);
            i++;
        }

    }

    public String getMobile() {
        return mobile;
    }

    public void showDetailItems(ArrayList<DetailItemBean> item, String name) {
        // Null or empty input returns early, leaving the previous title and rows in place.
        if (item == null || item.size() == 0) {
            return;
        }

        titleView.setText(name);
        contentLayout.removeAllViews();
        int i = 0;
        for (final DetailItemBean item1 : item) {
            View childView = inflater.inflate(R.layout.insure_detail_item_child, null);
            TextView titleTextView = (TextView) childView.findViewById(R.id.title_textview);
            final ImageView arrowView = (ImageView) childView.findViewById(R.id.btn_imagview);
            TextView contentTextView = (TextView) childView.findViewById(R.id.content_textview);
            final View closeLine = childView.findViewById(R.id.colse_line);
            final View openLine = childView.findViewById(R.id.open_line);
            final LinearLayout childLayout = (LinearLayout) childView.findViewById(R.id.child_linearlayout);
            childLayout.setVisibility(GONE);
            final boolean isLast = i == item.size() - 1;
            titleTextView.setText(item1.cName);
            // Each bean with this key overwrites mobile, so the last one wins. If no bean matches,
            // the value from an earlier call stays.
            if (TextUtils.equals(item1.keyCode, "moblie")) {
                mobile = item1.value;
            }

            // tag记录子项是否已展开
            arrowView.setTag(false);
            contentTextView.setText(item1.value);
            // Rows without children hide the arrow and never expand.
            if (item1.child == null || item1.child.size() == 0) {
                arrowView.setVisibility(GONE);
            } else {
                arrowView.setVisibility(VISIBLE);
                arrowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Boolean tag set above is the only expansion state, and it is flipped
                        // at the end of every click.
                        boolean tag = (boolean) arrowView.getTag();
                        if (!tag) {
                            arrowView.setImageResource(R.drawable.detail_item_icon_up);
                            closeLine.setVisibility(View.GONE);
                            openLine.setVisibility(View.VISIBLE);
                            childLayout.setVisibility(View.VISIBLE);
                            // Expanding rebuilds the sub-rows from item1.child each time instead
                            // of keeping the earlier ones.
                            childLayout.removeAllViews();
                            int i = 0;
                            for (DetailItemBean item : item1.child) {
                                View childView1 = inflater.inflate(R.layout.insure_detail_item_child_item, null);
                                childView1.findViewById(R.id.child_line).setLayerType(LAYER_TYPE_SOFTWARE, null);//禁用硬件加速
                                TextView content = (TextView) childView1.findViewById(R.id.child_content);
                                TextView name = (TextView) childView1.findViewById(R.id.child_name);
                                content.setText(item.value);
                                name.setText(item.cName);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                childLayout.addView(childView1, layoutParams);
                                i++;
                            }
                        } else {
                            arrowView.setImageResource(R.drawable.detail_item_icon_down);
                            // Collapsing restores the bottom line on every row except the last,
                            // matching the state before expansion. openLine is the separator used
                            // only while the row is expanded.
                            closeLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
                            openLine.setVisibility(View.GONE);
                            childLayout.setVisibility(View.GONE);
                        }
                        arrowView.setTag(!tag);
                    }
                });
            }
            // i counts the rows built so far, so this is true only for the final bean.
            if (i == item.size() - 1) {
                closeLine.setVisibility(GONE);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(childView, layoutParams);
            i++;
        }

    }

    public void showLegalItems(ArrayList<DetailItemBean> item, String name) {
        if (item == null || item.size() == 0) {
            return;
        }
        titleView.setText(name);
        contentLayout.removeAllViews();
        View childView;
        for (DetailItemBean item1 : item) {
            // Legal rows use their own layout and have no expand arrow or last-row line handling.
            childView = inflater.inflate(R.layout.detail_sure_legal_item, null);
            TextView title = (TextView) childView.findViewById(R.id.child_title_textview);
            TextView content = (TextView) childView.findViewById(R.id.child_content_textview);
            View view = (View) childView.findViewById(R.id.child_line);
            view.setLayerType(LAYER_TYPE_SOFTWARE, null);//禁用硬件加速
            content.setText(item1.value);
            title.setText(item1.cName);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(childView, layoutParams);

        }

    }

}
