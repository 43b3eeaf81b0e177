package com.dradera.mobile.products;

import static com.dradera.mobile.products.StubRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** B5: ACT_ProDetailV2 opens the product's detail page; the page's collect call goes to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @Rule
    public StubRule server = new StubRule();

    @Test
    public void detailPageLoadsAndCollectTogglesThroughTheBridge() throws Exception {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSession("sess-1001-seed");
        prefs.setUserId(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 101).putExtra("plan_id", 1011);
        ACT_ProDetailV2 act = Robolectric.buildActivity(ACT_ProDetailV2.class, intent).setup().get();
        WebView web = webView(act.findViewById(R.id.dradera_web_view));
        String url = shadowOf(web).getLastLoadedUrl();
        // the page is opened with the session (is_need_login)
        assertEquals("https://m.shop.example/product/detail-101.html?DProtectPlanId=1011", Uri.parse(url).getQueryParameter("url"));

        // the page reports the product as not collected; the star in the title then collects it
        Object bridge = shadowOf(web).getJavascriptInterface("dradera");
        Method init = bridge.getClass().getMethod("initCollectInfo", boolean.class, int.class, int.class);
        init.setAccessible(true);
        List<View> before = images(act.getTitleView(), new ArrayList<View>());
        init.invoke(bridge, false, 101, 1011);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> after = images(act.getTitleView(), new ArrayList<View>());
        after.removeAll(before);
        final View star = after.get(0);
        assertTrue(!star.isSelected());
        star.performClick();
        idleUntil("collect answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("添加收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(star.isSelected());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable images of the title bar. */
    private static List<View> images(View view, List<View> out) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
