/*
 * Builds a collapsible filter row from one layout: a header with a title and summary text, and
 * below it an option list that a tap on the header shows or hides. An adapter draws each option as
 * a CheckFilterTextWithGray, marked selected when its Id equals that of selectedOption.
 * getFilterResult returns that selection.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.response.ProFilterItemOpt;

public class FilterItemView extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    TextView summaryView;
    LinearLayout filterLayout;
    LinearLayout optionLayout;
    ListView optionList;

    private CommonAdapter optionAdapter;
    private ProFilterItemOpt selectedOption;

    public FilterItemView(Context context) {
        super(context);
        initView(context);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context){
        // Inflated with this view as parent and attached, so the layout's children belong to this
        // view and the findViewById calls below search it.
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
                bindOption(holder, (ProFilterItemOpt) data);
            }

            protected void bindOption(ViewHolder holder, ProFilterItemOpt opt) {
                CheckFilterTextWithGray view = (CheckFilterTextWithGray) holder.getView(R.id.cft_view);
                view.setText(opt.Name);
                // selectedOption is read when each row is bound, so the checked row follows the
                // field whenever the list is redrawn.
                if (opt.Id == selectedOption.Id) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // isShown is also false when an ancestor is hidden, and in that case a tap sets the list
        // visible.
        if (optionLayout.isShown()) {
            optionLayout.setVisibility(GONE);
        } else {
            optionLayout.setVisibility(VISIBLE);
        }

    }

    public ProFilterItemOpt getFilterResult() {
        return selectedOption;
    }
}
