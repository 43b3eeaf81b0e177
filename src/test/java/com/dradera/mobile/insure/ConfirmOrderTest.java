/*
 * Tests the confirm-order screen, starting from a settlement made through MainApi.postSettle.
 * settle returns the settlement's uuid, and open launches ACT_ConfirmOrder with that uuid and
 * waits until the totals are drawn, so each test calls settle before open. Seeded policies,
 * balances and envelopes are edited in the stub's data before settling, because the settlement
 * reads them. The tests check the balance and red envelopes taken off the total, the pay dialog
 * for gateway orders, direct success for bank-withholding and fully covered orders, and the
 * refusal of a paper policy that has no address.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ConfirmOrder;
import com.dradera.mobile.act.ACT_PaySuccess;
import com.dradera.mobile.act.ACT_ProDetailV2;
import com.dradera.mobile.bean.PostSettleBean;
import com.dradera.mobile.dialog.DraderaPayDialog;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The confirm-order screen shows the settlement's totals and submits the order. */
public class ConfirmOrderTest extends InsureTestBase {

    /** Settles one policy through the app's MainApi.postSettle, as the order list does. */
    String settle(long insureNum, long premium) {
        // A one-element array lets the anonymous callback hand the uuid back; it stays null until
        // onSuccess runs.
        final String[] uuid = new String[1];
        MainApi.getInstance(app).postSettle(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                uuid[0] = com.google.gson.JsonParser.parseString(bean.getData()).getAsJsonObject().get("uuid").getAsString();
            }
        }, Collections.singletonList(new PostSettleBean(insureNum, premium)));
        // postSettle answers asynchronously, so the uuid is awaited rather than read right after
        // the call.
        await("settlement", () -> uuid[0] != null);
        return uuid[0];
    }

    ACT_ConfirmOrder open(String uuid) {
        final ACT_ConfirmOrder act = launch(ACT_ConfirmOrder.class, intent(ACT_ConfirmOrder.class).putExtra("intent_data", uuid));
        // Both checks are needed: a visible submit button and a product name mean the settlement's
        // reply has been drawn.
        await("settlement shown", () -> act.findViewById(R.id.tv_sure).getVisibility() == View.VISIBLE
                && text(act, R.id.tv_confirm_pro_name).length() > 0);
        return act;
    }

    @Test
    public void showsTotalsAndSubmitsToThePayDialog() {
        // 880003: premium 10.00, e-mail policy, here for two insured; the member's balance 5.00 is applied by default
        policy(880003).getAsJsonArray("insured").add("李小红");
        // The extra insured person makes the count "共2份". A premium of 1000 is in hundredths and
        // shows as ￥10.00; the default balance of 5.00 leaves ￥5.00 to pay.
        ACT_ConfirmOrder act = open(settle(880003, 1000));
        assertEquals("共2份", text(act, R.id.tv_confirm_order_insurance_count));
        assertEquals("￥10.00", text(act, R.id.price_view_all));
        assertEquals("￥5.00", text(act, R.id.price_view_finally));

        act.findViewById(R.id.tv_sure).performClick();
        await("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof DraderaPayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        await("gateways", () -> findText(pay.getWindow().getDecorView(), "支付宝") != null);
        // The submitted order is recorded in the stub's data with only policy 880003 in
        // insureNums.
        assertTrue(stub.data().toString().contains("\"insureNums\":[880003]"));
    }

    @Test
    public void bankWithholdingProductSubmitsWithoutPayDialog() throws Exception {
        // 107 is sold by bank withholding: its page settles the member's policy 880005 of it and calls pay
        ACT_ProDetailV2 page = launch(ACT_ProDetailV2.class, intent(ACT_ProDetailV2.class).putExtra("pro_id", 107).putExtra("plan_id", 1071));
        // A fresh settlement of 240000, that is 2400.00, is passed to callPay on the page's
        // dradera bridge, which must then start ACT_ConfirmOrder with that uuid.
        js(webView(page.findViewById(R.id.dradera_web_view)), "dradera", "callPay", settle(880005, 240000));
        open(awaitStarted(ACT_ConfirmOrder.class).getStringExtra("intent_data")).findViewById(R.id.tv_sure).performClick();
        Intent success = awaitStarted(ACT_PaySuccess.class);
        assertEquals(3, success.getIntExtra("intent_data2", 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DraderaPayDialog);
        // The stub's data has no payments array, so no gateway payment was started for this order.
        assertFalse("no gateway payment", stub.data().has("payments"));
        ACT_PaySuccess done = launch(ACT_PaySuccess.class, success);
        assertNotNull(findText(done.getWindow().getDecorView(), "订单已提交"));
        assertTrue(done.findViewById(R.id.llayout_pay_success_status).isShown());
        assertNotNull(findText(done.getWindow().getDecorView(), done.getString(R.string.lay_withhold_submitted)));
    }

    @Test
    public void orderCoveredByBalanceAndEnvelopeIsSettledWithoutGateway() {
        // 880003 (10.00): the balance 5.00 and the envelope RE2002 (5.00, made usable) cover it all
        JsonObject user = stub.data().getAsJsonObject("user"), envelope = user.getAsJsonArray("redEnvelopes").get(1).getAsJsonObject();
        // Status 1 makes the second seeded envelope usable; after payment it must read 3, the
        // value markPaid also sets for spent envelopes.
        envelope.addProperty("status", 1);
        ACT_ConfirmOrder act = open(settle(880003, 1000));
        // Worked example: 10.00 less the balance of 5.00 and the envelope of 5.00 leaves ￥0.00, so
        // submitting goes straight to ACT_PaySuccess with no dialog.
        assertEquals("￥0.00", text(act, R.id.price_view_finally));
        act.findViewById(R.id.tv_sure).performClick();
        Intent success = awaitStarted(ACT_PaySuccess.class);
        assertEquals(1, success.getIntExtra("intent_data2", 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DraderaPayDialog);
        // The balance at 0, the envelope at 3 and the policy at 7 are the values markPaid writes
        // after a gateway payment, so here the order is settled in full without one.
        assertEquals(0, user.get("balance").getAsInt());
        assertEquals(3, envelope.get("status").getAsInt());
        assertEquals(7, policy(880003).get("status").getAsInt());
        // The order is matched by the orderNum that was passed to the success page.
        JsonObject order = null;
        for (JsonElement o : stub.data().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("orderNum").getAsString().equals(success.getStringExtra("intent_data"))) order = o.getAsJsonObject();
        assertEquals("the order paid", 4, order.get("status").getAsInt());
        assertNotNull(findText(launch(ACT_PaySuccess.class, success).getWindow().getDecorView(), "支付成功"));
    }

    @Test
    public void paperPolicyWithoutAddressIsNotSubmitted() {
        // sendType 2 makes the policy a paper one, which shows the add-address link and blocks
        // submission with a toast while no address is set.
        policy(880003).addProperty("sendType", 2);
        ACT_ConfirmOrder act = open(settle(880003, 1000));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_confirm_order_add_ship_addr).getVisibility());
        act.findViewById(R.id.tv_sure).performClick();
        awaitToast("请添加寄送地址");
        assertFalse(ShadowDialog.getLatestDialog() instanceof DraderaPayDialog);
    }

    @Test
    public void redEnvelopeAndBalanceComeOffTheTotal() {
        // 880002: premium 1500.00; the best red envelope (10.00 off, threshold 50.00) and the
        // balance 5.00 are applied: 1500.00 - 10.00 - 5.00
        ACT_ConfirmOrder act = open(settle(880002, 150000));
        // Worked example: 150000 is 1500.00; the envelope takes 10.00 and the balance 5.00,
        // leaving 1485.00. With the balance off it is 1490.00, and with RE2002 used instead it is
        // 1500.00 - 5.00 = 1495.00.
        assertEquals("-¥10.00", text(act, R.id.tv_confirm_order_red_price));
        assertEquals("￥1500.00", text(act, R.id.price_view_all));
        assertEquals("￥1485.00", text(act, R.id.price_view_finally));

        // turning the balance off leaves only the envelope
        act.findViewById(R.id.iv_confirm_order_balance).performClick();
        assertEquals("￥1490.00", text(act, R.id.price_view_finally));

        // the seeded code RE2002 (5.00, no threshold), activated by its code alone, becomes the envelope used
        act.findViewById(R.id.llayout_confirm_order_red).performClick();
        // The activation dialog opens from the envelope-list dialog, so the latest dialog is read
        // again after the click.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "激活优惠券").performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) activate.findViewById(R.id.et_red_envelope_code)).setText("RE2002");
        activate.findViewById(R.id.btn_red_envelope).performClick();
        // Activation is answered asynchronously, so the test waits for the red price to change
        // before it checks the total.
        await("envelope activated", () -> "-¥5.00".equals(text(act, R.id.tv_confirm_order_red_price)));
        assertEquals("￥1495.00", text(act, R.id.price_view_finally));
    }
}
