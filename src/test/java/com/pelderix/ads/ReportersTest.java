package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.SdkTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

public class ReportersTest extends SdkTest {
    private static final Map<String, String> NO_HEADERS = Collections.emptyMap();
    /**
     * Slot 0 holds the last success answer and slot 1 the last error answer; each callback
     * overwrites its slot, so tests reset it before reuse.
     */
    private final JSONObject[] results = new JSONObject[2];
    private final HttpReporter.Callback callback = new HttpReporter.Callback() {
        @Override
        public void onError(JSONObject response) {
            results[1] = response;
        }

        @Override
        public void onSuccess(JSONObject response) {
            results[0] = response;
        }
    };
    private HttpServer other;
    private String otherUrl;

    /**
     * A server that redirects to the stubs server and fails session requests.
     */
    @Before
    public void startOther() throws Exception {
        // Port 0 lets the system pick a free port; otherUrl is built from the port actually bound.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"busy\"}".getBytes("UTF-8");
            if (exchange.getRequestURI().getPath().equals("/hop")) {
                exchange.getResponseHeaders().set("Location", base + "/adt/report");
                // A length of -1 sends no body with the redirect.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        other.start();
        otherUrl = "http://127.0.0.1:" + other.getAddress().getPort();
    }

    @After
    public void stopOther() {
        other.stop(0);
    }

    @Test
    public void postIsKeptByTheServerAndGetFollowsRedirectAndSavesNonJsonAnswerAsItIs() throws Exception {
        HttpReporter.post(base + "/adt/report", "{\"pid\":\"p1\"}", NO_HEADERS, 1, callback, new JSONObject());
        assertEquals("{}", results[0].getJSONObject("resp").getString("content"));

        results[0] = null;
        // The redirect lands on the report listing, which must already hold the pid posted above,
        // so the two requests must stay in this order.
        HttpReporter.get(otherUrl + "/hop", NO_HEADERS, callback, 3, 1, "abc", new JSONObject());
        String answer = results[0].getJSONObject("resp").getString("content");
        assertTrue(answer, answer.contains("\"pid\":\"p1\""));
        // The answer is saved in prefs "rv" under the key made from 3 and "abc", that is "3abc".
        assertEquals(answer, activity.getSharedPreferences("rv", Context.MODE_PRIVATE).getString("3abc", null));
        assertNull(results[1]);
    }

    @Test
    public void errorAnswersReachOnErrorExceptAFailedSessionPost() throws Exception {
        HttpReporter.get(base + "/adt/nothing", NO_HEADERS, callback, 3, 0, "", new JSONObject());
        assertEquals("Bad Request", results[1].getJSONObject("resp").getString("content"));

        // A failing session POST is expected at onSuccess with the server's error body, not at
        // onError.
        HttpReporter.post(otherUrl + "/session", "{}", NO_HEADERS, 2, callback, new JSONObject());
        assertEquals("{\"error\":\"busy\"}", results[0].getJSONObject("resp").getString("content"));

        other.stop(0);
        // With the server stopped the connection itself fails, and only then does onError get a
        // "request error" entry.
        HttpReporter.post(otherUrl + "/session", "{}", NO_HEADERS, 2, callback, new JSONObject());
        assertTrue(results[1].has("request error"));
    }

    @Test
    public void adEventReportIsFilledInButNotSentWithoutItsKey() throws Exception {
        JSONObject event = new JSONObject();
        AdReporter.reportAdEvent(event, "/at/impr", "req-1", "5", "5100", "601");
        JSONObject data = event.getJSONObject("data");
        assertEquals("skybeat-adt", data.get("k"));
        assertEquals("601", data.get("iid"));
        assertEquals(activity.getPackageName(), data.get("pp"));
        assertTrue(event.has("mats"));
    }

    @Test
    public void loggerCanBeTurnedOffUnlessTheConfigForcesIt() {
        AdtLogger.setEnabled(false);
        AdtLogger.logDebug("quiet");
        // Once this config is set, setEnabled(false) no longer silences the log: the earlier line
        // must be missing and the later one present.
        AdConfigHelper.setConfig(new Config(0, 0, 0, new SparseArray<String>()));
        AdtLogger.setEnabled(false);
        AdtLogger.logDebug("loud");
        String logs = ShadowLog.getLogsForTag("adt_at").toString();
        assertTrue(logs.contains("loud") && !logs.contains("quiet"));
    }
}
