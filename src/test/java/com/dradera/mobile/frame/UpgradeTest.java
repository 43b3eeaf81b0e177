package com.dradera.mobile.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_MyAboutHZ;
import com.velvarix.mobile.upgrade.R;
import com.velvarix.mobile.upgrade.UpgradeActivity;
import com.velvarix.mobile.upgrade.data.UpgradeInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A3: the version check on the main screen opens the upgrade screen; closing a forced one exits. */
public class UpgradeTest extends FrameTestBase {

    @Test
    public void forcedUpgradeClosedExitsTheApp() {
        stub.data().getAsJsonObject("version").addProperty("ForcedUpdate", true);
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, null);
        run(2500);
        Intent upgrade = null;
        for (Intent i = nextStarted(); i != null && upgrade == null; i = nextStarted()) {
            if (UpgradeActivity.class.getName().equals(i.getComponent().getClassName())) upgrade = i;
        }
        final UpgradeActivity screen = launch(UpgradeActivity.class, upgrade);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(stub.data().getAsJsonObject("version").get("VersionInfo").getAsString(),
                ((TextView) dialog.findViewById(R.id.dialog_confirm_message)).getText().toString());
        Integer status = exitStatus(new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.btn_dialog_cancel).performClick();
            }
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkUpdateInAboutOpensOptionalUpgrade() {
        ACT_MyAboutHZ about = launch(ACT_MyAboutHZ.class, null);
        about.findViewById(com.dradera.mobile.R.id.tv_check_upgrade).performClick();
        run(1500);
        Intent upgrade = nextStarted();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        UpgradeInfo info = upgrade.getParcelableExtra("data");
        assertEquals(stub.data().getAsJsonObject("version").get("VersionName").getAsString(), info.getVersionName());
        assertFalse(info.isForcedUpdate());
    }
}
