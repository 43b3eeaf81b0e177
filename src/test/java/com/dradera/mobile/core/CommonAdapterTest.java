/*
 * Checks CommonAdapter's list operations and its view-type numbering under Robolectric. The
 * adapter helper builds an adapter with an empty convert and registers an observer that counts
 * onChanged calls in changes. For the count of four to hold, each of set, addAll, add and remove
 * must notify exactly once. A null list, whether given at construction or to set, yields a count
 * of zero.
 */
package com.dradera.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;

import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** CommonAdapter's item list: set, addAll, add, remove, each telling the list to redraw. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /**
     * Counts onChanged calls; JUnit makes a new instance for each test, so it starts at zero.
     */
    private int changes;

    private CommonAdapter<String> adapter(List<String> data, MultiItemTypeSupport<String> support) {
        CommonAdapter<String> a = new CommonAdapter<String>(RuntimeEnvironment.getApplication(), data, support) {
            @Override
            protected void convert(ViewHolder holder, String item) {
            }
        };
        a.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        return a;
    }

    @Test
    public void dataChangesKeepOrderAndNotify() {
        CommonAdapter<String> a = adapter(null, null);
        assertEquals(0, a.getCount());

        // Both lists passed in are fixed-size, so the later add and remove succeed only if the
        // adapter keeps its own list of the items.
        a.set(Arrays.asList("a", "b"));
        a.addAll(Collections.unmodifiableList(Arrays.asList("c", "d")));
        a.add("e");
        a.remove("b");
        assertEquals(Arrays.asList("a", "c", "d", "e"), a.getData());
        assertEquals("d", a.getItem(2));
        // Four calls made four notifications: set, addAll, add and remove.
        assertEquals(4, changes);

        a.set(null);
        assertEquals(0, a.getCount());
    }

    @Test
    public void viewTypesNumberedFromOneStayInRange() {
        // The support numbers its types 1 and 2 but reports a count of 2. The loop still requires
        // each adapter type to fall below the adapter's count, for example 0 and 1 against 2, or 1
        // and 2 against 3.
        CommonAdapter<String> a = adapter(Arrays.asList("t", "row"), new MultiItemTypeSupport<String>() {
            public int getLayoutId(int position, String item) {
                return 0;
            }

            public int getViewTypeCount() {
                return 2;
            }

            public int getItemViewType(int position, String item) {
                return item.equals("t") ? 1 : 2;
            }
        });
        for (int i = 0; i < a.getCount(); i++) {
            assertTrue(a.getItemViewType(i) < a.getViewTypeCount());
        }
    }
}
