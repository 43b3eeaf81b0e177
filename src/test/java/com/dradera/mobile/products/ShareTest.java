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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** B8: the page's share info puts a share icon in the title; it opens ShareDialog; a share success reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void pageShareOpensTheDialogAndSuccessCallsThePageBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 101).putExtra("plan_id", 1011);
        ACT_ProDetailV2 act = Robolectric.buildActivity(ACT_ProDetailV2.class, intent).setup().get();
        WebView web = (WebView) find(act.findViewById(R.id.dradera_web_view), WebView.class, new ArrayList<View>()).get(0);

        Object bridge = shadowOf(web).getJavascriptInterface("dradera");
        Method share = bridge.getClass().getMethod("initShareInfo", String.class, String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        List<View> before = find(act.getTitleView(), ImageView.class, new ArrayList<View>());
        share.invoke(bridge, "https://m.shop.example/product/detail-101.html", "综合意外保障计划", "出行无忧", "", "shareDone");
        shadowOf(Looper.getMainLooper()).idle();
        List<View> icons = find(act.getTitleView(), ImageView.class, new ArrayList<View>());
        icons.removeAll(before);
        icons.get(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_qq).performClick();
        assertFalse(dialog.isShowing());

        // a platform reports success with the local broadcast "action_success"; the page's callback runs
        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("action_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shareDone()", shadowOf(web).getLastLoadedUrl());
    }

    private static List<View> find(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
