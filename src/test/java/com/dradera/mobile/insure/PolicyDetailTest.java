/*
 * Opens policy 880001's detail, waits until the number view is visible and holds the number, then
 * checks its whole text equals R.string.insure_number_V2 filled with 880001.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_InsureDetailV2;

import org.junit.Test;

/** A policy's detail (api/my/policy/insureDetail) shows its number and content. */
public class PolicyDetailTest extends InsureTestBase {

    @Test
    public void showsPolicyNumber() {
        final ACT_InsureDetailV2 act = launch(ACT_InsureDetailV2.class, intent(ACT_InsureDetailV2.class).putExtra("insure_num", 880001L));
        await("detail", () -> act.findViewById(R.id.tv_insure_number).getVisibility() == View.VISIBLE
                && text(act, R.id.tv_insure_number).contains("880001"));
        assertEquals(act.getString(R.string.insure_number_V2, 880001L), text(act, R.id.tv_insure_number));
    }
}
