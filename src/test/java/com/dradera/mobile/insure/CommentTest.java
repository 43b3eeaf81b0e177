/*
 * Opens the comment screen for policy 880001 and checks that submit stays disabled until text is
 * entered. Submitting must then finish the screen with RESULT_OK and set the policy's commented
 * flag in the stub's data.
 */
package com.dradera.mobile.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Comment;

import org.junit.Test;

/** A policy is rated and commented (api/my/policy/commentInsurance). */
public class CommentTest extends InsureTestBase {

    @Test
    public void commentIsSubmitted() {
        final ACT_Comment act = launch(ACT_Comment.class, intent(ACT_Comment.class).putExtra("type", 1).putExtra("InsureNum", 880001L));
        assertFalse(act.findViewById(R.id.submit_comment).isEnabled());
        ((EditText) act.findViewById(R.id.comment_content)).setText("理赔快，服务好");
        assertTrue(act.findViewById(R.id.submit_comment).isEnabled());
        act.findViewById(R.id.submit_comment).performClick();
        // The submit is answered asynchronously, so the test waits for the activity to finish
        // before it reads the result.
        await("sent", act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(policy(880001).get("commented").getAsBoolean());
    }
}
