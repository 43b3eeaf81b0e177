/*
 * Builds one block of a filter tree: a header with an icon and a title for a parent node, and
 * below it the node's children arranged two per row. bindParentNode picks the header icon from the
 * node id, or a fixed icon and title in history mode, and then calls addChildItems. Each tagged
 * header and child cell carries its bound object as its tag. Clicks go through itemClickListener
 * to the listener stored by setOnClickListener.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.response.FilterCrowdBean;
import com.dradera.mobile.response.FilterTypeBean;
import com.dradera.mobile.response.TreeNodeRps;

import java.util.List;

/**
 * Filter的树形控件条目样式
 */

public class ItemProFilte extends LinearLayout {
    ImageView icon;
    TextView parentText;
    LinearLayout childContainer;
    LayoutInflater inflater;
    /**
     * Receives header and child clicks; set through the overridden setOnClickListener.
     */
    View.OnClickListener clickListener;


    public ItemProFilte(Context context) {
        super(context);
        initViews(context);
    }

    public ItemProFilte(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemProFilte(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_pro_filter_type_parent, null);
        // The lookups below search inside the header layout just added.
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        icon = (ImageView) findViewById(R.id.iv_icon);
        parentText = (TextView) findViewById(R.id.tv_parent);
        childContainer = (LinearLayout) findViewById(R.id.llayout_item);
    }


    public void bindParentNode(TreeNodeRps parentNode, boolean isHistory) {
        if (parentNode != null) {
            // A null node, or one without children, adds nothing to the view.
            if (parentNode.children.size() > 0) {

                // In history mode the header gets a fixed icon and title but no tag or click
                // handler; the children are still added.
                if (isHistory) {
                    icon.setImageResource(R.drawable.yiliulang2x);
                    parentText.setText(R.string.item_filter_history);
                } else {
                    // Known ids select their own icon; any other id falls back to the default
                    // icon.
                    switch (parentNode.id) {
                        case "2041":
                            //儿童保险
                            icon.setImageResource(R.drawable.ertongbaoxian2x);
                            break;
                        case "2048":
                            //成人保险
                            icon.setImageResource(R.drawable.chengrenbaoxian2x);
                            break;
                        case "2050":
                            //中年人
                            icon.setImageResource(R.drawable.zhongnianrenbaoxian2x);
                            break;
                        case "2093":
                            //特色保障
                            icon.setImageResource(R.drawable.tesebaozhang2x);
                            break;
                        case "2072":
                            //旅游保险
                            icon.setImageResource(R.drawable.lvyoubaoxian2x);
                            break;
                        case "2082":
                            //交通保险
                            icon.setImageResource(R.drawable.jiaotongbaoxian2x);
                            break;
                        case "2086":
                            //财产责任
                            icon.setImageResource(R.drawable.caichanzeren2x);
                            break;
                        case "2101":
                            //投资理财
                            icon.setImageResource(R.drawable.touzilicai2x);
                            break;
                        case "-1":
                            //汽车保险
                            icon.setImageResource(R.drawable.qichebaoxian2x);
                            break;
                        default:
                            icon.setImageResource(R.drawable.xiaoma2x);
                    }
                    parentText.setText((parentNode).text);
                    // The tag lets the listener read the node back from the clicked view.
                    parentText.setTag(parentNode);
                    parentText.setOnClickListener(itemClickListener);
                }
                // Rows are appended to childContainer, which is not cleared first, so binding
                // twice shows both sets.
                addChildItems(parentNode.children);
            }
        }
    }

    /**
     * Works for any item type. Even indices inflate a new row and use its first cell, while odd
     * indices fill the second cell of that row and show the vertical divider. Rows after the first
     * also show the horizontal divider. Five items give three rows, and the last row's second cell
     * stays as the layout defines it.
     */
    public <T> void addChildItems(List<T> items) {
        View v = null;
        TextView tv = null;
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (i % 2 == 0) {
                v = inflater.inflate(R.layout.item_pro_filter_type_child, null);
                if (i != 0) {
                    v.findViewById(R.id.line_h).setVisibility(VISIBLE);
                }
                tv = (TextView) v.findViewById(R.id.tv_item_1);
                childContainer.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                v.findViewById(R.id.line_v).setVisibility(VISIBLE);
                tv = (TextView) v.findViewById(R.id.tv_item_2);
                tv.setVisibility(VISIBLE);
            }
            // The text comes from the item's type; items of other types keep the cell's layout
            // text but are still tagged and clickable.
            tv.setTag(item);
            tv.setOnClickListener(itemClickListener);
            if (item instanceof FilterCrowdBean) {
                tv.setText(((FilterCrowdBean) item).Name);
            } else if (item instanceof FilterTypeBean) {
                tv.setText(((FilterTypeBean) item).Name);
            } else if (item instanceof TreeNodeRps) {
                tv.setText(((TreeNodeRps) item).text);
            }
        }
    }

    /**
     * Forwards to clickListener when one is set, passing the clicked view together with its tag.
     */
    public View.OnClickListener itemClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onClick(v);
        }
    };

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

}
