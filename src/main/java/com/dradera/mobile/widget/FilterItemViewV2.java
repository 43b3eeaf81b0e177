/*
 * Builds a collapsible single-choice filter row: a header shows a title and the current choice,
 * and a tap on it toggles the option list below. setData fills the header, picks the first
 * selection, attaches and fills the adapter and installs a click handler. Choosing an option
 * stores it, updates the summary, redraws the list so the check mark moves, then collapses the
 * list. getFilterResult returns the current choice.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.response.FilterItemVoBean;
import com.dradera.mobile.utils.ViewSizeUtils;

import java.util.List;

public class FilterItemViewV2 extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    TextView summaryView;
    LinearLayout filterLayout;
    LinearLayout optionLayout;
    ListView optionList;

    private CommonAdapter optionAdapter;
    private FilterItemVoBean selectedBean;

    public FilterItemViewV2(Context context) {
        super(context);
        initView(context);
    }

    public FilterItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterItemViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context){
        // Attached to this view, so the lookups below find the inflated children directly on it.
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this, true);
        titleView = (TextView) findViewById(R.id.tv_filter_item_name);
        summaryView = (TextView) findViewById(R.id.tv_filter_item_summary);
        filterLayout = (LinearLayout) findViewById(R.id.llayout_filter_item);
        optionLayout = (LinearLayout) findViewById(R.id.llayout_filter_item_opt);
        optionList = (ListView) findViewById(R.id.list_view_filter_opt);
        filterLayout.setOnClickListener(this);

        optionAdapter = new CommonAdapter(getContext(), R.layout.item_filter_check_gray) {
            @Override
            protected void convert(ViewHolder holder, Object data) {
                bindItem(holder, (FilterItemVoBean) data);
            }

            protected void bindItem(ViewHolder holder, FilterItemVoBean bean) {
                CheckFilterTextWithGray view = (CheckFilterTextWithGray) holder.getView(R.id.cft_view);
                view.setText(bean.name);
                // selectedBean is read at bind time, so redrawing the list moves the check mark to
                // the current choice.
                if (bean.id == selectedBean.id) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        };
    }

    public void setData(String titleName, FilterItemVoBean selectedBean, final List<FilterItemVoBean> beans) {
        titleView.setText(titleName);
        // When selectedBean is null the first bean is chosen, so beans must then be non-empty or
        // get(0) throws. beans is final because the click handler below reads it.
        this.selectedBean = selectedBean == null ? beans.get(0) : selectedBean;
        summaryView.setText(this.selectedBean.name);

        // The adapter is attached and filled before the height call at the end of the method,
        // which therefore runs on a list that already has its items.
        optionList.setAdapter(optionAdapter);
        optionAdapter.set(beans);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is looked up in beans, the list handed to the adapter, so the clicked
                // row and the stored bean match.
                FilterItemViewV2.this.selectedBean = beans.get(position);
                summaryView.setText(FilterItemViewV2.this.selectedBean.name);
                // Makes every visible row bind again and compare itself with the new selection.
                optionAdapter.notifyDataSetChanged();
                optionLayout.setVisibility(View.GONE);
            }
        });

        ViewSizeUtils.setListViewHeight(optionList, 0);
    }

    @Override
    public void onClick(View v) {
        // isShown is false when an ancestor is hidden too, and in that case the tap makes the list
        // visible.
        if (optionLayout.isShown()) {
            optionLayout.setVisibility(GONE);
        } else {
            optionLayout.setVisibility(VISIBLE);
        }

    }

    public FilterItemVoBean getFilterResult() {
        return selectedBean;
    }
}
