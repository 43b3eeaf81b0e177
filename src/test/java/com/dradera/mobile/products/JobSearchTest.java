/*
 * Opens ACT_JobSearch for product 101 and waits until the ExpandableListView has an adapter with
 * at least one group. The first test opens it with Enter_Flag "From_ProductDetail" and types a
 * keyword, then checks the two result rows: their full names, their job classes, and the
 * not-insurable label on the second row. The second test leaves out Enter_Flag, walks every child
 * row of the tree, and taps the matching job. It then expects the activity to finish with
 * RESULT_OK and a JobInfo in intent_data.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_JobSearch;
import com.dradera.mobile.bean.detail.JobInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** ACT_JobSearch loads api/product/allJobByProductId as a tree and finds a job by keyword. */
public class JobSearchTest extends StandInTest {
    @Test
    public void treeLoadsAndKeywordFindsTheJobWithItsClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_JobSearch.class)
                .putExtra("productId", 101).putExtra("Enter_Flag", "From_ProductDetail");
        ACT_JobSearch act = Robolectric.buildActivity(ACT_JobSearch.class, intent).setup().get();
        final ExpandableListView tree = act.findViewById(R.id.eList_Job);
        // Both conditions are needed: the adapter is null until the tree request answers, and an
        // empty adapter would not be ready either.
        await("job tree", () -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0);

        ((EditText) act.findViewById(R.id.ll_job_search_title).findViewById(R.id.et_search)).setText("司机");
        // The results are checked right after setText with no wait, so the keyword search runs as
        // the text changes.
        LinearLayout results = act.findViewById(R.id.ll_search_result);
        assertEquals(2, results.getChildCount());
        // The full name joins the three tree levels with hyphens, and the class shows as "4类".
        assertEquals("交通运输业-陆运-出租车司机", ((TextView) results.getChildAt(0).findViewById(R.id.tv_job_name)).getText().toString());
        assertEquals("4类", ((TextView) results.getChildAt(0).findViewById(R.id.tv_job_level)).getText().toString());
        // the second driver job is not insurable: no class, the not-insurable label instead
        assertEquals(View.VISIBLE, results.getChildAt(1).findViewById(R.id.tv_job_isInsure).getVisibility());
        assertEquals(View.GONE, results.getChildAt(1).findViewById(R.id.tv_job_level).getVisibility());
    }

    @Test
    public void tappingAnInsurableJobInTheTreeReturnsIt() throws Exception {
        // opened from an insurance form (no Enter_Flag), the screen hands the tapped job back
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_JobSearch.class).putExtra("productId", 101);
        // Without Enter_Flag the screen returns the tapped job to its caller instead of just
        // showing it.
        ACT_JobSearch act = Robolectric.buildActivity(ACT_JobSearch.class, intent).setup().get();
        final ExpandableListView tree = act.findViewById(R.id.eList_Job);
        await("job tree", () -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0);

        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        // Every group and child is visited; a null convertView makes getChildView build a fresh
        // row for each child. There is no break after a match, so every child named "出租车司机" gets
        // clicked.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, tree);
                if ("出租车司机".equals(((TextView) row.findViewById(R.id.tv_job_level3_name)).getText().toString())) {
                    row.performClick();
                }
            }
        }
        // The click alone ends the screen: finishing, RESULT_OK, and the JobInfo named "出租车司机" in
        // the result intent.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("出租车司机", ((JobInfo) shadowOf(act).getResultIntent().getSerializableExtra("intent_data")).name);
    }
}
