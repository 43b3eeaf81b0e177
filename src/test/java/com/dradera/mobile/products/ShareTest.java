/*
 * Opens ACT_ProDetailV2 for product 101 and calls the page bridge's initShareInfo, which adds a
 * share icon to the title. Tapping that icon must show a ShareDialog, and tapping the QQ entry
 * must dismiss it. A local "action_success" broadcast must then make the WebView load a
 * javascript: URL that calls the callback name the page passed in.
 */
package com.dradera.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The page's share info puts a share icon in the title; it opens ShareDialog; a share success reaches the page. */
public class ShareTest extends StandInTest {

    @Test
    public void pageShareOpensTheDialogAndSuccessCallsThePageBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 101).putExtra("plan_id", 1011);
        ACT_ProDetailV2 act = Robolectric.buildActivity(ACT_ProDetailV2.class, intent).setup().get();
        WebView web = webView(act.findViewById(R.id.dradera_web_view));

        // The images present before the bridge call are kept so the newly added share icon can be
        // found by difference.
        List<View> before = findAll(act.getTitleView(), v -> v instanceof ImageView);
        // The arguments are the share link, title and description, an empty fourth value, and the
        // callback name "shareDone".
        js(web, "dradera", "initShareInfo", "https://m.shop.example/product/detail-101.html", "综合意外保障计划", "出行无忧", "", "shareDone");
        // The title icon is added through the main looper, so it exists only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> icons = findAll(act.getTitleView(), v -> v instanceof ImageView);
        icons.removeAll(before);
        icons.get(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_qq).performClick();
        // Picking a platform dismisses the dialog.
        assertFalse(dialog.isShowing());

        // a platform reports success with the local broadcast "action_success"; the page's callback runs
        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("action_success"));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback name from initShareInfo is wrapped as "javascript:shareDone()" and loaded
        // into the page.
        assertEquals("javascript:shareDone()", shadowOf(web).getLastLoadedUrl());
    }
}
