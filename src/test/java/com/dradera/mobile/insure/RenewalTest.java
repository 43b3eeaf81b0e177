/*
 * Sets policy 880001 to renewalType 6 so its detail offers a counselor booking, then books through
 * the SimpleDialog's right button. The first booking must be stored once in renewalBookings and
 * shown with a success toast; a second booking of the same policy must be refused with a failure
 * toast.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.dialog.SimpleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A policy that needs a counselor to renew books one (renewalData, then the booking call). */
public class RenewalTest extends InsureTestBase {

    @Test
    public void renewalBooksCounselor() {
        policy(880001).addProperty("renewalType", 6);
        final ACT_InsureDetailV2 act = launch(ACT_InsureDetailV2.class, intent(ACT_InsureDetailV2.class).putExtra("insure_num", 880001L));
        await("detail", () -> text(act, R.id.tv_insure_number).contains("880001"));
        act.findViewById(R.id.tv_order_renewal).performClick();   // code 105 (in the "more" list)
        await("booking dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_right).performClick();
        awaitToast("预约成功");
        // The count is checked before the repeat, so exactly one stored entry means the first
        // booking was recorded once.
        assertEquals(1, stub.data().getAsJsonArray("renewalBookings").size());

        // booked already: booking again is refused
        act.findViewById(R.id.tv_order_renewal).performClick();
        await("booking dialog again", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        awaitToast("预约失败");
    }
}
