package com.dradera.mobile.screens;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsurePay;
import com.dradera.mobile.act.ACT_PayByRedEnvelope;
import com.dradera.mobile.act.ACT_PayOrderDetail;
import com.dradera.mobile.act.ACT_SendPolicy;
import com.dradera.mobile.bean.insure.InsurePayBean;
import com.dradera.mobile.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** G3: the older pay screens for the seeded member's unpaid order D20240002 (policy 880002). */
public class G3Test extends ScreensTestBase {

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

    /** The frozen mark of the envelope's row (the list's only row). */
    private static View frozenMark(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof RedEnvelopeBean)
                return list.getAdapter().getView(i, null, list).findViewById(R.id.iv_frozen_redEnvelope);
        return null;
    }

    @Test
    public void sendPolicy() {
        shows(launch(ACT_SendPolicy.class, new Intent(app, ACT_SendPolicy.class).putExtra("intent_data", bean())), "北京市东城区1号");
    }
}
