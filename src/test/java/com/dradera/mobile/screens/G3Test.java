package com.dradera.mobile.screens;

import android.content.Intent;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsurePay;
import com.dradera.mobile.act.ACT_PayByRedEnvelope;
import com.dradera.mobile.act.ACT_PayOrderDetail;
import com.dradera.mobile.act.ACT_SendPolicy;
import com.dradera.mobile.bean.insure.InsurePayBean;

import org.junit.Before;
import org.junit.Test;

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
    public void sendPolicy() {
        shows(launch(ACT_SendPolicy.class, new Intent(app, ACT_SendPolicy.class).putExtra("intent_data", bean())), "北京市东城区1号");
    }
}
