package com.dradera.mobile.screens;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ChoseRelationship;
import com.dradera.mobile.fmt.FMT_GuaranteeHelpMain;
import com.dradera.mobile.fmt.FMT_TabGuaranteeIntro;
import com.dradera.mobile.insure.Look24;
import com.dradera.mobile.widget.EditTextWithDel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scratch: not committed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Look24b extends ScreensTestBase {
    @Test
    public void family() throws Exception {
        signIn();
        FragmentActivity host = host(new FMT_TabGuaranteeIntro(), new Intent());
        await("family page", () -> host.getSupportFragmentManager().findFragmentById(R.id.guarantee_fragment_root) instanceof FMT_GuaranteeHelpMain);
        run(1000);
        Look24.png(host.getWindow().getDecorView(), "24-1-family-before", 1400);
        host.findViewById(R.id.llayout_foot_guarantee_wife).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditTextWithDel) d.findViewById(R.id.Input_member_name)).setContentText("张丽");
        Look24.png(d.getWindow().getDecorView(), "24-1-add-wife");
        d.findViewById(R.id.bt_confirm).performClick();
        shows(host, "张丽");
        host.findViewById(R.id.llayout_foot_guarantee_son).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditTextWithDel) d.findViewById(R.id.Input_member_name)).setContentText("王小宝");
        d.findViewById(R.id.bt_confirm).performClick();
        shows(host, "王小宝");
        run(500);
        Look24.png(host.getWindow().getDecorView(), "24-1-family-after", 1400);

        ACT_ChoseRelationship act = launch(ACT_ChoseRelationship.class, new Intent(app, ACT_ChoseRelationship.class));
        shows(act, "母亲");
        Look24.png(act.getWindow().getDecorView(), "24-1-chose");
        GridView g = (GridView) act.findViewById(R.id.gv_fmt_relationship_filter);
        for (int i = 0; i < g.getAdapter().getCount(); i++)
            if ("母亲".equals(((com.dradera.mobile.response.RelationshipTypeListBean) g.getAdapter().getItem(i)).Name)) g.performItemClick(g.getChildAt(i), i, i);
        d = ShadowDialog.getLatestDialog();
        ((EditTextWithDel) d.findViewById(R.id.Input_member_name)).setContentText("赵芳");
        d.findViewById(R.id.bt_confirm).performClick();
        awaitToast("添加成功！");
        System.out.println("LOOK contacts " + stub.data().getAsJsonArray("contacts"));
    }
}
