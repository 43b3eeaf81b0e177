package com.dradera.mobile.fmt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.SearchAll;
import com.dradera.mobile.response.SearchArticleResult;
import com.dradera.mobile.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of ACT_SearchResultList that share fragment_search_other (FMT_SearchAll, FMT_SearchArticle):
 * one api/v4/app/search/getSearchResult call a page; the answer fills the list, or the no-data block with
 * what the server recommends and the consult link.
 */
abstract class FMT_SearchResultBase<T> extends GenericPullListFragment<T> {
    /** searchType values: 1 all, 2 products (FMT_SearchProduct), 3 articles. */
    static final int SEARCH_TYPE_ALL = 1;
    static final int SEARCH_TYPE_ARTICLE = 3;
    /** The article page, as FMT_ClassRoom opens it. */
    private static final String ARTICLE_URL = "https://m.shop.example/ketang/article-%s.html";

    @ViewInject(id = R.id.layProductNoData)
    LinearLayout layProductNoData;
    @ViewInject(id = R.id.layRecommend)
    LinearLayout layRecommend;
    @ViewInject(id = R.id.layFreeConsultP)
    LinearLayout layFreeConsultP;
    @ViewInject(id = R.id.abslstRecommend)
    AbsListView abslstRecommend;
    @ViewInject(id = R.id.ptrlv_pro_list)
    View ptrlv_pro_list;

    String inputSearchText = "";
    MyAdviserSimple adviser;

    /** The searchType this page asks for. */
    abstract int searchType();

    abstract CommonAdapter<T> resultAdapter(List<T> rows);

    /** A tap on a row of the list or of the recommended list. */
    abstract void open(Object item);

    /** A parsed answer, while the page is still shown. */
    abstract void onAnswer(SearchAll searchAll);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_other;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
        inputSearchText = getArguments().getString("search_string");
    }

    /** The no-data block is switched in onAnswer. */
    @Override
    public void showNoDataView() {
    }

    @Override
    public void hideNoDataView() {
    }

    @Override
    public void initView() {
        setAdapter(resultAdapter(new ArrayList<T>()));
        AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(parent.getAdapter().getItem(position));
            }
        };
        setOnItemClickListener(open);
        abslstRecommend.setOnItemClickListener(open);
        layFreeConsultP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsult();
            }
        });
        onRefresh();
    }

    public void setAdviser(MyAdviserSimple myAdviserSimple) {
        adviser = myAdviserSimple;
    }

    @Override
    public void requestNetData() {
        MainApi.getInstance(mContext).getSearchResult(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                SearchAll searchAll = JsonUtil.fromJson3(bean.getData(), SearchAll.class);
                if (searchAll != null && isAdded()) {
                    onAnswer(searchAll);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                setPullFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                setPullOver();
            }
        }, inputSearchText, mCurrentPage, mRows, searchType());
    }

    /** The rows of a page that matched. */
    void showRows(List<T> rows, int total) {
        notifyDataSetChanged(rows, total);
        layProductNoData.setVisibility(View.GONE);
        ptrlv_pro_list.setVisibility(View.VISIBLE);
    }

    /** Nothing matched: the no-data block with what the server recommends. */
    void showRecommend(List<T> recommend) {
        layProductNoData.setVisibility(View.VISIBLE);
        ptrlv_pro_list.setVisibility(View.GONE);
        abslstRecommend.setAdapter(resultAdapter(recommend));
        layRecommend.setVisibility(recommend.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** An item_module_classroom row, counts above 999 as "999+" (as FMT_ClassRoom shows them). */
    static void bindArticle(ViewHolder holder, SearchArticleResult article) {
        holder.setText(R.id.tv_item_cr_title, article.title);
        holder.setText(R.id.tv_item_cr_views, article.virtualBrowseNumber > 999 ? "999+" : String.valueOf(article.virtualBrowseNumber));
        holder.setText(R.id.tv_item_cr_likes, article.virtualPraiseNumber > 999 ? "999+" : String.valueOf(article.virtualPraiseNumber));
        holder.setImageUrl(R.id.iv_item_cr_image, article.topPictureLink, R.drawable.ic_pro_item_default_middle, R.drawable.ic_pro_item_default_middle);
    }

    static void openArticle(ActivityStarter starter, SearchArticleResult article) {
        ACT_WebView.startHere(starter, article.title, String.format(ARTICLE_URL, article.id), true, false);
    }

    /** 免费咨询: the adviser chat (online service while no adviser is bound). */
    private void openConsult() {
        if (adviser != null) {
            ACT_WebView.startHere(this, adviser.IsBind ? "咨询顾问" : "在线客服", adviser.ChartUrl, true);
        }
    }
}
