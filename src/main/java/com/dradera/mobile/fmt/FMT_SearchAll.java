package com.dradera.mobile.fmt;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.GenericPullListFragment;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.response.ContentChannelResultInfo;
import com.dradera.mobile.response.MyAdviserSimple;
import com.dradera.mobile.response.ProductResultInfo;
import com.dradera.mobile.response.SearchAll;
import com.dradera.mobile.response.SearchArticleResult;
import com.dradera.mobile.response.SearchProductResult;
import com.dradera.mobile.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果 - 全部 (ACT_SearchResultList): products, then articles, of one getSearchResult answer
 * (searchType 1). When neither matches, the no-data block shows what the server recommends.
 */
public class FMT_SearchAll extends GenericPullListFragment<Object> {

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

    @Override
    public void showNoDataView() {
    }

    @Override
    public void hideNoDataView() {
    }

    @Override
    public void initView() {
        setAdapter(resultAdapter(new ArrayList<Object>()));
        AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof SearchArticleResult) {
                    FMT_SearchArticle.openArticle(FMT_SearchAll.this, (SearchArticleResult) item);
                } else if (item instanceof SearchProductResult) {
                    openProduct((SearchProductResult) item);
                }
            }
        };
        setOnItemClickListener(open);
        abslstRecommend.setOnItemClickListener(open);
        layFreeConsultP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FMT_SearchArticle.openConsult(FMT_SearchAll.this, adviser);
            }
        });
        onRefresh();
    }

    public void setAdviser(MyAdviserSimple myAdviserSimple) {
        adviser = myAdviserSimple;
    }

    @Override
    public void requestNetData() {
        getResult(false, inputSearchText);
    }

    /**
     * @param refresh true starts over from the first page (a new keyword); false asks for the
     *                current page.
     */
    public void getResult(boolean refresh, String text) {
        inputSearchText = text;
        if (refresh) {
            onRefresh();
            return;
        }
        MainApi.getInstance(mContext).getSearchResult(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                SearchAll searchAll = JsonUtil.fromJson3(bean.getData(), SearchAll.class);
                if (searchAll == null || !isAdded()) {
                    return;
                }
                List<Object> rows = new ArrayList<>();
                List<Object> recommend = new ArrayList<>();
                int total = 0;
                ProductResultInfo products = searchAll.productResultInfo;
                if (products != null && products.productResult != null && products.productResult.data != null) {
                    (products.recommend ? recommend : rows).addAll(products.productResult.data);
                    total += products.recommend ? 0 : products.productResult.total;
                }
                ContentChannelResultInfo articles = searchAll.contentChannelResultInfo;
                if (articles != null && articles.articleListHit != null && articles.articleListHit.data != null) {
                    (articles.recommend ? recommend : rows).addAll(articles.articleListHit.data);
                    total += articles.recommend ? 0 : articles.articleListHit.total;
                }
                if (total > 0) {
                    notifyDataSetChanged(rows, total);
                    layProductNoData.setVisibility(View.GONE);
                    ptrlv_pro_list.setVisibility(View.VISIBLE);
                } else if (mCurrentPage == DEFAULT_INDEX) {
                    layProductNoData.setVisibility(View.VISIBLE);
                    ptrlv_pro_list.setVisibility(View.GONE);
                    abslstRecommend.setAdapter(resultAdapter(recommend));
                    layRecommend.setVisibility(recommend.isEmpty() ? View.GONE : View.VISIBLE);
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
        }, inputSearchText, mCurrentPage, mRows, FMT_SearchArticle.SEARCH_TYPE_ALL);
    }

    private CommonAdapter<Object> resultAdapter(List<Object> rows) {
        return new CommonAdapter<Object>(mContext, rows, new MultiItemTypeSupport<Object>() {
            @Override
            public int getLayoutId(int position, Object item) {
                return item instanceof SearchArticleResult ? R.layout.item_module_classroom : R.layout.item_searchpro_list;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, Object item) {
                return item instanceof SearchArticleResult ? 1 : 0;
            }
        }) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                if (item instanceof SearchArticleResult) {
                    FMT_SearchArticle.bindArticle(holder, (SearchArticleResult) item);
                } else {
                    bindProduct(holder, (SearchProductResult) item);
                }
            }
        };
    }

    /** An item_searchpro_list row as FMT_SearchProduct fills it, without the tag row. */
    private void bindProduct(ViewHolder holder, SearchProductResult product) {
        holder.setText(R.id.tv_pro_title, TextUtils.isEmpty(product.planName) ? product.productName : product.productName + "-" + product.planName);
        String content = "";
        if (product.features != null && product.features.size() > 0) {
            content = product.features.size() >= 2 ? product.features.get(0).content + "，" + product.features.get(1).content : product.features.get(0).content;
        }
        holder.setText(R.id.tv_pro_content, content);
        int price = product.preferentialPrice != null && product.preferentialPrice > 0 ? product.preferentialPrice
                : product.price != null && product.price > 0 ? product.price : 0;
        String price_ = NumberUtil.formatTwoDecimals(price / 100.0);
        if (!TextUtils.isEmpty(price_)) {
            int point = price_.indexOf(".");
            holder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, price_.substring(0, point)));
            holder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, price_.substring(point)));
        }
        holder.setText(R.id.tv_pro_company, product.simpleName);
        holder.setVisible(R.id.ll_pro_tags, false);
        holder.setImageUrl(R.id.ivImage, product.picForH5, R.drawable.ic_pro_item_default_middle, R.drawable.ic_pro_item_default_middle);
    }

    /** As FMT_SearchProduct: the detail screen, or the CPS page (with the session on own sites). */
    private void openProduct(SearchProductResult pro) {
        if (TextUtils.isEmpty(pro.cpsUrl)) {
            putExtra("pro_id", pro.proProductId);
            putExtra("plan_id", pro.proProductPlanId);
            startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
        } else {
            String host = Uri.parse(pro.cpsUrl).getHost();
            boolean ownSite = host != null && (host.equalsIgnoreCase("dradera.com") || host.toLowerCase().endsWith(".dradera.com")
                    || host.equalsIgnoreCase("velvarix.com") || host.toLowerCase().endsWith(".velvarix.com"));
            ACT_WebView.startHere(this, "", pro.cpsUrl, true, ownSite);
        }
    }
}
