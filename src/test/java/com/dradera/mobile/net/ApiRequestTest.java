/*
 * Starts an in-process JDK HttpServer on a free loopback port before each test and points AbsApi's
 * base URL at it. It then drives MainApi and UserApi requests through one recording
 * ResponseListener. The server wraps every answer in a JSON envelope of State, Msg and Data. The
 * insure-detail path gets State 0 with the posted body echoed back as Data, and its Session header
 * is kept; any other path gets State 5001. Each callback appends a tag to the shared calls list,
 * so a test asserts the whole callback order as one string. @After clears the base URL and stops
 * the server.
 */
package com.dradera.mobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dradera.mobile.net.base.AbsApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts through the app's own API classes to a local HTTP server: a State 0 answer reaches
 * onSuccess with its Data, a State != 0 answer reaches onFailed with its Msg.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private HttpServer server;
    /**
     * Written by the listener callbacks and read by await and the assertions; the synchronized
     * wrapper keeps add, contains and toString consistent across threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private ResponseBean result;
    /**
     * Volatile because it is written on the HttpServer's handler thread and read on the test
     * thread.
     */
    private volatile String sessionHeader;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // api/my/policy/insureDetail echoes the posted JSON as Data; MySafe/GetMyWallet fails.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream, and the test > 0 also stops on a zero-length read,
            // so the whole posted body ends up in body.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            JSONObject envelope = new JSONObject();
            try {
                if (exchange.getRequestURI().getPath().equals("/api/my/policy/insureDetail")) {
                    // Only the success path records the Session header, so the first test's
                    // assertNotNull proves that this request sent one.
                    sessionHeader = exchange.getRequestHeaders().getFirst("Session");
                    envelope.put("State", 0).put("Msg", "").put("Data", body.toString("UTF-8"));
                } else {
                    envelope.put("State", 5001).put("Msg", "wallet unavailable").put("Data", "");
                }
            } catch (Exception e) {
                // JSONObject.put throws the checked JSONException, which the handler lambda may
                // not throw, so it is wrapped unchecked.
                throw new RuntimeException(e);
            }
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The exact byte length becomes a fixed Content-Length, and it must be sent before the
            // body stream is written.
            exchange.sendResponseHeaders(200, out.length);
            // Closing the body stream completes the exchange, so the client sees the end of the
            // response.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        AbsApi.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // Clears the override set in startServer before this server goes away.
        AbsApi.setBaseUrl(null);
        server.stop(0);
    }

    @Test
    public void successReachesOnSuccessWithParsedData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainApi.getInstance(context).getInsureDetail(listener(), "2024001", 7);
        await();
        // The expected order is onPreExecute, then onAsyncParse, then onSuccess, then onFinished.
        assertEquals("[pre:api/my/policy/insureDetail, async, success, finished]", calls.toString());
        // Data holds the posted JSON as a string, so it is parsed again; insureNum and userId come
        // from the arguments "2024001" and 7 given to getInsureDetail.
        JSONObject data = new JSONObject(result.getData());
        assertEquals("2024001", data.getString("insureNum"));
        assertEquals(7, data.getInt("userId"));
        assertNotNull("secure requests carry the session", sessionHeader);
    }

    @Test
    public void failingStateReachesOnFailedWithMsg() {
        Context context = RuntimeEnvironment.getApplication();
        UserApi.getInstance(context).getWallet(listener());
        await();
        // On a non-zero State there is no async tag: onPreExecute, then onFailed, then onFinished.
        assertEquals("[pre:MySafe/GetMyWallet, failed, finished]", calls.toString());
        assertEquals(5001, result.getState());
        assertEquals("wallet unavailable", result.getMsg());
    }

    /**
     * Every callback appends its tag; onSuccess and onFailed also keep the bean in result for the
     * assertions.
     */
    private ResponseListener listener() {
        return new ResponseListener() {
            @Override
            public void onPreExecute(String path) {
                calls.add("pre:" + path);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                calls.add("success");
                result = bean;
            }

            @Override
            public void onFailed(ResponseBean bean) {
                calls.add("failed");
                result = bean;
            }

            @Override
            public void onFinished(ResponseBean bean) {
                calls.add("finished");
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
                calls.add("async");
            }
        };
    }

    /** Volley delivers on the main looper: run it until onFinished or 10 s pass. */
    private void await() {
        long deadline = System.currentTimeMillis() + 10000;
        while (!calls.contains("finished") && System.currentTimeMillis() < deadline) {
            // idle runs every task queued on the main looper, so delivered responses reach the
            // listener; the short sleep gives the network thread time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        }
        // Fails with this message if the 10 000 ms deadline passed without the finished tag.
        assertTrue("request finished", calls.contains("finished"));
    }
}
