package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsurePay;
import com.dradera.mobile.act.ACT_PayByRedEnvelope;
import com.dradera.mobile.act.ACT_PayOrderDetail;
import com.dradera.mobile.act.ACT_PaySuccess;
import com.dradera.mobile.act.ACT_SendPolicy;
import com.dradera.mobile.bean.insure.InsurePayBean;
import com.dradera.mobile.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older pay screens for the seeded member's unpaid order D20240002 (policy 880002). */
public class OlderPayScreensTest extends ScreensTestBase {

    @Before
    public void member() {
        signIn();
    }

    private static InsurePayBean bean() {
        InsurePayBean b = new InsurePayBean();
        b.OrderNum = "D20240002";
        b.InsureNums = "880002";
        b.ProdName = "终身重疾";
        b.PlanName = "基础版";
        b.Insurant = "王小明";
        b.PayWay = "1,12,6";
        b.NeedPost = true;
        b.ExpreName = "王小明";
        b.ExpreTelephone = "13800000001";
        b.ExpreAddress = "北京市东城区1号";
        return b;
    }

    @Test
    public void insurePayWithoutPayDataCloses() {
        assertTrue(launch(ACT_InsurePay.class, new Intent(app, ACT_InsurePay.class)).isFinishing());
    }

    @Test
    public void insurePayOpensOrderDetail() {
        ACT_InsurePay pay = launch(ACT_InsurePay.class, new Intent(app, ACT_InsurePay.class).putExtra("intent_data", bean()).putExtra("PayinsureNum", "880002"));
        shows(pay, "终身重疾 基础版");
        run(600); // past the screen's 500 ms guard against quick clicks (its own default click in init)
        pay.findViewById(R.id.llayout_insure_pay_title).performClick();
        ACT_PayOrderDetail detail = launch(ACT_PayOrderDetail.class, started(pay, ACT_PayOrderDetail.class));
        shows(detail, "保单信息");
        shows(detail, "王小明");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void insurePayRowsOnAPhoneScreenAndUnfreezing() {
        JsonObject user = stub.data().getAsJsonObject("user");
        JsonArray frozen = user.getAsJsonArray("frozen"); // held by another order: 3.00 yuan and 100 beans
        for (int[] f : new int[][]{{1001, 300}, {1003, 100}})
            frozen.add(JsonParser.parseString("{currencyId: " + f[0] + ", orderNum: 'D20230009', amount: " + f[1] + "}"));
        InsurePayBean b = allWays(1500);
        b.FrozenBalance = 3;
        b.FrozenGoldBean = 100;
        ACT_InsurePay pay = open(b);
        assertEquals("¥1495.00", text(pay.findViewById(R.id.tv_insure_pay_price_1)) + text(pay.findViewById(R.id.tv_insure_pay_price_2)));
        View packet = pay.findViewById(R.id.stv_insure_pay_packet), summary = packet.findViewById(R.id.tv_summary);
        assertTrue("the last row has its height in the scrolled content", packet.getHeight() > 0);
        chooseEnvelope(pay);
        assertEquals("-10.00", text(summary));
        assertTrue("the chosen envelope shows", summary.getWidth() > 0 && summary.getHeight() > 0);
        int[] title = new int[2], amount = new int[2];
        packet.findViewById(R.id.tv_name).getLocationInWindow(title);
        summary.getLocationInWindow(amount);
        assertTrue("title and summary read on one line", amount[0] > title[0] && amount[1] < title[1] + packet.findViewById(R.id.tv_name).getHeight());
        assertEquals("¥1485.00", text(pay.findViewById(R.id.tv_insure_pay_price_1_all)) + text(pay.findViewById(R.id.tv_insure_pay_price_2_all)));
        // 解冻 on the balance, then on the gold beans: the stand-in frees them and the reloaded screen drops the locks
        for (int row : new int[]{R.id.stv_insure_pay_balance, R.id.stv_insure_pay_beans}) {
            run(600);
            pay.findViewById(row).findViewById(R.id.iv_unlockFrozen).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
            await("unlocked", () -> pay.findViewById(row).findViewById(R.id.iv_unlockFrozen).getVisibility() == View.GONE);
        }
        assertEquals(0, frozen.size());
        assertEquals(800, user.get("balance").getAsInt());
        assertEquals(400, user.get("goldBeans").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gatewayIsAskedForWhatRemainsAndACoveredPaymentSucceeds() {
        JsonObject db = stub.data(), user = db.getAsJsonObject("user"), order = db.getAsJsonArray("orders").get(1).getAsJsonObject();
        order.addProperty("totalPremium", 20000); // D20240002 at 200.00: a paper policy costs 15.00 freight
        order.addProperty("payable", 20000);
        InsurePayBean b = allWays(200); // with the paper policy to 王小明, as the product needs
        ACT_InsurePay pay = open(b);
        pay.findViewById(R.id.stv_insure_pay_beans).findViewById(R.id.iv_next).performClick();
        run(600);
        chooseEnvelope(pay);
        // 200.00 + 15.00 freight - 3.00 (300 beans) - 10.00 envelope - 5.00 balance
        assertEquals("¥197.00", text(pay.findViewById(R.id.tv_insure_pay_price_1_all)) + text(pay.findViewById(R.id.tv_insure_pay_price_2_all)));
        run(600);
        pay.findViewById(R.id.rlayout_insure_pay).performClick();
        await("gateway asked", () -> {
            synchronized (stub) { // the lock the stand-in answers under
                return db.has("payments");
            }
        });
        assertEquals(19700, db.getAsJsonArray("payments").get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals("王小明", order.getAsJsonObject("shipAddress").get("name").getAsString());
        assertEquals(0, user.get("balance").getAsInt() + user.get("goldBeans").getAsInt());

        // back with a balance that covers it all, the screen opened with the pay data the app loads: the kept address is
        // filled in, no gateway, the order settled, the success page for it
        user.addProperty("balance", 100000);
        ACT_InsurePay covered = open(payData());
        assertEquals("北京市东城区1号\n王小明(13800000001)", text(covered.findViewById(R.id.stv_insure_pay_send_policy).findViewById(R.id.tv_summary)));
        covered.findViewById(R.id.rlayout_insure_pay).performClick();
        assertEquals("D20240002", started(covered, ACT_PaySuccess.class).getStringExtra("intent_data"));
        assertEquals(4, order.get("status").getAsInt());
        assertEquals(100000 + 500 - 21500, user.get("balance").getAsInt()); // the earlier 5.00 back, then 215.00 spent
    }

    @Test
    public void redEnvelopes() {
        shows(launch(ACT_PayByRedEnvelope.class, new Intent(app, ACT_PayByRedEnvelope.class)
                .putExtra("intent_data", "D20240002").putExtra("price", 100.0)), "满50");
    }

    @Test
    public void frozenEnvelopeIsListedAndUnfrozen() {
        // RE1001 held by the unpaid order D20240002, as submitting it with the envelope leaves it
        JsonObject envelope = stub.data().getAsJsonObject("user").getAsJsonArray("redEnvelopes").get(0).getAsJsonObject();
        envelope.addProperty("status", 2);
        envelope.addProperty("orderNum", "D20240002");
        ACT_PayByRedEnvelope act = launch(ACT_PayByRedEnvelope.class, new Intent(app, ACT_PayByRedEnvelope.class)
                .putExtra("intent_data", "D20240002").putExtra("price", 100.0));
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptrlv_pro_list)).getRefreshableView();
        await("frozen row", () -> frozenMark(list) != null && frozenMark(list).getVisibility() == View.VISIBLE);
        frozenMark(list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick(); // the unlock button
        await("unfrozen", () -> envelope.get("status").getAsInt() == 1);
        await("row redrawn", () -> frozenMark(list).getVisibility() == View.GONE);
    }

    /** bean() with every pay way, the member's balance 5.00 and 300 gold beans, and envelopes to choose from. */
    private static InsurePayBean allWays(double premium) {
        InsurePayBean b = bean();
        b.PayWay = "1,12,6,10,9";
        b.Premium = premium;
        b.Balance = 5;
        b.GoldCount = 300;
        b.HasRedEnvelope = true;
        return b;
    }

    /** The pay data the app loads for policy 880002 (pay/PayInsure), read as the pay screen's reload reads it. */
    private InsurePayBean payData() {
        InsurePayBean[] data = new InsurePayBean[1];
        InsuranceApi.getInstance(app).getPayInsure(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                data[0] = JsonUtil.fromJson3(bean.getData(), InsurePayBean.class);
            }
        }, "880002");
        await("pay data", () -> data[0] != null);
        return data[0];
    }

    /** The pay screen for the bean, past its 500 ms guard against quick clicks (its own default click in init). */
    private ACT_InsurePay open(InsurePayBean b) {
        ACT_InsurePay pay = launch(ACT_InsurePay.class, new Intent(app, ACT_InsurePay.class).putExtra("intent_data", b).putExtra("PayinsureNum", "880002"));
        run(600);
        return pay;
    }

    /** Opens the envelope list from the pay screen's envelope row, picks the first envelope and hands it back. */
    private static void chooseEnvelope(ACT_InsurePay pay) {
        pay.findViewById(R.id.stv_insure_pay_packet).findViewById(R.id.tv_summary).performClick();
        Intent list = started(pay, ACT_PayByRedEnvelope.class);
        ACT_PayByRedEnvelope envelopes = launch(ACT_PayByRedEnvelope.class, list);
        ListView rows = ((PullToRefreshListView) envelopes.findViewById(R.id.ptrlv_pro_list)).getRefreshableView();
        await("RE1001 listed", () -> envelopes.isFinishing() || pick(rows));
        shadowOf(pay).receiveResult(list, Activity.RESULT_OK, shadowOf(envelopes).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first envelope row, if listed. */
    private static boolean pick(ListView rows) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) instanceof RedEnvelopeBean) return rows.performItemClick(null, i, 0);
        return false;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The frozen mark of the envelope's row (the list's only row). */
    private static View frozenMark(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof RedEnvelopeBean)
                return list.getAdapter().getView(i, null, list).findViewById(R.id.iv_frozen_redEnvelope);
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sendPolicyFormIsFilledAndHandedToThePayScreen() {
        InsurePayBean b = bean();
        b.NeedPost = false;
        b.SupportPost = true;
        b.ExpreName = b.ExpreTelephone = b.ExpreAddress = null;
        ACT_InsurePay pay = open(b);
        pay.findViewById(R.id.stv_insure_pay_send_policy).performClick();
        Intent form = started(pay, ACT_SendPolicy.class);
        ACT_SendPolicy send = launch(ACT_SendPolicy.class, form);
        assertFalse(send.findViewById(R.id.llayout_send_policy).isShown());
        send.findViewById(R.id.iv_send_policy_check).performClick();
        run(100); // a layout pass
        String[] typed = {"张三", "13800000002", "上海市浦东新区2号"};
        int[] rows = {R.id.stv_send_policy_name, R.id.stv_send_policy_mobile, R.id.stv_send_policy_addr};
        for (int i = 0; i < rows.length; i++) {
            EditText field = send.findViewById(rows[i]).findViewById(R.id.et_model_content);
            assertTrue("field " + i + " seen full width", field.isShown() && field.getWidth() > send.getWindow().getDecorView().getWidth() * 3 / 4);
            field.setText(typed[i]);
        }
        send.finish();
        shadowOf(pay).receiveResult(form, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市浦东新区2号\n张三(13800000002)", text(pay.findViewById(R.id.stv_insure_pay_send_policy).findViewById(R.id.tv_summary)));
        run(600);
        pay.findViewById(R.id.rlayout_insure_pay).performClick();
        JsonObject order = stub.data().getAsJsonArray("orders").get(1).getAsJsonObject(); // D20240002
        await("sent with the pay request", () -> {
            synchronized (stub) { // the lock the stand-in answers under
                return "{\"name\":\"张三\",\"mobileNo\":\"13800000002\",\"address\":\"上海市浦东新区2号\"}".equals(String.valueOf(order.get("shipAddress")));
            }
        });

        // a product that needs the paper policy: the filled form from the start, the check held on
        ACT_SendPolicy need = launch(ACT_SendPolicy.class, new Intent(app, ACT_SendPolicy.class).putExtra("intent_data", bean()));
        View check = need.findViewById(R.id.iv_send_policy_check);
        assertTrue(check.isSelected() && !check.isEnabled());
        shows(need, "北京市东城区1号");
    }
}
