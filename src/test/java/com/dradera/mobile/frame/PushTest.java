/*
 * Feeds a payload to the push SDK's PushManager and follows the service intent this starts into
 * HzService. It renders the notification HzService posts and fires the notification's tap, then
 * checks where the tap leads and that the stub marks the message read. tapPush holds this shared
 * path. The first test then launches the splash screen from the intent the tap started and checks
 * the page and main screen the splash starts. The second test reads the target page from the
 * intent_data extra of the started intent.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_Splash;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.services.HzService;
import com.dradera.mobile.utils.PreferenceStore;
import com.google.gson.JsonElement;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * A pass-through push reaches HzService through GeTuiIntentService, its notification's tap goes
 * through HzPushReceiver (which tells the server the message was read) and, with no main screen
 * open, through the splash on to the page.
 */
public class PushTest extends FrameTestBase {

    @Test
    public void pushNotificationTapOpensPageThroughSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Agreed privacy statement and finished first launch make the splash take its later-launch
        // path. Removing the first ad keeps the splash from holding on an ad.
        PreferenceStore.getInstance(app).setPrivateStatement(true);
        PreferenceStore.getInstance(app).setFirstLaunch(false);
        stub.data().getAsJsonArray("ads").remove(0);
        // MsgID 2 matches the stub message checked below, and Data carries the page URL the splash
        // must open.
        String payload = "{\"Type\":0,\"MsgType\":2,\"MsgID\":2,\"Title\":\"新人礼包\",\"Content\":\"礼包已到账\","
                + "\"Data\":{\"Url\":\"https://m.insurer.example/gift\"}}";
        View shown = tapPush(payload);
        assertEquals("礼包已到账", ((TextView) shown.findViewById(R.id.getui_notification_style1_content)).getText().toString());

        Intent splash = nextStarted();
        assertEquals(ACT_Splash.class.getName(), splash.getComponent().getClassName());
        assertEquals("notification", splash.getStringExtra("flag"));
        boolean read = false;
        // Scans the stub's messages for id 2, whose read flag the tap's read report sets.
        for (JsonElement m : stub.data().getAsJsonArray("messages"))
            if (m.getAsJsonObject().get("id").getAsInt() == 2) read = m.getAsJsonObject().get("read").getAsBoolean();
        assertTrue("ReadGtMessage got the message id", read);

        launch(ACT_Splash.class, splash);
        run(1500);
        Intent page = nextStarted(); // the latest first: the page, over the main screen started before it
        assertEquals(ACT_WebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.insurer.example/gift", page.getStringExtra("intent_data"));
        // The main screen's intent is taken after the page's.
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
    }

    @Test
    public void policyPushTapIsMarkedRead() throws Exception {
        tapPush("{\"Type\":1,\"MsgType\":1,\"MsgID\":1,\"Title\":\"保单\",\"Content\":\"您的保单已生效\","
                + "\"Data\":{\"Page\":0,\"Params\":{\"InsureNum\":\"880001\"}}}");
        // For this payload, the started intent carries the page intent as a parcelable in
        // intent_data rather than opening the page itself.
        Intent page = nextStarted().getParcelableExtra("intent_data");
        assertEquals(ACT_InsureDetailV2.class.getName(), page.getComponent().getClassName());
        // InsureNum arrives as a string in Params but must come out as the long extra insure_num,
        // here 880001.
        assertEquals(880001L, page.getLongExtra("insure_num", 0));
        assertTrue("ReadGtMessage got the message's type and id", stub.data().getAsJsonArray("messages")
                .get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    /** Delivers a pass-through payload, lets HzService post its notification and taps it; gives the view it shows. */
    private View tapPush(String payload) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8));
        // The payload can start more than one service, so intents are taken until HzService's
        // comes up.
        Intent service = shadowOf(app).getNextStartedService();
        while (!HzService.class.getName().equals(service.getComponent().getClassName()))
            service = shadowOf(app).getNextStartedService(); // passes the statistics service
        // Building the IntentService and calling handleIntent runs its work at once on the test
        // thread, which posts the notification.
        Robolectric.buildIntentService(HzService.class, service).create().handleIntent();
        // The first posted notification is taken to be HzService's.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        View shown = notification.contentView.apply(app, new FrameLayout(app)); // throws on a view notifications refuse
        // Sending the content intent stands in for the user's tap, and the 1000 ms run lets the
        // receiver and the read report finish.
        notification.contentIntent.send();
        run(1000);
        return shown;
    }
}
