/*
 * Launches the main screen, lets the popup answer arrive, and checks that the gift dialog shows.
 * Tapping the dialog's content must then close it and start the web page, with the popup's address
 * in intent_data and its title in INTENT_TITLE.
 */
package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.dialog.ShowNewGiftDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home popup from api/home/getPopups shows the gift dialog; a tap opens its page. */
public class HomePopupTest extends FrameTestBase {

    @Test
    public void popupShowsGiftDialogAndTapOpensPage() {
        launch(ACT_DraderaMainTabNew.class, null);
        // Gives the popup request time to answer before the latest dialog is looked up.
        run(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowNewGiftDialog);
        assertTrue(dialog.isShowing());
        // Empties the queue of started intents, so the only intent left after the click is the
        // page's.
        while (nextStarted() != null) {
            // drops what the main screen started itself (the upgrade screen)
        }
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click just above goes to the first child of the dialog's content frame, which is the
        // dialog's own layout.
        assertFalse(dialog.isShowing());
        Intent page = nextStarted();
        assertEquals(ACT_WebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.insurer.example/gift", page.getStringExtra("intent_data"));
        assertEquals("新人礼包", page.getStringExtra(ACT_WebView.INTENT_TITLE));
    }
}
