/*
 * Runs ACT_Splash under the first-launch and later-launch flags kept in PreferenceStore. On first
 * launch, the privacy dialog shows and its link opens the policy page. Its agree button saves both
 * flags and reveals three guide pages, and the jump button on the last page starts the main
 * screen. Later launches skip the dialog and go through the start-up ad from the stub's ads list.
 * The other tests empty that list, break the ad image path or stop the stub, and each must still
 * end on the main screen.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_MyAboutHZLink;
import com.dradera.mobile.act.ACT_Splash;
import com.dradera.mobile.dialog.PrivateStatementDialog;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** First launch (privacy statement, guide pages) and later launches (start-up ad). */
public class SplashTest extends FrameTestBase {

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the two flags a finished first launch leaves, so the splash takes its later-launch
     * path.
     */
    private static void laterLaunch() {
        prefs().setPrivateStatement(true);
        prefs().setFirstLaunch(false);
    }

    @Test
    public void firstLaunchAgreesToPrivacyThenGuideJumpsToMain() {
        // setup takes the splash through create, start and resume, by which point the privacy
        // dialog is showing.
        ActivityController<ACT_Splash> controller = Robolectric.buildActivity(ACT_Splash.class).setup();
        ACT_Splash splash = controller.get();
        PrivateStatementDialog dialog = (PrivateStatementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks the first clickable span in the statement text, which must open the privacy page.
        TextView content = dialog.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        Intent link = nextStarted();
        assertEquals(ACT_MyAboutHZLink.class.getName(), link.getComponent().getClassName());
        assertEquals("https://m.insure.example/about/privacy.html", link.getStringExtra("intent_data"));
        // Pausing and resuming replays the return from that page before the agree button is
        // pressed.
        controller.pause().resume(); // back from the privacy page

        dialog.findViewById(R.id.bt_right).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().isPrivateStatement());
        assertFalse(prefs().isFirstLaunch());
        ViewPager guide = splash.findViewById(R.id.vp);
        assertEquals(3, guide.getAdapter().getCount());
        // Moves to the last of the three pages without animation before tvJump is clicked.
        guide.setCurrentItem(2, false);
        run(200);
        splash.findViewById(R.id.tvJump).performClick();
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsAdWithSkipCountdownThenMain() {
        laterLaunch();
        ACT_Splash splash = launch(ACT_Splash.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        // After 1.5 s the ad is in and its skip countdown shows. The further 4.5 s lets the
        // countdown run out and the main screen start.
        run(1500);
        TextView countdown = splash.findViewById(R.id.tv_splash_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        run(4500);
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
    }

    @Test
    public void emptyAdGoesOnToMain() {
        laterLaunch();
        stub.data().getAsJsonArray("ads").remove(0);
        ACT_Splash splash = launch(ACT_Splash.class, null);
        run(1000);
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adWhoseImageCannotLoadGoesOnToMain() {
        laterLaunch();
        // Points the ad at a none.png path on the stub, so the image load is the step that fails.
        stub.data().getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("Path", stub.baseUrl() + "files/none.png");
        ACT_Splash splash = launch(ACT_Splash.class, null);
        run(1500);
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedAdGoesOnToMain() {
        laterLaunch();
        // With the stub stopped, the ad request itself fails.
        stub.stop();
        ACT_Splash splash = launch(ACT_Splash.class, null);
        run(1500);
        assertEquals(ACT_DraderaMainTabNew.class.getName(), nextStartedClass());
        assertTrue(splash.isFinishing());
    }
}
