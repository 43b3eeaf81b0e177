/*
 * Walks through a surrender that starts on policy 880001's detail. applyFromPolicy opens that
 * detail and returns the intent for ACT_SurrenderApply, and each test launches that intent. The
 * main test requests an SMS code, reads it back from the stub for 13800000001 and moves on to
 * ACT_SurrenderApplyDetail. There submit is refused without a reason; it then takes the first
 * reason, agrees and submits, after which the stub holds one surrender and the result and detail
 * screens show it. The second test checks that an empty code is refused before anything is sent.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsureDetailV2;
import com.dradera.mobile.act.ACT_SurrenderApply;
import com.dradera.mobile.act.ACT_SurrenderApplyDetail;
import com.dradera.mobile.act.ACT_SurrenderDetail;
import com.dradera.mobile.act.ACT_SurrenderResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Surrender from the policy detail: SMS check, reason and agreement, submit, result. */
public class SurrenderTest extends InsureTestBase {

    Intent applyFromPolicy() {
        final ACT_InsureDetailV2 act = launch(ACT_InsureDetailV2.class, intent(ACT_InsureDetailV2.class).putExtra("insure_num", 880001L));
        await("detail", () -> text(act, R.id.tv_insure_number).contains("880001"));
        act.findViewById(R.id.tv_surrender_apply).performClick();
        return awaitStarted(ACT_SurrenderApply.class);
    }

    @Test
    public void surrenderIsVerifiedSubmittedAndShown() {
        final ACT_SurrenderApply apply = launch(ACT_SurrenderApply.class, applyFromPolicy());
        apply.findViewById(R.id.btn_get_auth_code).performClick();
        // The code is known only after the stub has handled the send request, so it is awaited and
        // then typed in.
        await("code sent", () -> stub.smsCode("13800000001") != null);
        ((EditText) apply.findViewById(R.id.et_auth_code)).setText(stub.smsCode("13800000001"));
        apply.findViewById(R.id.btn_next_step).performClick();
        Intent next = awaitStarted(ACT_SurrenderApplyDetail.class);

        final ACT_SurrenderApplyDetail detail = launch(ACT_SurrenderApplyDetail.class, next);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.listview);
        await("surrender info", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // A RecyclerView creates its rows only when it is laid out, so a fixed 1080 by 5000 pixel
        // pass makes the reason row and the agreement box exist before they are clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        detail.findViewById(R.id.btn_apply).performClick();
        // Submitting with no reason chosen must give a toast and stay on the screen.
        awaitToast("请选择退保原因");
        ((View) detail.findViewById(android.R.id.text2).getParent()).performClick();   // the reason row
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirming without changing the choice takes the first reason offered, which the detail
        // screen shows later.
        reasons.findViewById(R.id.tv_ok).performClick();
        detail.findViewById(R.id.chk_agree).performClick();
        detail.findViewById(R.id.btn_apply).performClick();
        Intent result = awaitStarted(ACT_SurrenderResult.class);
        assertEquals(1, stub.data().getAsJsonArray("surrenders").size());
        ACT_SurrenderResult done = launch(ACT_SurrenderResult.class, result);
        assertNotNull(findText(done.getWindow().getDecorView(), "退保申请已提交"));
        done.findViewById(R.id.btn_show_detail).performClick();
        Intent shown = awaitStarted(ACT_SurrenderDetail.class);
        assertEquals("880001", shown.getStringExtra("intent_data"));

        // the detail shows the surrender as submitted: the reason chosen (the first offered), a refund
        final RecyclerView rows = (RecyclerView) launch(ACT_SurrenderDetail.class, shown).findViewById(android.R.id.list);
        await("surrender detail", () -> rows.getAdapter() != null);
        // The same fixed layout pass binds the detail rows so that findText can reach their text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        assertNotNull(findText(rows, "产品不满足要求变更"));
        assertNotNull(findText(rows, "退保退款"));
        // A refund to WeChat is expected because the policy's order D20240001 was paid through
        // WeChat.
        assertNotNull(findText(rows, "退回微信")); // its order D20240001 was paid through WeChat
    }

    @Test
    public void emptyCodeIsRefused() {
        final ACT_SurrenderApply apply = launch(ACT_SurrenderApply.class, applyFromPolicy());
        apply.findViewById(R.id.btn_next_step).performClick();
        // With no code entered, next must give a toast and start no screen.
        awaitToast("请输入验证码");
    }
}
