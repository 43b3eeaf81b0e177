package com.dradera.mobile.counselor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.base.DraderaApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** F3: the guarantee tab's page, its login request and the reload after login. */
public class GuaranteeTabTest extends CounselorTestBase {

    @Test
    public void pageLoadsAndReloadsAfterItsLogin() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        WebView page = webView(main.getWindow().getDecorView());
        assertEquals("https://m.insurer.example/myfamilypolicy", shadowOf(page).getLastLoadedUrl());

        String target = "https://m.insurer.example/myfamilypolicy/member";
        js(page, "dradera", "initLogin", target);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ACT_Login.class.getName(), login.intent.getComponent().getClassName());

        signIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("myfamilypolicy%2Fmember")
                || shadowOf(page).getLastLoadedUrl().contains("myfamilypolicy/member"));

        DraderaApplication.sendLocalBroadcast(new Intent("action_login_is_success"));
        run(200);
        assertEquals("javascript:__init()", shadowOf(page).getLastLoadedUrl());
    }
}
