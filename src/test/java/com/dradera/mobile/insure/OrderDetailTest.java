/*
 * Opens the detail of the unpaid order D20240002 and waits for its pay-now button, which shows
 * once the order has loaded. It then checks the amount and that policy 880002 is listed. Tapping
 * pay now must show a DraderaPayDialog at once, with no wait.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.dialog.DraderaPayDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail shows its amounts and policies; an unpaid one pays through the pay dialog. */
public class OrderDetailTest extends InsureTestBase {

    @Test
    public void showsAmountsAndPaysNow() {
        final ACT_OrderDetail act = launch(ACT_OrderDetail.class, intent(ACT_OrderDetail.class).putExtra("order_num", "D20240002"));
        await("order", () -> act.findViewById(R.id.tv_pay_now).getVisibility() == View.VISIBLE);
        assertEquals("\u00a51500.00", text(act, R.id.tv_order_pay_money));
        assertNotNull(findText(act.getWindow().getDecorView(), "880002"));
        act.findViewById(R.id.tv_pay_now).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(DraderaPayDialog.class, pay.getClass());
        assertEquals(true, pay.isShowing());
    }
}
