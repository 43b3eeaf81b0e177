/*
 * Opens ACT_ProListV2 with a TreeNodeRps category as intent_data and waits for the product rows to
 * arrive. The first test checks the two rows, that no more pages are expected, the gold badge on
 * the first row only, and that tapping the first row opens ACT_ProDetailV2 with its pro_id. The
 * second test passes filter id 22 and expects the no-data view. The third test picks a price sort
 * from the sort popup and then the age chip 31 from the filter popup, waiting after each pick for
 * the list to be queried again.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_ProListV2;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.response.FilterItemVoBean;
import com.dradera.mobile.response.SimpleProductBean;
import com.dradera.mobile.response.TreeNodeRps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** ACT_ProListV2 by category (api/product/productPageData) and FMT_ProListFilterV2. */
public class ProductListTest extends StandInTest {
    /**
     * The varargs filter ids are copied into a new ArrayList, because Arrays.asList alone would be
     * fixed in size. The node travels as a Serializable extra.
     */
    private ACT_ProListV2 open(String categoryId, Integer... filterIds) {
        TreeNodeRps node = new TreeNodeRps();
        node.id = categoryId;
        node.text = "意外险";
        node.filterIds = new java.util.ArrayList<>(java.util.Arrays.asList(filterIds));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProListV2.class).putExtra("intent_data", node);
        return Robolectric.buildActivity(ACT_ProListV2.class, intent).setup().get();
    }

    private static int rows(ACT_ProListV2 act) {
        ListView list = act.getListView();
        // Headers and footers are counted by the adapter, so they are subtracted; for example, 1
        // header, 2 products and 1 footer give 4 - 1 - 1 = 2. The result is 0 while no adapter is
        // set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static SimpleProductBean row(ACT_ProListV2 act, int i) {
        // Adapter positions include the header views, so data index i is shifted by the header
        // count.
        return (SimpleProductBean) act.getListView().getAdapter().getItem(act.getListView().getHeaderViewsCount() + i);
    }

    @Test
    public void categoryListsItsProductsAndARowOpensTheDetail() throws Exception {
        final ACT_ProListV2 act = open("2041");
        await("rows", () -> rows(act) == 2);
        assertEquals(View.GONE, act.findViewById(R.id.layout_no_data).getVisibility());
        // both products came on the first page: no more pages are asked for
        assertFalse(((PullToRefreshListView) act.findViewById(R.id.ptrlv_pro_list)).hasMoreData());

        ListView list = act.getListView();
        // 101 (first) is in the gold activity and shows the gold badge; 102 is in none
        int h = list.getHeaderViewsCount();
        // getChildAt counts visible child views, headers included, so index h is the first product
        // row.
        assertTrue(list.getChildAt(h).findViewById(R.id.tv_get_goldActivity).isShown());
        assertFalse(list.getChildAt(h + 1).findViewById(R.id.tv_get_goldActivity).isShown());
        // Item positions also count headers, so the header count is the position of the first
        // product.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ACT_ProDetailV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(row(act, 0).proProductId, detail.getIntExtra("pro_id", 0));
    }

    @Test
    public void noMatchingProductShowsTheNoDataView() throws Exception {
        final ACT_ProListV2 act = open("2042", 22);
        await("no-data view", () -> act.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(act));
    }

    @Test
    public void sortAndFilterChipRequery() throws Exception {
        final ACT_ProListV2 act = open("2041");
        await("rows", () -> rows(act) == 2);

        // sort by price ascending (sort value 2): the cheaper product 102 comes first
        act.findViewById(R.id.llayout_pro_list_filter_1).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = sort.getContentView().findViewById(R.id.listview);
        // Picks the second option, at position 1, in the sort popup's list.
        options.performItemClick(null, 1, 1);
        await("price order", () -> rows(act) == 2 && row(act, 0).proProductId == 102);
        // The sort label in the filter bar then shows the chosen option's text.
        assertEquals(options.getAdapter().getItem(1), ((TextView) act.findViewById(R.id.tv_pro_list_filter_1)).getText().toString());

        // the age chip "0-17岁" (id 31) leaves only product 101
        act.findViewById(R.id.llayout_pro_list_filter_3).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the first typed box is the days box of "保障期限": it is seen
        await("days box laid out", () -> popup.findViewById(R.id.et_input_days).getWidth() > 0);
        chip(popup, 31).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();
        await("filtered rows", () -> rows(act) == 1 && row(act, 0).proProductId == 101);
    }

    /**
     * Finds the view whose tag is a FilterItemVoBean with the given numeric id; ids are compared
     * with ==.
     */
    private static View chip(View view, int id) {
        return find(view, v -> v.getTag() instanceof FilterItemVoBean && ((FilterItemVoBean) v.getTag()).id == id);
    }
}
