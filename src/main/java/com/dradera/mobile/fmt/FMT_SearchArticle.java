/*
 * Article page of the search results: it asks the shared search base for searchType 3, binds each
 * hit with bindArticle and opens a tapped hit as an article web page. onAnswer takes the article
 * hits from the content channel of the answer. A normal answer pages them into the pull list with
 * the hit total, while a recommend answer puts the same rows into the no-data block.
 */
package com.dradera.mobile.fmt;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.response.ArticleListHit;
import com.dradera.mobile.response.ContentChannelResultInfo;
import com.dradera.mobile.response.SearchAll;
import com.dradera.mobile.response.SearchArticleResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果 - 文章 (ACT_SearchResultList): api/v4/app/search/getSearchResult with searchType 3.
 * A recommend answer shows the no-data block with the recommended articles and the consult link.
 */
public class FMT_SearchArticle extends FMT_SearchResultBase<SearchArticleResult> {

    /**
     * Stores the text before onRefresh so that a request made from it, which reads
     * inputSearchText, searches for the new text.
     */
    public void refreshData(String text) {
        inputSearchText = text;
        onRefresh();
    }

    @Override
    int searchType() {
        return SEARCH_TYPE_ARTICLE;
    }

    @Override
    void open(Object item) {
        // The cast holds because both the result list and the recommended list get their adapters
        // from resultAdapter below, so every row is a SearchArticleResult.
        openArticle(this, (SearchArticleResult) item);
    }

    @Override
    void onAnswer(SearchAll searchAll) {
        ContentChannelResultInfo info = searchAll.contentChannelResultInfo;
        // An answer without contentChannelResultInfo is dropped, and the list and no-data block
        // stay as they were.
        if (info == null) {
            return;
        }
        ArticleListHit hit = info.articleListHit;
        // A missing hit or hit list becomes an empty list, so showRows and showRecommend never get
        // null; a recommend answer with no data then hides layRecommend.
        List<SearchArticleResult> rows = hit == null || hit.data == null ? new ArrayList<SearchArticleResult>() : hit.data;
        if (!info.recommend) {
            // Without a hit the total is 0.
            showRows(rows, hit == null ? 0 : hit.total);
        } else {
            showRecommend(rows);
        }
    }

    @Override
    CommonAdapter<SearchArticleResult> resultAdapter(List<SearchArticleResult> rows) {
        // showRecommend also builds its adapter here, so recommended articles look like results.
        return new CommonAdapter<SearchArticleResult>(mContext, R.layout.item_module_classroom, rows) {
            @Override
            protected void convert(ViewHolder holder, SearchArticleResult article) {
                bindArticle(holder, article);
            }
        };
    }
}
