/*
 * Builds ACT_DraderaMainTabNew and takes its product tab fragment, then waits until the home cache
 * is stored, the huts list has an adapter and the classroom child fragment exists. It checks the
 * first category's label, the service and huts counts, and the article rows. It then taps the
 * first category and expects ACT_WebView with the category URL. A second main screen built
 * afterwards must show headline text in its TextSwitcher.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.fmt.FMT_TabProV3;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen's product tab shows the home data and the huts list from the stand-in. */
public class ProductHomeTest extends StandInTest {
    @Test
    public void productTabShowsHomeDataAndOpensACategory() throws Exception {
        ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class).setup().get();
        // The fragment was added with its container id, converted to a string, as its tag.
        final FMT_TabProV3 tab = (FMT_TabProV3) main.getSupportFragmentManager().findFragmentByTag(R.id.rl_pro_module + "");
        final RecyclerView huts = tab.getView().findViewById(R.id.rv_pro_huts);
        // Each of the three conditions is filled by a different part of the home loading, so all
        // three are waited on before anything is read.
        await("home data", () -> PreferenceStore.getInstance(main).getHomeCache() != null
                && huts.getAdapter() != null && tab.getChildFragmentManager().findFragmentById(R.id.fl_pro_classroom) != null);

        // pcg_pro_category holds rows of category cells; child 0 of row 0 is the first cell.
        LinearLayout firstRow = (LinearLayout) ((LinearLayout) tab.getView().findViewById(R.id.pcg_pro_category)).getChildAt(0);
        TextView firstCategory = firstRow.getChildAt(0).findViewById(R.id.tv_category);
        assertEquals("意外险", firstCategory.getText().toString());
        assertEquals(4, ((RecyclerView) tab.getView().findViewById(R.id.rv_pro_service)).getAdapter().getItemCount());
        assertEquals(2, huts.getAdapter().getItemCount());
        LinearLayout articles = tab.getChildFragmentManager().findFragmentById(R.id.fl_pro_classroom).getView().findViewById(R.id.ll_content_container);
        assertEquals(5, articles.getChildCount()); // 3 articles and the 2 lines between them

        while (shadowOf(main).getNextStartedActivity() != null) ;
        firstRow.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(ACT_WebView.class.getName(), web.getComponent().getClassName());
        // The web screen gets the first category's URL, ending in its id 2041, as a string extra.
        assertEquals("https://m.insurer.example/category/2041", web.getStringExtra("intent_data"));

        // a later start shows the cached home first, then the stand-in's answer, in the same headline switcher
        ACT_DraderaMainTabNew later = Robolectric.buildActivity(ACT_DraderaMainTabNew.class).setup().get();
        run(1500);
        TextSwitcher headline = later.findViewById(R.id.ats_pro_headline);
        // A TextSwitcher allows at most two children, so a count of 2 means both of its text views
        // exist.
        assertEquals(2, headline.getChildCount());
        assertTrue(((TextView) headline.getCurrentView()).getText().length() > 0);
    }
}
