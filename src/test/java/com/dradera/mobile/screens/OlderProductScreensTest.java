/*
 * Opens each older product screen with the extras it reads and checks that the stub's answer
 * appears. The clause-list and condition tests go further: one follows a row tap into the web
 * view, the other checks the tab pager.
 */
package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Customer_EvaluationList;
import com.dradera.mobile.act.ACT_ProClauseList;
import com.dradera.mobile.act.ACT_ProComment;
import com.dradera.mobile.act.ACT_ProCondition;
import com.dradera.mobile.act.ACT_SearchResult;
import com.dradera.mobile.act.ACT_Topic;
import com.dradera.mobile.act.ACT_WebView;

import org.junit.Test;

/** The older product screens, each started with its extras, show the stand-in's answer. */
public class OlderProductScreensTest extends ScreensTestBase {

    @Test
    public void searchResult() {
        // The search term arrives through search_string, and the result list must show the
        // matching plan.
        shows(launch(ACT_SearchResult.class, new Intent(app, ACT_SearchResult.class).putExtra("search_string", "意外")), "综合意外保障计划");
    }

    @Test
    public void topic() {
        shows(launch(ACT_Topic.class, new Intent(app, ACT_Topic.class)), "春季专题");
    }

    @Test
    public void proComment() {
        shows(launch(ACT_ProComment.class, new Intent(app, ACT_ProComment.class).putExtra("pro_id", 101)), "理赔很快，客服专业。");
    }

    @Test
    public void clauseListOpensClause() {
        ACT_ProClauseList act = launch(ACT_ProClauseList.class, new Intent(app, ACT_ProClauseList.class).putExtra("intent_data", 101));
        shows(act, "附加意外医疗保险条款");
        ListView list = act.findViewById(R.id.listview_clause);
        // Tapping row 0 must open ACT_WebView, with the first clause's name passed as wb_title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("综合意外伤害保险条款", started(act, ACT_WebView.class).getStringExtra("wb_title"));
    }

    @Test
    public void proCondition() {
        ACT_ProCondition act = launch(ACT_ProCondition.class, new Intent(app, ACT_ProCondition.class).putExtra("intent_data", 101).putExtra("index", 1));
        // The pager's adapter may not be set at launch, so the tab count and position are read
        // only after this wait.
        await("tabs", () -> ((ViewPager) act.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(3, ((ViewPager) act.findViewById(R.id.pager)).getAdapter().getCount());
        // The index extra of 1 selects the second of the three tabs.
        assertEquals(1, ((ViewPager) act.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void customerEvaluationList() {
        // This screen takes the product number under ProductID, unlike the pro_id and intent_data
        // keys used above.
        shows(launch(ACT_Customer_EvaluationList.class, new Intent(app, ACT_Customer_EvaluationList.class).putExtra("ProductID", 101)), "价格实惠，保障全面。");
    }
}
