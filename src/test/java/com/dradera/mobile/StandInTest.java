package com.dradera.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.VolleyManager;
import com.dradera.mobile.share.net.RequestQueueHolder;
import com.dradera.mobile.statistics.EventDbManager;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.stub.server.BackendStub;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * The backend stand-in per test, the app pointed at it, and the app's process-wide state made
 * fresh: Robolectric keeps one sandbox (and so the app's static fields) across test classes while
 * each test gets a new Application, so what the app caches statically from an earlier test's
 * context would reach that test's (gone) application and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /** The stand-in's seeded member and its session. */
    public static final String SEED_SESSION = "sess-1001-seed";
    public static final int SEED_USER = 1001;

    protected BackendStub stub;
    protected Application app;

    @Before
    public void startStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshAppState();
        stub = new BackendStub().start(0);
        AbsApi.setBaseUrl(stub.baseUrl());
    }

    @After
    public void stopStandIn() throws Exception {
        dropQueues();
        AbsApi.setBaseUrl(null);
        stub.stop();
    }

    /** Drops what the app keeps statically from an earlier test: singletons built on its context, its activities. */
    private static void freshAppState() throws Exception {
        for (Class<?> api : new Class<?>[]{MainApi.class, UserApi.class, InsuranceApi.class})
            setStatic(api, "instance", null);
        setStatic(EventDbManager.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null); // receivers of earlier tests' screens
        setStatic(FileProvider.class, "sCache", new HashMap<>()); // roots in an earlier test's folders
        dropQueues();
        DraderaApplication.getActivityStack().clear();
        DraderaApplication.cachedUserId = "";
        DraderaApplication.cachedUserName = "";
        DraderaApplication.unLoginChooseAdviser = "";
    }

    /** Stops the app's request queues, cancelling what they still hold so no late answer reaches a later test. */
    private static void dropQueues() throws Exception {
        for (Class<?> holder : new Class<?>[]{VolleyManager.class, RequestQueueHolder.class}) {
            RequestQueue queue = (RequestQueue) setStatic(holder, "queue", null);
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
    }

    /** Sets a static field, returning its former value. */
    private static Object setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** Logs the stand-in's seeded member in, as a past login leaves the preferences. */
    protected static void signIn() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setSession(SEED_SESSION);
        store.setUserId(SEED_USER);
    }

    /**
     * The host's part in a download, as a phone has it: Wi-Fi connected, external storage mounted with space free, and
     * FileDownloader's service (declared in the manifest) created and its binder handed to the app's
     * bind, which Robolectric does not do by itself.
     */
    protected void phoneDownloadHost() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // 4 GB, half free
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 19, 1 << 19); // the app's folder on it
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        app.getPackageManager().getServiceInfo(bind.getComponent(), 0); // only a declared service is bound
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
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

    /** Waits for a toast with exactly this text. */
    protected static void awaitToast(final String text) {
        await("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The first view under root (root first, then depth first) that passes test, or null. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }

    /** Every view under root that passes test, in the order find meets them. */
    protected static List<View> findAll(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        find(root, v -> {
            if (test.test(v)) out.add(v);
            return false;
        });
        return out;
    }

    /** The first shown TextView under root whose text contains the text, or null. */
    protected static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    /** The first WebView under v, or null. */
    protected static WebView webView(View v) {
        return (WebView) find(v, w -> w instanceof WebView);
    }

    /** Waits for the app to start an activity of type cls (skipping others started meanwhile) and gives its intent. */
    protected static Intent awaitStarted(final Class<?> cls) {
        final Intent[] got = new Intent[1];
        await("start of " + cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                    return true;
                }
            }
            return false;
        });
        return got[0];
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
}
