/*
 * Checks the guarantee tab (tab 1), a web page loaded at a fixed address, through calls to its
 * dradera bridge. initLogin starts login for result, and once signed in with the result delivered,
 * the page loads the target it gave. A later login-success broadcast then makes it run __init.
 * getPicData shows a picker whose gallery button starts ACTION_GET_CONTENT, and the picked picture
 * returns to the named callback as a JPEG data URL followed by the tag. openNewWindow and
 * jsToEntrust each start an activity that carries the given URL.
 */
package com.dradera.mobile.counselor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.base.DraderaApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The guarantee tab's page, its login request and the reload after login. */
public class GuaranteeTabTest extends CounselorTestBase {

    @Test
    public void pageLoadsAndReloadsAfterItsLogin() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        WebView page = webView(main.getWindow().getDecorView());
        assertEquals("https://m.insurer.example/myfamilypolicy", shadowOf(page).getLastLoadedUrl());
        // A height above zero means the web view got space below the title.
        assertTrue("the page under the title is seen", main.findViewById(R.id.protection_web_view).getHeight() > 0);

        String target = "https://m.insurer.example/myfamilypolicy/member";
        js(page, "dradera", "initLogin", target);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ACT_Login.class.getName(), login.intent.getComponent().getClassName());

        // signIn comes before the result is delivered, so the screen finds a logged-in store while
        // handling it.
        signIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // The target may be loaded as given or URL-encoded inside another address, so either form
        // passes.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("myfamilypolicy%2Fmember")
                || shadowOf(page).getLastLoadedUrl().contains("myfamilypolicy/member"));

        // The login-success broadcast makes the page rerun its setup function, which shows as the
        // last loaded URL.
        DraderaApplication.sendLocalBroadcast(new Intent("action_login_is_success"));
        run(200);
        assertEquals("javascript:__init()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pictureFromGalleryReachesThePage() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        WebView page = webView(main.getWindow().getDecorView());
        // The first argument is JSON naming maxSize 0 and the callback onPic; the second, idCard,
        // is echoed back after the image.
        js(page, "dradera", "getPicData", "{\"maxSize\":0,\"functionName\":\"onPic\"}", "idCard");
        run(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_select_pic).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        // A 40 by 30 PNG is written to the cache dir and returned as a file Uri in the result's
        // data, as a gallery answer carries it.
        File picture = new File(main.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String call = shadowOf(page).getLastLoadedUrl();
        // A PNG was picked, yet the page receives JPEG base64, so the screen re-encodes the image
        // before calling back.
        assertTrue(call.startsWith("javascript:onPic('data:image/jpeg;base64,"));
        assertTrue(call.endsWith("','idCard')"));
    }

    @Test
    public void newWindowAndEntrustOpenTheirPages() throws Exception {
        ACT_DraderaMainTabNew main = openTab(1);
        WebView page = webView(main.getWindow().getDecorView());
        js(page, "dradera", "openNewWindow", "https://m.insurer.example/news");
        assertEquals("https://m.insurer.example/news", shadowOf(main).getNextStartedActivity().getStringExtra("intent_data"));
        js(page, "dradera", "jsToEntrust", "1", "alipays://platformapi/startapp?appId=1", "onEntrust");
        // The entrust call starts an intent whose data is the given scheme URL itself.
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
