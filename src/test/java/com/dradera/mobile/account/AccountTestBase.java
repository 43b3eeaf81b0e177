package com.dradera.mobile.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in for each test and points the app's API at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    protected BackendStub stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = new BackendStub().start(0);
        AbsApi.setBaseUrl(stub.baseUrl());
    }

    @After
    public void stopStub() {
        AbsApi.setBaseUrl(null);
        stub.stop();
    }

    /** The seeded member's session, as a finished login leaves it. */
    protected void signIn() {
        PreferenceStore.getInstance(app).setSession("sess-1001-seed");
        PreferenceStore.getInstance(app).setUserId(1001);
    }

    /** Runs the main looper (where Volley answers) until the condition holds, at most 10 s. */
    protected void await(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > deadline) break;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("condition reached in time", false);
    }

    /** Records the local broadcasts of one action. */
    protected List<Intent> recordBroadcasts(String action) {
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    /** The first visible TextView under root whose text contains the given text, or null. */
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

    protected static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
