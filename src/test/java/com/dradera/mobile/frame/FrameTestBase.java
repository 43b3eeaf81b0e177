package com.dradera.mobile.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;

/** The backend stand-in per test and the host's helpers the frame tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class FrameTestBase {

    protected BackendStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new BackendStub().start(0);
        AbsApi.setBaseUrl(stub.baseUrl());
        DraderaApplication.getActivityStack().clear();
        // The API singletons keep the first context they get: an earlier test's application
        // (and its preferences) in a shared Robolectric sandbox.
        for (Class<?> api : new Class<?>[]{MainApi.class, UserApi.class, InsuranceApi.class}) {
            Field instance = api.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopStub() {
        AbsApi.setBaseUrl(null);
        stub.stop();
    }

    /** Runs the main looper for ms of real time, its clock following, so answers and timers arrive. */
    protected static void run(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest activity intent started anywhere in the app not yet taken, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextStartedClass() {
        Intent next = nextStarted();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Logs the stand-in's seeded user in, as a past login would have left the preferences. */
    protected static void signIn() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setSession("sess-1001-seed");
        store.setUserId(1001);
    }

    /** Calls a method of the object a page reaches as window.name, as the page's script would. */
    protected static Object js(WebView webView, String name, String method, Object... args) throws Exception {
        Object bridge = ((ShadowWebView) shadowOf(webView)).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name + "." + method);
    }

    /** Runs action with System.exit turned into an exception; returns the exit status, or null. */
    protected static Integer exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        final Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
