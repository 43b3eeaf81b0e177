/*
 * Checks the upgrade flow behind the main screen's version check and the about screen's check
 * button, both answered from the stub's version object. The launching screen only starts
 * UpgradeActivity with an UpgradeInfo in the data extra. Each test then launches that screen
 * itself with the same intent and presses a dialog button. Cancelling a forced update ends the
 * process through System.exit, which exitStatus catches. Confirming starts a download whose
 * install intent and saved package file are then checked.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_MyAboutHZ;
import com.velvarix.mobile.upgrade.R;
import com.velvarix.mobile.upgrade.UpgradeActivity;
import com.velvarix.mobile.upgrade.data.UpgradeInfo;
import com.velvarix.mobile.upgrade.dialog.UpgradeProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The version check opens the upgrade screen; 立即更新 downloads the new version to install; closing a forced one exits. */
public class UpgradeTest extends FrameTestBase {

    @Test
    public void forcedUpgradeClosedExitsTheApp() {
        // With ForcedUpdate set, cancelling the dialog must end the process instead of just
        // closing it.
        stub.data().getAsJsonObject("version").addProperty("ForcedUpdate", true);
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, null);
        run(2500);
        Intent upgrade = null;
        // Other screens may start before it, so started intents are taken until UpgradeActivity's
        // turns up; upgrade stays null if none does.
        for (Intent i = nextStarted(); i != null && upgrade == null; i = nextStarted()) {
            if (UpgradeActivity.class.getName().equals(i.getComponent().getClassName())) upgrade = i;
        }
        final UpgradeActivity screen = launch(UpgradeActivity.class, upgrade);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must be the version's VersionInfo text.
        assertEquals(stub.data().getAsJsonObject("version").get("VersionInfo").getAsString(),
                ((TextView) dialog.findViewById(R.id.dialog_confirm_message)).getText().toString());
        Integer status = exitStatus(new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.btn_dialog_cancel).performClick();
            }
        });
        // Cancelling must exit with status 0 and leave both the upgrade screen and the main screen
        // finishing.
        assertEquals(Integer.valueOf(0), status);
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkUpdateInAboutDownloadsTheNewVersionToInstall() throws Exception {
        ACT_MyAboutHZ about = launch(ACT_MyAboutHZ.class, null);
        about.findViewById(com.dradera.mobile.R.id.tv_check_upgrade).performClick();
        run(1500);
        Intent upgrade = nextStarted();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        UpgradeInfo info = upgrade.getParcelableExtra("data");
        String version = stub.data().getAsJsonObject("version").get("VersionName").getAsString();
        assertEquals(version, info.getVersionName());
        // The stub's version is not forced here, so the dialog offers a plain update.
        assertFalse(info.isForcedUpdate());

        phoneDownloadHost();
        launch(UpgradeActivity.class, upgrade);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick(); // 立即更新
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpgradeProgressDialog);
        final Intent[] install = new Intent[1];
        // Waits until an intent is started after the download, and keeps it for the checks below.
        await("the install intent after the download", () -> {
            run(20); // FileDownloader hands its events to the main thread in timed batches
            return (install[0] = nextStarted()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The expected file is the package name, an underscore, the version name and .apk, placed
        // in the app's external files directory.
        File apk = new File(app.getExternalFilesDir(null), app.getPackageName() + "_" + version + ".apk");
        assertEquals(apk.getName(), install[0].getData().getLastPathSegment());
        try (ZipFile zip = new ZipFile(apk)) { // the package the stand-in built for the version it offers
            // The manifest entry's text names the version the package was built for, so it proves
            // the saved file is the one offered.
            assertEquals("version " + version, new String(
                    zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8));
        }
        // Progress at 100 and the dialog gone show the download ran to its end before the install
        // intent.
        assertEquals(100, ((ProgressBar) progress.findViewById(android.R.id.progress)).getProgress());
        assertFalse(progress.isShowing());
    }
}
