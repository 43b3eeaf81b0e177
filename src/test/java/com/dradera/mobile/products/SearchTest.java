/*
 * Opens ACT_SearchResultList with a search_string extra and waits until its three tab lists fill:
 * 2 products, 1 article and 3 rows in the all tab. It checks the first product's name and the
 * article's title, and that the all tab lists the products before the article. The second test
 * replaces the field's text with spaces and calls doSearch. It then expects only the empty-keyword
 * toast, while the earlier keyword is kept.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_SearchResultList;
import com.dradera.mobile.response.SearchArticleResult;
import com.dradera.mobile.response.SearchProductResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ACT_SearchResultList searches through api/v4/app/search/getSearchResult. */
public class SearchTest extends StandInTest {
    private ACT_SearchResultList open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_SearchResultList.class)
                .putExtra("search_string", keyword);
        return Robolectric.buildActivity(ACT_SearchResultList.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Only footer views are subtracted here; the count is 0 while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void tabsListTheMatchingProductsAndArticles() throws Exception {
        ACT_SearchResultList act = open("旅游");
        final ListView products = act.getSearchProduct().getListView();
        final ListView articles = act.getSearchArticle().getListView();
        final ListView all = act.getSearchAll().getListView();
        // The all tab joins both kinds of result: 2 products + 1 article = 3 rows.
        await("result rows", () -> rows(products) == 2 && rows(articles) == 1 && rows(all) == 3);
        SearchProductResult first = (SearchProductResult) products.getAdapter().getItem(0);
        assertTrue(first.productName, first.productName.contains("旅游"));
        assertEquals("出境旅游保险怎么买", ((SearchArticleResult) articles.getAdapter().getItem(0)).title);
        // the all tab: the products, then the article
        assertTrue(all.getAdapter().getItem(2) instanceof SearchArticleResult);
    }

    @Test
    public void blankKeywordOnlyToasts() throws Exception {
        ACT_SearchResultList act = open("旅游");
        ((EditText) act.findViewById(R.id.et_search)).setText("   ");
        act.doSearch();
        assertEquals("请输入非空搜索条件", ShadowToast.getTextOfLatestToast());
        // getInputSearchText still returns "旅游", although the field now holds spaces, so the blank
        // search did not replace the keyword.
        assertEquals("旅游", act.getInputSearchText());
    }
}
