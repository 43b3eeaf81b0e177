package com.dradera.mobile.insure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.stub.server.BackendStub;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Starts the backend stand-in, points the app's API at it and signs the seeded member in. */
@RunWith(RobolectricTestRunner.class)
public abstract class InsureTestBase {

    protected BackendStub stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = new BackendStub().start(0);
        AbsApi.setBaseUrl(stub.baseUrl());
        PreferenceStore.getInstance(app).setSession("sess-1001-seed");
        PreferenceStore.getInstance(app).setUserId(1001);
    }

    @After
    public void stopStub() {
        AbsApi.setBaseUrl(null);
        stub.stop();
    }

    /** Runs the main looper (where answers arrive) until the condition holds, at most 10 s. */
    protected static void await(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                        System.currentTimeMillis() < deadline);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected Intent intent(Class<?> cls) {
        return new Intent(app, cls);
    }

    /** Waits for a toast with exactly this text. */
    protected static void awaitToast(final String text) {
        await("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent awaitStarted(final Activity from, final Class<?> cls) {
        final Intent[] got = new Intent[1];
        await("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** The first shown TextView under root whose text contains the text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text))
            return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A seeded policy in the stand-in's live state. */
    protected JsonObject policy(long insureNum) {
        for (JsonElement p : stub.data().getAsJsonArray("policies"))
            if (p.getAsJsonObject().get("insureNum").getAsLong() == insureNum) return p.getAsJsonObject();
        throw new AssertionError("no policy " + insureNum);
    }
}
