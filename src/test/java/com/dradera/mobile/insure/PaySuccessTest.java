package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_OrderDetail;
import com.dradera.mobile.act.ACT_PaySuccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The pay-success page shows the paid amount and its pop-up, and leads to the order detail and home. */
public class PaySuccessTest extends InsureTestBase {

    @Test
    public void showsAmountAndOpensOrderDetail() {
        final ACT_PaySuccess act = launch(ACT_PaySuccess.class, intent(ACT_PaySuccess.class)
                .putExtra("intent_data", "D20240001").putExtra("intent_data2", 2));
        assertNotNull(findText(act.getWindow().getDecorView(), "支付成功"));
        await("amount", () -> "￥50.00".equals(text(act, R.id.price_view)));
        assertTrue("the pop-up's image is seen", ShadowDialog.getLatestDialog().findViewById(R.id.ivGoto).getWidth() > 0);
        // 101 is in the gold activity and 50.00 reaches its tier of 100 beans
        assertEquals("+ 100", text(act, R.id.tv_pay_success_gift_value_2));
        act.findViewById(R.id.tv_read_insure_detail).performClick();
        Intent detail = awaitStarted(ACT_OrderDetail.class);
        assertEquals("D20240001", detail.getStringExtra("order_num"));
        act.findViewById(R.id.tv_back_to_index).performClick();
        Intent home = awaitStarted(ACT_DraderaMainTabNew.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // without it the old screens stay
    }
}
