/*
 * Drives the login screen's WebView directly through Robolectric's shadow. The tests call its
 * WebViewClient and WebChromeClient and invoke methods of the "dradera" bridge object through js.
 * They then check the last loaded URL, the started intents, the saved session and the activity
 * result. Each test launches a fresh ACT_Login and finds its WebView with webView.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.utils.PreferenceStore;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The login page's web view (the mended branches): ordinary links load, tel: links dial, a title link follows its
 * page, the file chooser asks for the camera, H5 login closes the screen.
 */
public class LoginWebViewTest extends FrameTestBase {

    @Test
    public void ordinaryLinkLoadsAndTelLinkDials() throws Exception {
        // Granted up front, so the tel: link can go straight to a dial intent rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ACT_Login login = launch(ACT_Login.class, null);
        WebView web = webView(login.getWindow().getDecorView());
        String register = "https://passport.company.example/m-sso/register";
        // An ordinary https link is loaded in the same WebView, so it becomes the last loaded URL
        // and no screen starts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, register);
        assertEquals(register, shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000001");
        assertEquals("tel:4000000001", nextStarted().getDataString());
        // openNewWindow, unlike an ordinary link, hands the URL to a new screen in its intent_data
        // extra.
        js(web, "dradera", "openNewWindow", register);
        assertEquals(register, nextStarted().getStringExtra("intent_data"));
    }

    @Test
    public void titleLinkAddedAgainOnTheNextPageShows() throws Exception {
        ACT_Login login = launch(ACT_Login.class, null);
        WebView web = webView(login.getWindow().getDecorView());
        js(web, "dradera", "financeDealLink", "https://passport.company.example/deal", "协议");
        // Gives the bridge call time to add the first title link.
        run(100);
        // Moves to another page before the second link is added, so the test covers a link being
        // set again after navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://passport.company.example/m-sso/register");
        js(web, "dradera", "financeDealLink", "https://passport.company.example/terms", "条款");
        run(100);
        // Clicking the title view whose text is the second label must load that link's URL in the
        // same WebView.
        find(login.getTitleView(), v -> v instanceof TextView && "条款".equals(((TextView) v).getText().toString())).performClick();
        assertEquals("https://passport.company.example/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageFileChooserAsksForTheCamera() {
        ACT_Login login = launch(ACT_Login.class, null);
        WebView web = webView(login.getWindow().getDecorView());
        // Null callback and parameters are enough, because the chooser first asks for the camera
        // permission, which starts the permission library's screen.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, null, null);
        Intent ask = nextStarted(); // the permission library's request screen
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The camera must be the first permission in the array the request screen receives.
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS")[0]);
    }

    @Test
    public void h5LoginSavesSessionAndClosesLoginScreen() throws Exception {
        ACT_Login login = launch(ACT_Login.class, null);
        WebView web = webView(login.getWindow().getDecorView());
        // Hands a token to the native side; the run that follows lets the login work finish.
        js(web, "dradera", "callLogin", "h5-token-1001");
        run(1500);
        // A session other than the default one shows that the token was taken up and saved.
        assertFalse(PreferenceStore.getInstance(login).isDefaultSession());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }
}
