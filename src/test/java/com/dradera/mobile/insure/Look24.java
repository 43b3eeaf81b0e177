package com.dradera.mobile.insure;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.*;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.bean.PostSettleBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Scratch: not committed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Look24 extends InsureTestBase {
    public static void png(View view, String name) throws Exception { png(view, name, 0); }
    public static void png(View view, String name, int tall) throws Exception {
        DisplayMetrics dm = new DisplayMetrics(); dm.setTo(view.getResources().getDisplayMetrics()); if (tall > 0) dm.heightPixels = tall;
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("target/look", name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void mainTabs() throws Exception {
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, new Intent(app, ACT_DraderaMainTabNew.class).putExtra(ACT_DraderaMainTabNew.RL_MODULE, 1));
        run(3000);
        png(main.getWindow().getDecorView(), "24-5-tabs-guarantee");
    }

    @Test
    public void frozenEnvelope() throws Exception {
        final String[] uuid = new String[1];
        MainApi.getInstance(app).postSettle(new SimpleResponseCallback() {
            @Override public void onSuccess(ResponseBean bean) { uuid[0] = com.google.gson.JsonParser.parseString(bean.getData()).getAsJsonObject().get("uuid").getAsString(); }
        }, Collections.singletonList(new PostSettleBean(880002, 150000)));
        await("settle", () -> uuid[0] != null);
        ACT_ConfirmOrder co = launch(ACT_ConfirmOrder.class, intent(ACT_ConfirmOrder.class).putExtra("intent_data", uuid[0]));
        await("shown", () -> co.findViewById(R.id.tv_sure).getVisibility() == View.VISIBLE && text(co, R.id.tv_confirm_pro_name).length() > 0);
        co.findViewById(R.id.tv_sure).performClick();
        await("order", () -> stub.data().toString().contains("\"status\":2,\"orderNum\""));
        JsonObject env = stub.data().getAsJsonObject("user").getAsJsonArray("redEnvelopes").get(0).getAsJsonObject();
        String order = env.get("orderNum").getAsString();
        System.out.println("LOOK frozen for order " + order);
        ACT_PayByRedEnvelope act = launch(ACT_PayByRedEnvelope.class, new Intent(app, ACT_PayByRedEnvelope.class).putExtra("intent_data", order).putExtra("price", 100.0));
        run(1500);
        png(act.getWindow().getDecorView(), "24-3-envelopes-frozen");
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptrlv_pro_list)).getRefreshableView();
        View mark = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_frozen_redEnvelope);
        mark.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        png(d.getWindow().getDecorView(), "24-3-unlock-dialog");
        d.findViewById(R.id.bt_left).performClick();
        run(1500);
        System.out.println("LOOK env status " + env.get("status"));
        png(act.getWindow().getDecorView(), "24-3-envelopes-unfrozen");
    }

    @Test
    public void surrender() throws Exception {
        final ACT_InsureDetailV2 pol = launch(ACT_InsureDetailV2.class, intent(ACT_InsureDetailV2.class).putExtra("insure_num", 880001L));
        await("detail", () -> text(pol, R.id.tv_insure_number).contains("880001"));
        pol.findViewById(R.id.tv_surrender_apply).performClick();
        final ACT_SurrenderApply apply = launch(ACT_SurrenderApply.class, awaitStarted(ACT_SurrenderApply.class));
        apply.findViewById(R.id.btn_get_auth_code).performClick();
        await("code", () -> stub.smsCode("13800000001") != null);
        ((EditText) apply.findViewById(R.id.et_auth_code)).setText(stub.smsCode("13800000001"));
        apply.findViewById(R.id.btn_next_step).performClick();
        final ACT_SurrenderApplyDetail detail = launch(ACT_SurrenderApplyDetail.class, awaitStarted(ACT_SurrenderApplyDetail.class));
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.listview);
        await("info", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        png(detail.getWindow().getDecorView(), "24-2-apply-detail");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        ((View) detail.findViewById(android.R.id.text2).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        detail.findViewById(R.id.chk_agree).performClick();
        detail.findViewById(R.id.btn_apply).performClick();
        ACT_SurrenderResult done = launch(ACT_SurrenderResult.class, awaitStarted(ACT_SurrenderResult.class));
        png(done.getWindow().getDecorView(), "24-4-result");
        done.findViewById(R.id.btn_show_detail).performClick();
        ACT_SurrenderDetail sd = launch(ACT_SurrenderDetail.class, awaitStarted(ACT_SurrenderDetail.class));
        run(1500);
        png(sd.getWindow().getDecorView(), "24-2-surrender-detail", 1000);
    }
}
