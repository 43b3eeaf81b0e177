package com.dradera.mobile.products;

import static com.dradera.mobile.products.StubRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_SearchResultList;
import com.dradera.mobile.fmt.FMT_SearchProduct;
import com.dradera.mobile.response.SearchProductResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B6: ACT_SearchResultList searches through api/v4/app/search/getSearchResult. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StubRule server = new StubRule();

    private ACT_SearchResultList open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_SearchResultList.class)
                .putExtra("search_string", keyword);
        return Robolectric.buildActivity(ACT_SearchResultList.class, intent).setup().get();
    }

    @Test
    public void productTabListsTheMatchingProducts() throws Exception {
        ACT_SearchResultList act = open("旅游");
        final FMT_SearchProduct products = act.getSearchProduct();
        idleUntil("product rows", () -> products.getListView().getAdapter() != null
                && products.getListView().getAdapter().getCount() > 1);
        ListAdapter rows = products.getListView().getAdapter();
        SearchProductResult first = (SearchProductResult) rows.getItem(0);
        assertTrue(first.productName, first.productName.contains("旅游"));
        assertEquals(2, rows.getCount() - products.getListView().getFooterViewsCount());
    }

    @Test
    public void blankKeywordOnlyToasts() throws Exception {
        ACT_SearchResultList act = open("旅游");
        ((EditText) act.findViewById(R.id.et_search)).setText("   ");
        act.doSearch();
        assertEquals("请输入非空搜索条件", ShadowToast.getTextOfLatestToast());
        assertEquals("旅游", act.getInputSearchText());
    }
}
