/*
 * Uses ScreensTestBase helpers to host FMT_BeneficiaryAttr with two required beneficiary fields.
 * Tapping its first ModelItemWidget starts ACT_FillInsureAttr for a result. The test launches that
 * form with the same intent, fills name and proportion, saves, and feeds the result back to the
 * host, which then shows the name and "100%". A tap on the add row makes a second beneficiary
 * label appear. A separate test checks that DialogAirportAttrAdapter maps an index letter, or the
 * hot title, to a list position.
 */
package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_FillInsureAttr;
import com.dradera.mobile.adapter.DialogAirportAttrAdapter;
import com.dradera.mobile.bean.insure.CityAirportJson;
import com.dradera.mobile.bean.insure.Model;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.fmt.FMT_BeneficiaryAttr;
import com.dradera.mobile.widget.ModelItemWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A beneficiary row opens the insurance form, whose ModelItemWidget fields fill the row on save; the airport list's
 * letter index.
 */
public class BeneficiaryFormTest extends ScreensTestBase {

    /**
     * Builds a required field of ControlTypeId 4; the text typed into the form goes into this
     * field, shown under its Name.
     */
    private static ModelItem field(String name, String fieldName) {
        ModelItem item = new ModelItem();
        item.Model = new Model();
        item.Model.Name = name;
        item.Model.FieldName = fieldName;
        item.Model.ControlTypeId = 4;
        item.Model.IsRequired = true;
        return item;
    }

    @Test
    public void beneficiaryThroughForm() {
        signIn();
        ArrayList<ModelItem> fields = new ArrayList<>();
        fields.add(field("姓名", "txtBeneficiaryCName"));
        fields.add(field("受益比例", "txtBeneficiaryProportion"));
        // The field list goes to the fragment as its intent_data extra.
        FragmentActivity host = host(new FMT_BeneficiaryAttr(), new Intent().putExtra("intent_data", fields));
        // Before anything is filled, the row shows "必填".
        shows(host, "必填");
        views(host.getWindow().getDecorView(), ModelItemWidget.class, new ArrayList<>()).get(0).performClick();
        // The form is started for a result, so the same intent is reused both to launch it and to
        // match the result.
        ShadowActivity.IntentForResult form = shadowOf(host).getNextStartedActivityForResult();
        ACT_FillInsureAttr act = launch(ACT_FillInsureAttr.class, form.intent);
        shows(act, "受益比例");
        List<ModelItemWidget> widgets = views(act.findViewById(R.id.llayout_insrue_attr), ModelItemWidget.class, new ArrayList<>());
        ((EditText) widgets.get(0).findViewById(R.id.et_model_content)).setText("李四");
        ((EditText) widgets.get(1).findViewById(R.id.et_model_content)).setText("100");
        // Saving with both fields filled finishes the form; its result intent is then passed back.
        act.findViewById(R.id.tv_insrue_save).performClick();
        assertTrue(act.isFinishing());
        // Delivers the form's result intent to the host as RESULT_OK for the request it started.
        shadowOf(host).receiveResult(form.intent, Activity.RESULT_OK, shadowOf(act).getResultIntent());
        shows(host, "李四");
        // The proportion typed as "100" is shown with a percent sign.
        shows(host, "100%");
        // the add row shows its words, and a tap on what it shows adds the next beneficiary
        ((android.view.View) findText(host.getWindow().getDecorView(), "添加受益人").getParent()).performClick();
        // The next beneficiary is numbered from 2.
        shows(host, "受益人2");
    }

    private static CityAirportJson city(String name, String letter, boolean hot) {
        CityAirportJson c = new CityAirportJson();
        c.City = name;
        c.FirstLetter = letter;
        c.IsHot = hot;
        return c;
    }

    @Test
    public void airportIndexLetterJumpsToItsTitle() {
        DialogAirportAttrAdapter adapter = new DialogAirportAttrAdapter(app);
        adapter.setItems(Arrays.asList(city("安庆", "A", false), city("北京", "B", true), city("长春", "C", false)));
        // The position returned for the letter "C" holds an item whose FirstLetter is "C", which
        // is the title of that section.
        assertEquals("C", adapter.getItem(adapter.getPositionForSection("C")).FirstLetter);
        // The hot section comes before the lettered ones, so its title sits at position 0 even
        // though the hot city is listed second.
        assertEquals(0, adapter.getPositionForSection("热门")); // the hot cities' title
    }
}
