/*
 * Starts the insurance notice screen with a plan that carries a clause, a claim ratio and two
 * instructions. It then counts the labels the screen lays out and checks the note list built from
 * the instructions.
 */
package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.StandInTest;
import com.dradera.mobile.act.ACT_InsureNotice;
import com.dradera.mobile.bean.detail.PlanDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The insurance notice screen lays out one label per notice the plan has, and lists the other notes. */
public class InsureNoticeTest extends StandInTest {
    @Test
    public void insureNotice() {
        PlanDto plan = new PlanDto();
        plan.masterProvision = "clause";
        plan.claimsRatio = "98%";
        // Two instructions, so the note list below is expected to hold two rows.
        plan.insuranceInstructionList = new ArrayList<>(Arrays.asList("a", "b"));
        ACT_InsureNotice act = launch(ACT_InsureNotice.class, new Intent(app, ACT_InsureNotice.class)
                .putExtra("intent_data", plan).putExtra("intent_data2", 7));
        ViewGroup labels = act.findViewById(R.id.llayout_notice_lable_v);
        int n = 0;
        // Labels sit inside row groups, so the count adds up the children of each row rather than
        // counting the rows.
        for (int i = 0; i < labels.getChildCount(); i++) n += ((ViewGroup) labels.getChildAt(i)).getChildCount();
        assertEquals(3, n); // clause, claim rate, customer notification
        ViewGroup notes = act.findViewById(R.id.ll_more_content);
        assertEquals(2, notes.getChildCount());
        assertEquals("2.a", ((TextView) notes.getChildAt(0)).getText().toString());
    }
}
