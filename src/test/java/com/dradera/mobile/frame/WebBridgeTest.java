/*
 * Opens an ACT_WebView page for a signed-in user before each test and reaches the WebView inside
 * its HWebView. Each test calls a method of the "dradera" or "basics" bridge object through js and
 * checks the native result. That result is a favourite written to the stub, a call intent, started
 * screens with their extras, a title link, or an image save reported back into the page. The
 * private star view of HWebView is read through reflection, and findHWebView walks up the view
 * parents to the HWebView holding the WebView.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.widget.HWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The page's calls into the JS objects "dradera" and "basics" of an ACT_WebView page do their native part. */
public class WebBridgeTest extends FrameTestBase {

    /**
     * Both are set in openPage before each test.
     */
    private WebView web;
    private ActivityController<ACT_WebView> page;

    @Before
    public void openPage() {
        // Signs in first; the favourite test expects the saved entry under user 1001.
        signIn();
        // INTENT_IS_URL marks intent_data as an address the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_WebView.class)
                .putExtra(ACT_WebView.INTENT_IS_URL, true)
                .putExtra("intent_data", "https://m.insurer.example/product/101");
        page = Robolectric.buildActivity(ACT_WebView.class, intent).setup();
        web = ((HWebView) page.get().findViewById(R.id.dradera_web_view)).getWebView();
    }

    @Test
    public void collectStarAddsFavourite() throws Exception {
        // The first argument false starts the star as not collected, so the click adds product 101
        // with plan 1011 rather than removing it.
        js(web, "dradera", "initCollectInfo", false, 101, 1011);
        run(100);
        // mCollectImageView is private, so reflection is the way to reach the star view.
        Field star = HWebView.class.getDeclaredField("mCollectImageView");
        star.setAccessible(true);
        ImageView collect = (ImageView) star.get(findHWebView());
        collect.performClick();
        run(1500);
        assertEquals("添加收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isSelected());
        boolean saved = false;
        for (JsonElement e : stub.data().getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            // saved becomes true once any favourite matches user 1001, product 101 and plan 1011
            // together.
            saved |= f.get("userId").getAsInt() == 1001 && f.get("productId").getAsInt() == 101 && f.get("planId").getAsInt() == 1011;
        }
        assertTrue(saved);
    }

    @Test
    public void callPhoneDialsWithPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(web, "basics", "callPhone", "4000000001");
        // With the permission granted, the bridge starts ACTION_CALL directly rather than a dial
        // screen.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());
    }

    @Test
    public void navigationOpensNativeScreens() throws Exception {
        js(web, "dradera", "toOrderDetail", "D20240001");
        Intent order = nextStarted();
        assertEquals(ACT_OrderDetail.class.getName(), order.getComponent().getClassName());
        assertEquals("D20240001", order.getStringExtra("order_num"));
        // Pause and resume put the page back in front before the next bridge call.
        page.pause().resume(); // back on the page, as after the order screen closes
        js(web, "dradera", "callOrderList", 0);
        Intent list = nextStarted();
        assertEquals(ACT_OrderManager.class.getName(), list.getComponent().getClassName());
        // callOrderList with 0 must open the order list with insure_index 2.
        assertEquals(2, list.getIntExtra("insure_index", -1));
        js(web, "dradera", "callProDetail", 101, 1011);
        Intent product = nextStarted();
        assertEquals(ACT_ProDetailV2.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("pro_id", -1));
        page.pause().resume();
        js(web, "dradera", "goHome");
        Intent home = nextStarted();
        assertEquals(ACT_DraderaMainTabNew.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // without it the old screens stay
        page.pause().resume();
        js(web, "dradera", "openNewWindow", "https://m.insurer.example/news");
        assertEquals("https://m.insurer.example/news", nextStarted().getStringExtra("intent_data"));
    }

    @Test
    public void titleLinkAddedAgainOnTheNextPageShows() throws Exception {
        js(web, "dradera", "financeDealLink", "https://m.insurer.example/deal", "协议");
        run(100);
        // Loading another page in between checks that the second link still shows after
        // navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.insurer.example/product/102");
        js(web, "dradera", "financeDealLink", "https://m.insurer.example/terms", "条款");
        run(100);
        findText(page.get().getWindow().getDecorView(), "条款").performClick();
        assertEquals("https://m.insurer.example/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void savedImageIsReportedFromTheBridgeThread() throws Exception {
        // a WebView calls the JS objects on its own thread, not the UI thread
        Exception[] failure = new Exception[1];
        // Runs the call off the main thread and keeps any exception in failure, since an exception
        // on another thread would not fail the test by itself.
        Thread bridge = new Thread(() -> {
            try {
                js(web, "dradera", "saveImage", "data:image/png;base64,iVBORw0KGgo=", "onSaved");
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        bridge.start();
        // join waits for the call to end before failure is read.
        bridge.join();
        assertNull(failure[0]);
        // Lets the work the bridge thread handed over finish, so the toast and the callback can be
        // checked.
        run(100);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存成功,"));
        // The callback named in the call, onSaved, must be invoked with 1 through a javascript:
        // URL.
        assertEquals("javascript:onSaved(1)", shadowOf(web).getLastLoadedUrl());
    }

    private HWebView findHWebView() {
        // Walks up from the WebView's parent to the first HWebView.
        android.view.ViewParent p = web.getParent();
        while (!(p instanceof HWebView)) p = p.getParent();
        return (HWebView) p;
    }
}
