/*
 * Signs in, opens ACT_ProDetailV2 for product 101 and plan 1011, and checks the product URL that
 * the WebView loads. It then calls the page's JavaScript bridge to report the product as not
 * collected and finds the title star that this adds. A tap on the star must produce the collect
 * toast and leave the star selected.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_ProDetailV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** ACT_ProDetailV2 opens the product's detail page; the page's collect call goes to the stand-in. */
public class ProductDetailTest extends StandInTest {
    @Test
    public void detailPageLoadsAndCollectTogglesThroughTheBridge() throws Exception {
        // Signs in first, because the page is opened with the session.
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 101).putExtra("plan_id", 1011);
        ACT_ProDetailV2 act = Robolectric.buildActivity(ACT_ProDetailV2.class, intent).setup().get();
        WebView web = webView(act.findViewById(R.id.dradera_web_view));
        // The loaded URL carries the product page as its "url" query parameter, with the plan id
        // appended as DProtectPlanId.
        String url = shadowOf(web).getLastLoadedUrl();
        // the page is opened with the session (is_need_login)
        assertEquals("https://m.shop.example/product/detail-101.html?DProtectPlanId=1011", Uri.parse(url).getQueryParameter("url"));

        // the page reports the product as not collected; the star in the title then collects it
        List<View> before = findAll(act.getTitleView(), v -> v instanceof ImageView && v.hasOnClickListeners());
        // Calls initCollectInfo on the "dradera" bridge object with false, 101 and 1011.
        js(web, "dradera", "initCollectInfo", false, 101, 1011);
        // The bridge's title change is posted to the main looper, so it runs only after idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> after = findAll(act.getTitleView(), v -> v instanceof ImageView && v.hasOnClickListeners());
        // Subtracting the clickable images that were there before leaves just the one the bridge
        // call added, which is the star.
        after.removeAll(before);
        final View star = after.get(0);
        assertTrue(!star.isSelected());
        star.performClick();
        // The toast appears only after the collect request answers, so the test waits for it
        // before asserting its text and the star's selected state.
        await("collect answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("添加收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(star.isSelected());
    }
}
