/*
 * Checks that the evaluation list shows each contact's state and opens reports. The test keeps the
 * ActivityController so it can pause and resume the list, as returning from the report page does.
 * A row's report button is found by walking up from a name's TextView. The started intent's
 * intent_data URL must carry the report id and the seeded session. After resuming, the visible
 * read-more link opens the full report list, built from the recorded intent, which must show both
 * dated reports.
 */
package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_EvaluateWebView;
import com.dradera.mobile.act.ACT_MyEvaluation;
import com.dradera.mobile.act.ACT_MyEvaluationResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Each contact's evaluation state is listed; a finished one opens its report page. */
public class EvaluationTest extends AccountTestBase {

    @Test
    public void listsContactsAndOpensReport() {
        signIn();
        ActivityController<ACT_MyEvaluation> screen = Robolectric.buildActivity(ACT_MyEvaluation.class).setup();
        ACT_MyEvaluation evaluation = screen.get();
        final ListView list = evaluation.getListView();
        await(() -> findText(list, "王小明") != null && findText(list, "李小红") != null);

        View row = (View) findText(list, "王小明").getParent();
        while (row.findViewById(R.id.rlayout_eva_to_report) == null) row = (View) row.getParent();
        row.findViewById(R.id.rlayout_eva_to_report).performClick();
        Intent report = shadowOf(evaluation).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(ACT_EvaluateWebView.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("intent_data");
        // The URL doubles as the failure message, so a wrong address shows in the report.
        assertTrue(url, url.contains("RPT-0001") && url.contains("sess-1001-seed"));

        // back from the report: 王小明 has an earlier one too, and "more reports" lists every report with its own time
        screen.pause().resume();
        // isShown limits the match to a read-more link that is visible after the resume, not one
        // hidden in another row.
        find(list, v -> v.getId() == R.id.llayout_eva_read_more && v.isShown()).performClick();
        ACT_MyEvaluationResult more = Robolectric.buildActivity(ACT_MyEvaluationResult.class, shadowOf(evaluation).getNextStartedActivity()).setup().get();
        final ListView reports = more.getListView();
        await(() -> findText(reports, "2024-02-01") != null && findText(reports, "2023-08-01") != null);
    }
}
