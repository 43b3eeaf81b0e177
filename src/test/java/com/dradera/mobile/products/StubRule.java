package com.dradera.mobile.products;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradera.mobile.net.InsuranceApi;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.AbsApi;
import com.dradera.stub.server.BackendStub;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the backend stand-in for one test and points the app's API base at it. */
public class StubRule extends ExternalResource {
    public BackendStub stub;

    @Override
    protected void before() throws Throwable {
        // The API singletons keep the Context of the test that made them: make them anew.
        for (Class<?> api : new Class<?>[]{MainApi.class, UserApi.class, InsuranceApi.class}) {
            Field instance = api.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        stub = new BackendStub().start(0);
        AbsApi.setBaseUrl(stub.baseUrl());
    }

    @Override
    protected void after() {
        AbsApi.setBaseUrl(null);
        stub.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive there) or 10 s pass. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
