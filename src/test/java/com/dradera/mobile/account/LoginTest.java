/*
 * Signs in through the SSO page's JavaScript bridge rather than a native form. The test opens the
 * login screen and checks that its web view loaded the SSO address. It then calls callLogin, with
 * a token, on the object registered as "dradera", as the page's script would. Finally it waits for
 * the screen to finish and expects an OK result, a non-default session for the seeded member, and
 * exactly one login broadcast.
 */
package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.LoginWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;

/** The SSO page's callLogin signs the app in through home/SyncLoginFromH5. */
public class LoginTest extends AccountTestBase {

    @Test
    public void pageLoginStoresSessionBroadcastsAndCloses() throws Exception {
        // Registered before the screen exists so that the later success broadcast is caught.
        List<Intent> logins = recordBroadcasts("action_login_is_success");
        final ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        WebView web = ((LoginWebView) login.findViewById(R.id.dradera_web_view)).getWebView();
        assertEquals("https://passport.company.example/m-sso/login",
                shadowOf(web).getLastLoadedUrl());

        // the page hands its login token to the bridge it was given as "dradera"
        Object bridge = shadowOf(web).getJavascriptInterface("dradera");
        Method callLogin = bridge.getClass().getMethod("callLogin", String.class);
        // Needed because Java refuses a reflective call to a public method when the declaring
        // class itself is not public.
        callLogin.setAccessible(true);
        callLogin.invoke(bridge, "h5-token-1001");

        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(PreferenceStore.getInstance(app).isDefaultSession());
        assertTrue(PreferenceStore.getInstance(app).getSession().startsWith("sess-1001-"));
        assertEquals(1, logins.size());
    }
}
