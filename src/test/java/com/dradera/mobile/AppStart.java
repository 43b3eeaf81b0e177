/*
 * Drives a Robolectric run from the splash screen onwards. Each loop builds the next started
 * activity, screenshots it and any newly shown dialog, answers the privacy and upgrade dialogs,
 * then takes the next started intent that names a component. All screenshots share one numbered
 * sequence through png(). The upgrade branch polls for an install intent carrying data and prints
 * what it found.
 */
package com.dradera.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.dradera.mobile.act.ACT_Splash;
import com.dradera.mobile.dialog.PrivateStatementDialog;
import com.velvarix.mobile.upgrade.dialog.UpgradeConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (run with {@code mvn -B test -Dtest=AppStart}): the host's part of launching the app as a
 * phone would. It starts the backend stand-in (StandInTest), launches ACT_Splash with DraderaApplication, answers as a
 * first-launch user (agrees to the privacy statement, skips the guide pages, taps 立即更新 on the
 * offered upgrade, on Wi-Fi with storage mounted), follows every activity started on to the main
 * screen and beyond, prints each one and the download, and writes a PNG of each screen and shown
 * dialog to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StandInTest {

    /**
     * The path is relative to the working directory of the test run.
     */
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        phoneDownloadHost();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), ACT_Splash.class);
        Dialog shown = null;
        // Handles at most ten activities; the loop also ends when nothing further was started.
        for (int reached = 0; next != null && reached < 10; reached++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Activity reached: " + activity.getClass().getName());
            run(3000);
            png(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog ever shown, so comparing with shown
            // stops one dialog from being handled again under the next activity.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                png(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                if (dialog instanceof PrivateStatementDialog) {
                    dialog.findViewById(R.id.bt_right).performClick();
                    run(500);
                    ViewPager guide = activity.findViewById(R.id.vp);
                    // Jumps straight to the last guide page without animation before the skip
                    // control is clicked.
                    guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                    run(500);
                    png(activity.getWindow().getDecorView(), "guide");
                    activity.findViewById(R.id.tvJump).performClick();
                } else if (dialog instanceof UpgradeConfirmDialog) {
                    dialog.findViewById(com.velvarix.mobile.upgrade.R.id.btn_dialog_confirm).performClick(); // 立即更新
                    // Right after the click, the newest dialog is taken to be the download
                    // progress dialog.
                    Dialog progress = ShadowDialog.getLatestDialog();
                    png(progress.getWindow().getDecorView(), progress.getClass().getSimpleName());
                    Intent install = null;
                    // Polls on wall-clock time for up to 10 s, calling run(20) between checks,
                    // until a started intent carries a data URI.
                    for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; run(20)) {
                        install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                        if (install != null && install.getData() == null) install = null; // permission requests
                    }
                    png(progress.getWindow().getDecorView(), progress.getClass().getSimpleName() + "-done");
                    // The file name is the last segment of the install URI, looked up under the
                    // app's external files directory, or "-" when no intent arrived.
                    File apk = new File(app.getExternalFilesDir(null), install == null ? "-" : install.getData().getLastPathSegment());
                    System.out.println(install == null ? "Download not reached" : "Download reached: " + apk + " (" + apk.length()
                            + " bytes), progress dialog at " + ((ProgressBar) progress.findViewById(android.R.id.progress)).getProgress()
                            + ", install intent " + install.getData() + " " + install.getType());
                }
            }
            // Only an intent that names a component can be built as the next activity.
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && next.getComponent() == null); // skips permission requests
        }
    }

    private void png(View view, String name) throws Exception {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Measuring and laying out at the screen size fixes the view's size, since a dialog or
        // activity decor may not yet have been laid out at it.
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The numbers keep files in capture order, for example 03-ACT_Splash.png; the quality of
        // 100 is ignored for lossless PNG.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file);
    }
}
