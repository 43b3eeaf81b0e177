/*
 * Exercises the counselor and family-guarantee screens, with a member signed in before every test.
 * Inputs come either from extras and fragment arguments built here, or from the stub's shared
 * data. Some tests edit that data before opening a screen, and others read it after a tap to
 * confirm what the screen sent. The guarantee tab is followed through its fragment swaps by
 * waiting on whichever fragment occupies guarantee_fragment_root.
 */
package com.dradera.mobile.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ChoseCounselorNew;
import com.dradera.mobile.act.ACT_ChoseRelationship;
import com.dradera.mobile.act.ACT_CounselorScore;
import com.dradera.mobile.act.ACT_CounselorServiceRecord;
import com.dradera.mobile.act.ACT_GuaranteeGrade;
import com.dradera.mobile.act.ACT_WhoseGuaranteeNew;
import com.dradera.mobile.dialog.InviteBindCounselorDialog;
import com.dradera.mobile.fmt.FMT_BindCounselorObservable;
import com.dradera.mobile.fmt.FMT_FamilyGuaranteeAssistant;
import com.dradera.mobile.fmt.FMT_GuaranteeHelpIntro;
import com.dradera.mobile.fmt.FMT_GuaranteeHelpMain;
import com.dradera.mobile.fmt.FMT_NewTabCounselor;
import com.dradera.mobile.fmt.FMT_OfflineCounselor;
import com.dradera.mobile.fmt.FMT_TabGuaranteeIntro;
import com.dradera.mobile.player.AudioPlayer;
import com.dradera.mobile.response.CounselorBean;
import com.dradera.mobile.response.FamilyMemberBean;
import com.dradera.mobile.widget.EditTextWithDel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The older counselor and family-guarantee screens, the seeded member signed in. */
public class OlderCounselorScreensTest extends ScreensTestBase {

    /**
     * Runs before each test, so every screen here sees a signed-in member.
     */
    @Before
    public void member() {
        signIn();
    }

    /**
     * A member whose evaluation is complete, with a score of 80. It is handed as intent_data to
     * the grade and whose-guarantee screens, and both must show the name.
     */
    private static FamilyMemberBean self() {
        FamilyMemberBean m = new FamilyMemberBean();
        m.Id = 1;
        m.CName = "王小明";
        m.RelationshipText = "本人";
        m.IsEvaluate = true;
        m.IsEvaluateCompleted = true;
        m.EvaluateScore = 80;
        return m;
    }

    /**
     * Supplies the counselor name and number that the score and service-record screens read from
     * their intent.
     */
    private Intent counselor(Class<?> cls) {
        return new Intent(app, cls).putExtra("counselor_name", "陈顾问").putExtra("counselor_NO", "A001");
    }

    @Test
    public void choseCounselor() {
        shows(launch(ACT_ChoseCounselorNew.class, new Intent(app, ACT_ChoseCounselorNew.class)), "陈顾问");
    }

    @Test
    public void counselorScore() {
        shows(launch(ACT_CounselorScore.class, counselor(ACT_CounselorScore.class)), "陈顾问");
    }

    @Test
    public void counselorServiceRecord() {
        ACT_CounselorServiceRecord act = launch(ACT_CounselorServiceRecord.class, counselor(ACT_CounselorServiceRecord.class));
        // Passes once the list's adapter holds exactly one record.
        await("service record row", () -> ((ListView) act.findViewById(R.id.ll_record_detail)).getAdapter().getCount() == 1);
    }

