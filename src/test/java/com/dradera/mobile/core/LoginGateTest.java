/*
 * Checks BaseActivity's login gate with two small activities: Gated, which implements Marker and
 * counts loads in onResume, and Open, which does not. Each test first sets the session to
 * ConstantValue.DEFAULT_SESSION, which stands for logged out. It then drives the lifecycle through
 * an ActivityController and reads isPass, isFinishing and the intents started. In the second test
 * the session changes while login is away, and then pause, result and resume run in that order, so
 * the first load is seen to happen once.
 */
package com.dradera.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.ConstantValue;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Screens marked Marker need a login: logged out they open the login screen for result and stay
 * closed to use (isPass false); leaving the login without logging in closes them; logged in they
 * pass. Unmarked screens always pass.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    /**
     * loads counts the resumes where both isPass and isInitData hold; clearing isInitData makes
     * later resumes skip, so the count shows one load per login.
     */
    public static class Gated extends BaseActivity implements Marker {
        int loads;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void init() {
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (isPass && isInitData) {
                isInitData = false;
                loads++;
            }
        }
    }

    public static class Open extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void init() {
        }
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedOutMarkedScreenAsksForLoginAndClosesWhenLoginIsLeft() {
        prefs().setSession(ConstantValue.DEFAULT_SESSION);
        ActivityController<Gated> c = Robolectric.buildActivity(Gated.class).setup();
        Gated a = c.get();
        assertFalse(a.isPass);
        assertEquals(0, a.loads);
        // The login must be started for result with REQUEST_LOGIN_CODE, so that the screen can
        // match the answer when it comes back.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ACT_Login.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ConstantValue.REQUEST_LOGIN_CODE, login.requestCode);

        // Cancelling the login leaves the gate closed, and the screen finishes itself.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginMadeWhileAwayLetsTheScreenLoadOnce() {
        prefs().setSession(ConstantValue.DEFAULT_SESSION);
        ActivityController<Gated> c = Robolectric.buildActivity(Gated.class).setup();
        Gated a = c.get();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();

        // The session is set before the result arrives, as a login would store it, so the gate
        // finds a logged-in store on resume.
        prefs().setSession("session-1");
        c.pause();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        c.resume();
        assertFalse(a.isFinishing());
        assertTrue(a.isPass);
        assertEquals(1, a.loads);
        // A second pause and resume neither loads again, because isInitData was cleared, nor
        // starts another login.
        c.pause().resume();
        assertEquals(1, a.loads);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void unmarkedScreenPassesLoggedOut() {
        prefs().setSession(ConstantValue.DEFAULT_SESSION);
        Open a = Robolectric.buildActivity(Open.class).setup().get();
        // An unmarked screen passes from the start and starts no intent.
        assertTrue(a.isPass);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
