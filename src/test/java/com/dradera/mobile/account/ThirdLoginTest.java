package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.LoginWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * The login page asks for a QQ sign-in through the bridge; the QQ stand-in signs in its account
 * and the page's callback gets platform, key (the open id), nickname and avatar.
 */
public class ThirdLoginTest extends AccountTestBase {

    @Test
    public void qqSignInCallsThePageBack() throws Exception {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        WebView web = ((LoginWebView) login.findViewById(R.id.dradera_web_view)).getWebView();
        String page = shadowOf(web).getLastLoadedUrl();
        Object bridge = shadowOf(web).getJavascriptInterface("dradera");
        Method third = bridge.getClass().getMethod("callThirdLogin", String.class, String.class);
        third.setAccessible(true);
        third.invoke(bridge, "1", "onThirdLogin");
        await(() -> !page.equals(shadowOf(web).getLastLoadedUrl()));

        String called = java.net.URLDecoder.decode(shadowOf(web).getLastLoadedUrl(), "UTF-8");
        assertTrue(called, called.matches("javascript:onThirdLogin\\('platform=1&key=[0-9A-F]{32}&nickname=QQ[0-9A-F]{4}&avatarUrl=.*'\\)"));
        assertEquals(true, PreferenceStore.getInstance(app).isDefaultSession());
    }
}