    @Test
    public void bindCounselorWithStubPages() {
        Bundle args = new Bundle();
        // putSerializable takes the parsed bean directly, so CounselorBean must stay Serializable
        // for this argument to compile.
        args.putSerializable("counselor", new Gson().fromJson("{\"ServiceDays\":30,\"IsBind\":true,\"Advisers\":[{\"No\":\"A001\",\"Name\":\"陈顾问\","
                + "\"ServiceIdea\":\"用心服务\",\"ProfessionalScore\":4.9,\"ResponseSpeedScore\":4.6,\"SynthesizeScore\":4.7}]}", CounselorBean.class));
        Fragment f = new FMT_BindCounselorObservable();
        f.setArguments(args);
        FragmentActivity host = host(f, new Intent());
        shows(host, "陈顾问");
        shows(host, "用心服务"); // an FMT_CounselorStub page
        // each score under its own heading, on the header overlay and on the stub pages alike
        int[] ids = {R.id.score_total, R.id.score_spec, R.id.score_speed};
        String[] expected = {"4.7", "4.9", "4.6"};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a local because the lambda below needs an effectively final value, and i
            // keeps changing.
            int id = ids[i];
            List<View> shown = findAll(host.getWindow().getDecorView(), v -> v.getId() == id);
            // Guards the inner loop, which would pass vacuously if no view carried the id.
            assertFalse(shown.isEmpty());
            for (View v : shown) assertEquals(expected[i], ((TextView) v).getText().toString());
        }
        shows(host, "买意外险要注意的三件事");
        // the header's service-record row is seen with its word and opens the records
        find(host.getWindow().getDecorView(), v -> v.getId() == R.id.ll_counselor_service_record && findText(v, "服务记录") != null).performClick();
        started(host, ACT_CounselorServiceRecord.class);
    }

    @Test
    public void newTabCounselor() {
        shows(host(new FMT_NewTabCounselor(), new Intent()), "买意外险要注意的三件事");
    }

    @Test
    public void inviteDialogStopsTheVoiceWhenClosed() {
        String voice = stub.baseUrl() + "files/voice.mp3";
        // The shadow media player loads only sources it has been told about. This registers the
        // URL with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CounselorBean.AdvisersBean adviser = new Gson().fromJson("{\"No\":\"A001\",\"Name\":\"陈顾问\",\"VoiceUrl\":\""
                + voice + "\",\"PhotoImgs\":[]}", CounselorBean.AdvisersBean.class);
        FMT_NewTabCounselor tab = new FMT_NewTabCounselor();
        InviteBindCounselorDialog dialog = new InviteBindCounselorDialog(tab, host(tab, new Intent()), adviser);
        dialog.show();
        dialog.findViewById(R.id.iv_item_counselor_VoiceDescribe).performClick();
        run(200);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        dialog.findViewById(R.id.llayout_close_dialog).performClick();
        // Closing must stop the shared AudioPlayer, not just dismiss the dialog.
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void offlineCounselor() {
        shows(host(new FMT_OfflineCounselor(), new Intent()), "吴经理");
    }

    @Test
    public void guaranteeIntroOpenThenMain() {
        // Marks every seeded contact as not yet in the family, which is what sends the tab to the
        // intro page first instead of straight to the family page.
        for (JsonElement c : stub.data().getAsJsonArray("contacts")) c.getAsJsonObject().addProperty("isFamilyMember", false); // not yet opened
        FragmentActivity host = host(new FMT_TabGuaranteeIntro(), new Intent());
        await("intro page", () -> host.getSupportFragmentManager().findFragmentById(R.id.guarantee_fragment_root) instanceof FMT_GuaranteeHelpIntro);
        host.findViewById(R.id.btn_open_guarantee).performClick();
        await("open page", () -> host.getSupportFragmentManager().findFragmentById(R.id.guarantee_fragment_root) instanceof FMT_FamilyGuaranteeAssistant);
        host.findViewById(R.id.btn_OpenNow).performClick();
        // Each tap swaps the fragment in guarantee_fragment_root, so each step waits for the next
        // fragment before touching its button.
        await("family page", () -> host.getSupportFragmentManager().findFragmentById(R.id.guarantee_fragment_root) instanceof FMT_GuaranteeHelpMain);
        shows(host, "王小明");
    }

    @Test
    public void familyFooterAddsMembersUnderTheAppsCodes() {
        FragmentActivity host = host(new FMT_TabGuaranteeIntro(), new Intent());
        // Without the reset used in the previous test, the seeded contacts lead the tab straight
        // to the family page.
        await("family page", () -> host.getSupportFragmentManager().findFragmentById(R.id.guarantee_fragment_root) instanceof FMT_GuaranteeHelpMain);
        // Each row holds a name, the expected relationshipText and the expected familyRelationship
        // code. Row 0 goes through the son footer and row 1 through the wife footer.
        String[][] added = {{"王小宝", "儿子", "4"}, {"张丽", "妻子", "0"}};
        for (int i = 0; i < added.length; i++) {
            host.findViewById(i == 0 ? R.id.llayout_foot_guarantee_son : R.id.llayout_foot_guarantee_wife).performClick();
            // The footer tap opens a name dialog, taken here as the most recent dialog shown.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditTextWithDel) dialog.findViewById(R.id.Input_member_name)).setContentText(added[i][0]);
            dialog.findViewById(R.id.bt_confirm).performClick();
            shows(host, added[i][0]);
        }
        for (String[] member : added) {
            // Looks up the contact the stub stored by cName; get() throws if nothing matched,
            // which fails the test.
            JsonObject row = stub.data().getAsJsonArray("contacts").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(c -> member[0].equals(c.get("cName").getAsString())).findFirst().get();
            assertEquals(member[1], row.get("relationshipText").getAsString());
            assertEquals(member[2], row.get("familyRelationship").getAsString());
        }
    }

    @Test
    public void guaranteeGrade() {
        shows(launch(ACT_GuaranteeGrade.class, new Intent(app, ACT_GuaranteeGrade.class).putExtra("intent_data", self())), "王小明");
    }

    @Test
    public void whoseGuarantee() {
        shows(launch(ACT_WhoseGuaranteeNew.class, new Intent(app, ACT_WhoseGuaranteeNew.class).putExtra("intent_data", self())), "王小明");
    }

    @Test
    public void choseRelationship() {
        ACT_ChoseRelationship act = launch(ACT_ChoseRelationship.class, new Intent(app, ACT_ChoseRelationship.class));
        shows(act, "妻子");
        shows(act, "母亲");
        assertTrue(act.findViewById(R.id.gv_fmt_relationship_filter).isShown());
    }
}
