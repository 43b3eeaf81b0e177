/*
 * Shows a paged pull-to-refresh list of adviser articles. initView reads the optional adviserInfo
 * extra, sets the title, installs the row adapter and click handler, then calls autoRefresh.
 * requestNetData fetches page mCurrentPage of mRows items, from the per-adviser endpoint when
 * adviserInfo is set and the general one otherwise. Its listener hands the parsed list and total
 * to notifyDataSetChanged, reports failures through setPullFailed and ends the pull in onFinished.
 * showNoDataView and hideNoDataView switch the empty layout.
 */
package com.dradera.mobile.act;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.bean.AdviserArticle;
import com.dradera.mobile.bean.AdviserInfo;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.AdviserArticleList;

/**
 * 顾问文章 ("load more"): the articles of the adviser in extra adviserInfo, page by page; without
 * an adviser, the advisers' articles.
 */
public class ACT_AdviserArticle extends GenericPullListActivity<AdviserArticle> {

    @ViewInject(R.id.layout_no_data)
    View layout_no_data;
    /**
     * Null means the general list. It is set in initView before autoRefresh, so every request made
     * after that sees its final value.
     */
    AdviserInfo adviserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_adviser_article;
    }

    @Override
    public void initView() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        // Stays null when the screen is started without the extra.
        adviserInfo = (AdviserInfo) getIntent().getSerializableExtra("adviserInfo");
        addLeftTextView(adviserInfo != null ? adviserInfo.Name + "的文章" : "顾问文章", null);
        setAdapter(new CommonAdapter<AdviserArticle>(this, R.layout.item_adviser_article_nohead) {
            @Override
            protected void convert(ViewHolder holder, AdviserArticle article) {
                LinearLayout layTag = holder.getView(R.id.layTag);
                // Rows are reused, so the previous article's tag is removed first; without this,
                // tags would pile up in recycled rows.
                layTag.removeAllViews();
                if (!TextUtils.isEmpty(article.recommendTagName)) {
                    TextView tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_adviser_article_tag, layTag, false);
                    tag.setText(article.recommendTagName);
                    layTag.addView(tag);
                }
                holder.setText(R.id.tvTitle, article.title);
                holder.setText(R.id.tvContent, article.summary);
                // The view count is turned into text, so 120 shows as "120".
                holder.setText(R.id.tvPv, String.valueOf(article.pv));
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position also counts the list's header rows; getItemAtPosition maps it
                // through the list's own adapter, and the null check skips positions that hold no
                // article.
                AdviserArticle article = (AdviserArticle) parent.getItemAtPosition(position);
                if (article != null) {
                    ACT_WebView.startHere(ACT_AdviserArticle.this, null, article.h5Link, true);
                }
            }
        });
        // Runs last, so the first request sees adviserInfo and the adapter is ready for its rows.
        autoRefresh();
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_article;
    }

    @Override
    public void requestNetData() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onPreExecute(String method) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // A body that does not parse gives null, and the current rows are left unchanged.
                AdviserArticleList list = JsonUtil.fromJson3(bean.getData(), AdviserArticleList.class);
                if (list != null) {
                    // Passes the page's items together with the server's total count to the base
                    // list.
                    notifyDataSetChanged(list.data, list.total);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                setPullFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // The pull is closed here rather than in onSuccess, whose null-parse path does
                // nothing else.
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }
        };
        if (adviserInfo != null) {
            // Articles are chosen by the adviser's No.
            MainApi.getInstance(mContext).getArticlesByAdviser(listener, adviserInfo.No, mCurrentPage, mRows);
        } else {
            MainApi.getInstance(mContext).getAdviserArticles(listener, mCurrentPage, mRows);
        }
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }
}
