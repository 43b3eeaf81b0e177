/*
 * Fills in the add-address form, whose fields are compound widgets each holding an et_content
 * EditText, and checks validation, the area choice and saving. A one-character name is refused
 * first. With a valid name, mobile and street, plus a province and then a district chosen from
 * AreaChoiceDialog, submit saves the address under the stub's user, finishes with RESULT_OK and
 * returns a ShipAddress in intent_data.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_AddShipAddress;
import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.dialog.AreaChoiceDialog;
import com.dradera.mobile.response.AreaV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A ship address is entered (area from AreaChoiceDialog), saved and handed back. */
public class ShipAddressTest extends InsureTestBase {

    /**
     * Reaches the EditText nested inside the given compound widget and types into it.
     */
    static void type(Activity a, int widget, String text) {
        ((EditText) a.findViewById(widget).findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void addressIsValidatedSavedAndReturned() {
        final ACT_AddShipAddress act = launch(ACT_AddShipAddress.class, intent(ACT_AddShipAddress.class));
        type(act, R.id.attr_widget_name, "王");
        act.findViewById(R.id.btn_submit).performClick();
        assertNotNull(findText(act.getWindow().getDecorView(), "姓名只能为2-50个字符"));

        type(act, R.id.attr_widget_name, "王小明");
        type(act, R.id.attr_widget_mobile, "13800000001");
        type(act, R.id.attr_widget_address, "建国路88号");
        act.findViewById(R.id.attr_widget_city).findViewById(R.id.llayout_content).performClick();
        Dialog area = null;
        // The area dialog may not be the latest dialog shown, so every shown dialog is scanned and
        // the last AreaChoiceDialog is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AreaChoiceDialog) area = shown;
        final Dialog d = area;
        assertNotNull(d);
        final ListView list = (ListView) d.findViewById(R.id.list_view);
        await("provinces", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);                 // 北京市; its one city is picked for us
        // Provinces and districts are shown in the same ListView, so the test waits until its
        // first item reads 东城区 before the second click.
        await("districts", () -> list.getAdapter().getCount() > 0
                && "东城区".equals(((AreaV2) list.getAdapter().getItem(0)).name));
        list.performItemClick(null, 0, 0);                 // 东城区
        // The dialog closing marks the area as chosen; submitting before that would leave the city
        // field empty.
        await("area chosen", () -> !d.isShowing());

        act.findViewById(R.id.btn_submit).performClick();
        await("saved", act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        ShipAddress back = (ShipAddress) shadowOf(act).getResultIntent().getSerializableExtra("intent_data");
        assertEquals("王小明", back.name);
        assertEquals("110101", back.districtCode);
        assertEquals("建国路88号", stub.data().getAsJsonObject("user").getAsJsonObject("shipAddress").get("address").getAsString());
    }
}
