package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_OrderManager;

import org.junit.Test;

/** D2: an unfinished policy's "去结算" settles it (api/settlement/postSettle) and opens ACT_ConfirmOrder. */
public class OrderRowActionsTest extends InsureTestBase {

    @Test
    public void settleUnfinishedPolicyOpensConfirmOrder() {
        final ACT_OrderManager act = launch(ACT_OrderManager.class, intent(ACT_OrderManager.class).putExtra("insure_index", 2));
        await("unfinished row", () -> findText(act.getWindow().getDecorView(), "去结算") != null);
        TextView settle = findText(act.getWindow().getDecorView(), "去结算");
        settle.performClick();
        Intent confirm = awaitStarted(ACT_ConfirmOrder.class);
        String uuid = confirm.getStringExtra("intent_data");
        assertNotNull(uuid);
        assertEquals(true, stub.data().getAsJsonArray("settlements").toString().contains(uuid));
    }
}
