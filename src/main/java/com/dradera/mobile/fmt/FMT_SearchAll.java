/*
 * Shows the all-results tab of search. A single request with SEARCH_TYPE_ALL returns product hits
 * and article hits, and onAnswer merges them into one list of mixed objects. The inherited
 * onRefresh, requestNetData, showRows and showRecommend handle paging and display. This class
 * supplies the search type, an adapter that picks one of two layouts by the item's class, and
 * where a tapped item leads. A product opens its detail screen, or a web page when it carries a
 * CPS link.
 */
package com.dradera.mobile.fmt;

import android.net.Uri;
import android.text.TextUtils;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.utils.NumberUtil;
import com.dradera.mobile.response.ContentChannelResultInfo;
import com.dradera.mobile.response.ProductResultInfo;
import com.dradera.mobile.response.SearchAll;
import com.dradera.mobile.response.SearchArticleResult;
import com.dradera.mobile.response.SearchProductResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果 - 全部 (ACT_SearchResultList): products, then articles, of one getSearchResult answer
 * (searchType 1). When neither matches, the no-data block shows what the server recommends.
 */
public class FMT_SearchAll extends FMT_SearchResultBase<Object> {

    /**
     * @param refresh true starts over from the first page (a new keyword); false asks for the
     *                current page.
     */
    public void getResult(boolean refresh, String text) {
        // The keyword is stored before either path, so whichever request follows uses it.
        inputSearchText = text;
        if (refresh) {
            onRefresh();
            return;
        }
        requestNetData();
    }

    @Override
    int searchType() {
        return SEARCH_TYPE_ALL;
    }

    @Override
    void open(Object item) {
        // Articles use the inherited openArticle. Items of any other class do nothing.
        if (item instanceof SearchArticleResult) {
            openArticle(this, (SearchArticleResult) item);
        } else if (item instanceof SearchProductResult) {
            openProduct((SearchProductResult) item);
        }
    }

    @Override
    void onAnswer(SearchAll searchAll) {
        List<Object> rows = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        int total = 0;
        ProductResultInfo products = searchAll.productResultInfo;
        // Hits go into rows unless their block is flagged recommend. In that case they go into the
        // recommendation list and add nothing to total.
        if (products != null && products.productResult != null && products.productResult.data != null) {
            (products.recommend ? recommend : rows).addAll(products.productResult.data);
            total += products.recommend ? 0 : products.productResult.total;
        }
        ContentChannelResultInfo articles = searchAll.contentChannelResultInfo;
        if (articles != null && articles.articleListHit != null && articles.articleListHit.data != null) {
            (articles.recommend ? recommend : rows).addAll(articles.articleListHit.data);
            total += articles.recommend ? 0 : articles.articleListHit.total;
        }
        // Example: 3 product hits and no articles give total 3, and the hits are shown. If both
        // blocks are recommendations, total stays 0 and the recommendations are shown, but only on
        // the first page. A later page with nothing new leaves the list as it is.
        if (total > 0) {
            showRows(rows, total);
        } else if (mCurrentPage == DEFAULT_INDEX) {
            showRecommend(recommend);
        }
    }

    @Override
    CommonAdapter<Object> resultAdapter(List<Object> rows) {
        return new CommonAdapter<Object>(mContext, rows, new MultiItemTypeSupport<Object>() {
            @Override
            public int getLayoutId(int position, Object item) {
                // Being an article decides both the layout and the view type. Everything else is
                // treated as a product, which matches the cast in convert.
                return item instanceof SearchArticleResult ? R.layout.item_module_classroom : R.layout.item_searchpro_list;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types, numbered 0 and 1, so the list keeps recycled rows of each layout
                // apart.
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
                    bindArticle(holder, (SearchArticleResult) item);
                } else {
                    bindProduct(holder, (SearchProductResult) item);
                }
            }
        };
    }

    /** An item_searchpro_list row as FMT_SearchProduct fills it, without the tag row. */
    private void bindProduct(ViewHolder holder, SearchProductResult product) {
        // The title is productName, with "-" and planName added when a plan name exists.
        holder.setText(R.id.tv_pro_title, TextUtils.isEmpty(product.planName) ? product.productName : product.productName + "-" + product.planName);
        String content = "";
        if (product.features != null && product.features.size() > 0) {
            // With two or more features, the first two texts are joined by a full-width comma;
            // with one, it is used alone.
            content = product.features.size() >= 2 ? product.features.get(0).content + "，" + product.features.get(1).content : product.features.get(0).content;
        }
        holder.setText(R.id.tv_pro_content, content);
        // The price in cents is the preferential price if it is positive, else the list price if
        // that is positive, else 0. Example: 9950 formatted as 99.50 is split at the dot into "99"
        // and ".50" for the two price views.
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
        // Without a CPS link, the product and plan ids go as extras to ACT_ProDetailV2.
        if (TextUtils.isEmpty(pro.cpsUrl)) {
            putExtra("pro_id", pro.proProductId);
            putExtra("plan_id", pro.proProductPlanId);
            startActivity(ACT_ProDetailV2.class, AnimDirection.RIGHT_IN);
        } else {
            String host = Uri.parse(pro.cpsUrl).getHost();
            // ownSite is true only for the two listed domains or their subdomains, compared
            // without regard to case. A URL without a host is not an own site. The leading dot in
            // the suffix means a host that only ends in the same letters does not match.
            boolean ownSite = host != null && (host.equalsIgnoreCase("dradera.com") || host.toLowerCase().endsWith(".dradera.com")
                    || host.equalsIgnoreCase("velvarix.com") || host.toLowerCase().endsWith(".velvarix.com"));
            // ownSite is passed as the last flag, which decides whether the web page gets the
            // session.
            ACT_WebView.startHere(this, "", pro.cpsUrl, true, ownSite);
        }
    }
}
