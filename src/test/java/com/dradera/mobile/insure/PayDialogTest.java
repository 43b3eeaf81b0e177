package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_PaySuccess;
import com.dradera.mobile.dialog.DraderaPayDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The pay dialog pays through a gateway and verifies; unpaid is reported, paid opens ACT_PaySuccess. */
public class PayDialogTest extends InsureTestBase {

    int payments() {
        return stub.data().has("payments") ? stub.data().getAsJsonArray("payments").size() : 0;
    }

    @Test
    public void unpaidFailsAndPaidOpensPaySuccess() throws Exception {
        // the unpaid order D20240002 (1500.00), paid from its order detail
        final ACT_OrderDetail act = launch(ACT_OrderDetail.class, intent(ACT_OrderDetail.class).putExtra("order_num", "D20240002"));
        await("order", () -> act.findViewById(R.id.tv_pay_now).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.tv_pay_now).performClick();
        final Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(DraderaPayDialog.class, pay.getClass());
        await("gateways", () -> findText(pay.getWindow().getDecorView(), "支付宝") != null);

        // Alipay (stand-in) returns, the verify finds the order unpaid: the dialog says so
        findText(pay.getWindow().getDecorView(), "支付宝").performClick();
        awaitToast("订单未支付");
        assertNull(shadowOf(act).getNextStartedActivity());

        // again; this time the payment goes through at the gateway before the app verifies
        int before = payments();
        findText(pay.getWindow().getDecorView(), "支付宝").performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (payments() == before && System.currentTimeMillis() < deadline) Thread.sleep(10);
        markPaid("D20240002");
        Intent success = awaitStarted(ACT_PaySuccess.class);
        assertEquals("D20240002", success.getStringExtra("intent_data"));
    }
}
