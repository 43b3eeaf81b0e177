/*
 * Opens the order manager on its first tab and checks the tab titles, built from
 * R.array.order_manager_tab_name_array and a count, then that the sixth tab shows its no-data
 * view. Each tab's fragment is looked up by its index used as a tag, and list finds the ListView
 * inside that fragment's view.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_OrderManager;

import org.junit.Test;

/** The order list shows its six tabs with counts; a tab with nothing shows the no-data view. */
public class OrderListTest extends InsureTestBase {

    static ListView list(ACT_OrderManager act, int tab) {
        return (ListView) find(act.getSupportFragmentManager().findFragmentByTag(tab + "").getView(), v -> v instanceof ListView);
    }

    @Test
    public void tabsWithCountsAndEmptyTab() {
        // a member with nothing to renew
        policy(880001).addProperty("renewable", false);
        // With both policies set not renewable, the renewal tab, names[5], must count "0" and show
        // no rows.
        policy(880004).addProperty("renewable", false);
        final ACT_OrderManager act = launch(ACT_OrderManager.class, intent(ACT_OrderManager.class).putExtra("insure_index", 0));
        String[] names = act.getResources().getStringArray(R.array.order_manager_tab_name_array);
        final String allTitle = act.getString(R.string.order_manager_tab_format, names[0], "3");
        await("tabs", () -> findText(act.getWindow().getDecorView(), allTitle) != null);
        // The list can be built after the titles, so the fragment, list and adapter are each
        // null-checked; 3 rows match the count in the all-orders title.
        await("orders", () -> act.getSupportFragmentManager().findFragmentByTag("0") != null
                && list(act, 0) != null && list(act, 0).getAdapter() != null && list(act, 0).getAdapter().getCount() >= 3);

        final String renewTitle = act.getString(R.string.order_manager_tab_format, names[5], "0");
        assertNotNull(findText(act.getWindow().getDecorView(), renewTitle));
        // The view of fragment 5 may not exist right after the switch, so it is awaited and
        // null-checked before the no-data view is read.
        act.onClickFragment(5);
        await("empty tab", () -> {
            View page = act.getSupportFragmentManager().findFragmentByTag("5").getView();
            return page != null && page.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, act.getSupportFragmentManager().findFragmentByTag("5").getView()
                .findViewById(R.id.layout_no_data).getVisibility());
    }
}
