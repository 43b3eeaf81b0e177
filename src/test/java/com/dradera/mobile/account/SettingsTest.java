/*
 * Drives the settings screen under Robolectric through three checks: after signIn the safety-level
 * text gets filled, clearing the cache toasts its success text, and the exit button either logs
 * out or opens login. Logout is judged by PreferenceStore state, by the count of recorded
 * action_logout broadcasts and by the next started activity. The signed-out case only checks that
 * login opens. Each test builds a fresh activity with open().
 */
package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.act.ACT_MySetting;
import com.dradera.mobile.bean.UserInfo;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings show the safety level, clear the cache, and log out. */
public class SettingsTest extends AccountTestBase {

    /**
     * Runs create, start and resume through setup() and returns a new instance on each call,
     * carrying the referral_link extra.
     */
    private ACT_MySetting open() {
        Intent intent = new Intent(app, ACT_MySetting.class).putExtra("referral_link", "https://m.insurer.example/invite");
        return Robolectric.buildActivity(ACT_MySetting.class, intent).setup().get();
    }

    @Test
    public void safetyLevelAndClearCache() {
        signIn();
        ACT_MySetting setting = open();
        // The view is looked up once and read inside the await condition, so the condition sees
        // its text as it changes.
        final TextView level = setting.findViewById(R.id.tv_zhaq);
        await(() -> level.getText().toString().startsWith("安全程度")); // shown from the start, filled by the answer
        assertEquals(View.VISIBLE, level.getVisibility());

        // Only the latest toast is checked, so this holds only if no other toast follows the
        // click.
        setting.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutResetsSessionAndOpensLogin() {
        signIn();
        PreferenceStore.getInstance(app).saveUserInfo(new UserInfo()); // as a login saves it: HasPassword
        assertTrue(PreferenceStore.getInstance(app).hasPassword());
        // Recording starts before the screen opens, so the single broadcast counted below can only
        // come from the confirmed exit.
        List<Intent> logouts = recordBroadcasts("action_logout");
        ACT_MySetting setting = open();
        setting.findViewById(R.id.tv_exit).performClick();
        // Signed in, the exit click only shows a confirmation dialog; the logout itself runs on
        // its right button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_right).performClick();
        await(() -> true);

        // After logout the session is back to its default, the user id is -1, and the password
        // flag set above is cleared.
        assertTrue(PreferenceStore.getInstance(app).isDefaultSession());
        assertEquals(-1, PreferenceStore.getInstance(app).getUserId());
        assertFalse(PreferenceStore.getInstance(app).hasPassword());
        assertEquals(1, logouts.size());
        assertEquals(ACT_Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutButtonOpensLogin() {
        // With no signIn, exit opens login straight away, with no dialog confirmed first.
        ACT_MySetting setting = open();
        setting.findViewById(R.id.tv_exit).performClick();
        assertEquals(ACT_Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
