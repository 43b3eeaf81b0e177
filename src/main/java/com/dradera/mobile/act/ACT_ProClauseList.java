/*
 * Lists the insurance clauses for the product whose id arrives in the "intent_data" extra,
 * defaulting to 0. refresh loads the clause list through InsuranceApi and appends the main clauses
 * followed by the additional clauses to one adapter. Tapping a row fetches that clause's full
 * detail by its Id, then opens ACT_WebView with the clause title and text as extras. Each request
 * shows a progress message in onPreExecute and closes it in onFinished.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.prodetail.ProClauseBean;
import com.dradera.mobile.response.prodetail.ProClauseList;

/**
 * 保险条款
 */
public class ACT_ProClauseList extends BaseActivity {

    int proId;

    @ViewInject(R.id.listview_clause)
    ListView listview_clause;

    @ViewInject(R.id.llayout_no_data)
    LinearLayout llayout_no_data;

    CommonAdapter<ProClauseBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_clause_list;
    }

    @Override
    public void init() {
        // Read before refresh() below, because the list request is keyed on this id.
        proId = getIntent().getIntExtra("intent_data", 0);

        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.pro_detail_clause, null);

        // Each row shows only the clause title; Id and Text are fetched again through toDetail
        // when the row is tapped.
        mAdapter = new CommonAdapter<ProClauseBean>(ACT_ProClauseList.this, R.layout.item_pro_clause) {
            @Override
            protected void convert(ViewHolder holder, ProClauseBean item) {
                holder.setText(R.id.tv_pro_clause_title, item.Title);
            }
        };

        listview_clause.setAdapter(mAdapter);

        // Called after the adapter is attached so results added in onSuccess appear in the list.
        refresh();

        listview_clause.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // getItemAtPosition can return something other than a clause bean, for example for
                // a header row, so the type is checked before reading Id.
                if (item instanceof ProClauseBean) {
                    toDetail(((ProClauseBean) item).Id);
                } else {
                    showToast("数据错误");
                }
            }
        });

    }

    @Override
    protected void refresh() {
        super.refresh();
        InsuranceApi.getInstance(mContext).getClauseList(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean baseBean) {

            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean baseBean) {
                // When parsing yields null, nothing is added and the list stays as it was.
                ProClauseList mClauseList = JsonUtil.fromJson(baseBean.getData(), ProClauseList.class);

                if (mClauseList != null) {
                    // Main clauses come first, then additional clauses, so the list shows them in
                    // that order.
                    mAdapter.addAll(mClauseList.MainClause);
                    mAdapter.addAll(mClauseList.AdditionalClause);
                }
            }

            @Override
            public void onFailed(ResponseBean baseBean) {
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean baseBean) {
                toCloseProgressMsg();
            }

        }, proId);
    }


    public void toDetail(int Id) {
        InsuranceApi.getInstance(mContext).getClauseDetail(new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean baseBean) {

            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean baseBean) {
                ProClauseBean mProClauseBean = JsonUtil.fromJson(baseBean.getData(), ProClauseBean.class);
                if (mProClauseBean == null) {
                    showToast("数据错误");
                    return;
                }

                // The extras are stored before startActivity, which sends them to the web view as
                // its title and body text.
                putExtra("wb_title", mProClauseBean.Title);
                putExtra("intent_data", mProClauseBean.Text);

                startActivity(ACT_WebView.class);
            }

            @Override
            public void onFailed(ResponseBean baseBean) {
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean baseBean) {
                toCloseProgressMsg();
            }
        }, Id);
    }
}
