package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.LoginWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * E2: the login page asks for a QQ sign-in through the bridge. The QQ stand-in (QQ not installed)
 * ends it as cancelled, so the page's callback is not called and the app stays signed out.
 */
public class ThirdLoginTest extends AccountTestBase {

    @Test
    public void cancelledQqSignInCallsNothingBack() throws Exception {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        String page = shadowOf(LoginWebView.getWebView()).getLastLoadedUrl();
        Object bridge = shadowOf(LoginWebView.getWebView()).getJavascriptInterface("dradera");
        Method third = bridge.getClass().getMethod("callThirdLogin", String.class, String.class);
        third.setAccessible(true);
        third.invoke(bridge, "1", "onThirdLogin");
        await(() -> true);

        assertEquals(page, shadowOf(LoginWebView.getWebView()).getLastLoadedUrl());
        assertEquals(true, PreferenceStore.getInstance(app).isDefaultSession());
        assertEquals(false, login.isFinishing());
    }
}
