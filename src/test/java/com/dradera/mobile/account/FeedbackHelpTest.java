package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyFeedBack;
import com.dradera.mobile.act.ACT_MyHelpOrFAQ;
import com.dradera.mobile.widget.HWebView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The help page with its feedback button; feedback needs content and is saved. */
public class FeedbackHelpTest extends AccountTestBase {

    @Test
    public void helpPageOpensFeedback() {
        ACT_MyHelpOrFAQ help = Robolectric.buildActivity(ACT_MyHelpOrFAQ.class).setup().get();
        assertEquals("https://m.shop.example/help", shadowOf(((HWebView) help.findViewById(R.id.dradera_web_view)).getWebView()).getLastLoadedUrl());
        help.findViewById(R.id.ll_feedback).performClick();
        assertEquals(ACT_MyFeedBack.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyContentToastsThenFeedbackIsSaved() {
        signIn();
        ACT_MyFeedBack feedback = Robolectric.buildActivity(ACT_MyFeedBack.class).setup().get();
        final GridView types = feedback.findViewById(R.id.list_type);
        await(() -> types.getAdapter().getCount() == 4);
        // Position 1 is the type later expected on the saved entry as "功能异常".
        shadowOf(types).performItemClick(1);

        feedback.findViewById(R.id.tv_submit).performClick();
        // The empty-content check answers at once, with no await, and leaves the screen open.
        assertEquals(feedback.getString(R.string.feedback_content_is_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("下单页打不开");
        feedback.findViewById(R.id.tv_submit).performClick();
        await(feedback::isFinishing);
        JsonObject saved = stub.data().getAsJsonArray("feedbacks").get(stub.data().getAsJsonArray("feedbacks").size() - 1).getAsJsonObject();
        assertEquals("下单页打不开", saved.get("content").getAsString());
        assertEquals("功能异常", saved.get("feedbackType").getAsString());
        // 1001 is the member that signIn wrote into the preferences.
        assertTrue(saved.get("userId").getAsLong() == 1001);
    }
}
