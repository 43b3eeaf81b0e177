/*
 * Opens ACT_ProFilterTypeV2 with Robolectric, waits until the category container holds four rows,
 * then taps category views found by the TreeNodeRps id in their tags. A plain node must start
 * ACT_ProListV2 with the node as intent_data and add its id to filter history. After a pause and
 * resume, the history row sits above the four categories. A node with a link must start ACT_Login
 * first and, once signIn has run and RESULT_OK comes back, start ACT_WebView.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.act.ACT_ProFilterTypeV2;
import com.dradera.mobile.act.ACT_ProListV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.response.TreeNodeRps;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** ACT_ProFilterTypeV2 shows api/product/getCategoryTree and opens a category's products. */
public class CategoryBrowseTest extends StandInTest {
    @Test
    public void pickingACategoryOpensItsListAndRecordsHistory() throws Exception {
        ActivityController<ACT_ProFilterTypeV2> controller = Robolectric.buildActivity(ACT_ProFilterTypeV2.class).setup();
        ACT_ProFilterTypeV2 act = controller.get();
        final LinearLayout rows = act.findViewById(R.id.llayout_container_item);
        // The rows arrive after the category request answers, so the test waits for exactly four
        // before tapping.
        await("category rows", () -> rows.getChildCount() == 4);

        nodeView(rows, "2042").performClick();
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(ACT_ProListV2.class.getName(), list.getComponent().getClassName());
        assertEquals("综合意外", ((TreeNodeRps) list.getSerializableExtra("intent_data")).text);
        // History is read back from PreferenceStore under key 1, and it must hold the tapped id
        // "2042".
        assertTrue(PreferenceStore.getInstance(act).getFilterHistory(1).contains("2042"));

        // back on the screen, the "recently viewed" row sits above the categories
        controller.pause().resume();
        // Four category rows plus the recently viewed row make five.
        assertEquals(5, rows.getChildCount());
        assertTrue(nodeView(rows.getChildAt(0), "2042") != null);

        // a node with an H5 link needs a login first while the session is the default one
        nodeView(rows, "2091").performClick();
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(ACT_Login.class.getName(), login.getComponent().getClassName());
        // once logged in, the tapped node opens its page
        signIn();
        // receiveResult hands the login screen's result to the activity, which then opens the node
        // tapped before the login.
        shadowOf(act).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(ACT_WebView.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the subtree with the inherited find for a view tagged with a TreeNodeRps whose id
     * equals the given string.
     */
    private static View nodeView(View view, String id) {
        return find(view, v -> v.getTag() instanceof TreeNodeRps && id.equals(((TreeNodeRps) v.getTag()).id));
    }
}
