/*
 * Opens the order manager on a given tab (insure_index 2 or 4) and taps a row button found by its
 * text. Settling must start ACT_ConfirmOrder with a uuid that the stub recorded among its
 * settlements. Confirming a receipt must show a SimpleDialog with a title, the reply body and one
 * visible button, and must set the policy's receipt flag in the stub.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.dialog.SimpleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * An unfinished policy's "去结算" settles it (api/settlement/postSettle) and opens ACT_ConfirmOrder; a policy's
 * "确认回执" (api/my/policy/sendReceipt) shows the reply in a dialog.
 */
public class OrderRowActionsTest extends InsureTestBase {

    @Test
    public void settleUnfinishedPolicyOpensConfirmOrder() {
        final ACT_OrderManager act = launch(ACT_OrderManager.class, intent(ACT_OrderManager.class).putExtra("insure_index", 2));
        await("unfinished row", () -> findText(act.getWindow().getDecorView(), "去结算") != null);
        // The button is found by its label, so the first row that has one is the row settled.
        TextView settle = findText(act.getWindow().getDecorView(), "去结算");
        settle.performClick();
        Intent confirm = awaitStarted(ACT_ConfirmOrder.class);
        String uuid = confirm.getStringExtra("intent_data");
        assertNotNull(uuid);
        // The uuid is searched for in the settlements array as text, which shows that the server
        // created this settlement.
        assertEquals(true, stub.data().getAsJsonArray("settlements").toString().contains(uuid));
    }

    @Test
    public void confirmReceiptShowsTheReplyWithTitleBodyAndOneButton() {
        final ACT_OrderManager act = launch(ACT_OrderManager.class, intent(ACT_OrderManager.class).putExtra("insure_index", 4));
        final String receipt = act.getString(R.string.conform_receipt);
        await("receipt button", () -> findText(act.getWindow().getDecorView(), receipt) != null);
        findText(act.getWindow().getDecorView(), receipt).performClick();
        await("reply dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        // run(100) lets the dialog lay out, so the body's height is above zero only if it is
        // really displayed.
        run(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, act.getString(R.string.instrution)));
        TextView body = findText(dialog, "已确认收到保单880001的纸质保单");
        assertTrue("the reply is seen", body != null && body.getHeight() > 0);
        assertEquals(1, findAll(dialog, v -> v instanceof Button && v.isShown()).size());
        assertTrue(policy(880001).get("receipt").getAsBoolean());
    }
}
