/*
 * Checks the HTTP requests sent by two statistics senders. setUp starts a JDK HttpServer on a free
 * loopback port. Its single handler records each request's headers and body into a queue and
 * answers "{}". Each test inits a sender with a Bundle that points at that URL, calls onEvent and
 * polls the queue. StatisticsEventAccess posts a form with signed headers, and
 * StatisticsMiddlePlatformAccess posts JSON. tearDown stops the server.
 */
package com.zenbefen.android.statistics.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.statistics.StatisticsEventAccess;
import com.zenbefen.android.statistics.StatisticsMiddlePlatformAccess;
import com.zenbefen.android.statistics.util.NewsReportUtil;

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
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the statistics platforms send for an event: the parameters that they build from the
 * event's and the signed headers, as a server on 127.0.0.1 receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRequestTest {

    /** One received request: its headers (lower-case names) and body. */
    private static final class Received {
        /**
         * Only the first value of each header is kept.
         */
        final Map<String, String> headers = new HashMap<>();
        String body;
    }

    /**
     * Holds up to ten requests; each test expects at most one.
     */
    private final BlockingQueue<Received> received = new ArrayBlockingQueue<>(10);
    private HttpServer server;
    private String url;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Received r = new Received();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                // Names are lower-cased so the lookups below, such as "x-api-timestamp", find them
                // whatever case the server reports.
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until the stream is exhausted, then decodes the whole body at once so
            // multi-byte UTF-8 characters are not split between reads.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            r.body = bytes.toString("UTF-8");
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
            // The request is queued only after the reply is written, so a poll that returns gets a
            // fully read request.
            received.add(r);
        });
        server.start();
        // The "/" context catches every path, so "/stats" reaches the handler.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every pair must contain '='. Only the first '=' splits a pair, so a value may contain more;
     * for example "t=a%3Db" gives t mapped to "a=b".
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    @Test
    public void contentEventSendsItsFieldsAsASignedForm() throws Exception {
        StatisticsEventAccess access = new StatisticsEventAccess();
        // Screens.bundle takes alternating keys and values.
        Bundle bundle = Screens.bundle("statcollectDomain", url, "statcollectId", "app-1", "statcollectKey", "key-1");
        assertTrue(access.init(context, bundle));

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_type", "collect_cancel");
        params.put("data_content_id", "42");
        // The from-id is empty, yet content_fromid arrives as "42": the sender falls back to
        // data_content_id.
        params.put("data_content_fromid", "");
        params.put("data_title", "Flood warning");
        params.put("data_column_id", "7");
        params.put("source_id", "0");
        access.onEvent(params);

        // poll returns null after ten seconds, and assertNotNull turns that into the failure.
        Received r = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(r);
        Map<String, String> fields = form(r.body);
        assertEquals("app-1", fields.get("customer_id"));
        assertEquals("42", fields.get("content_fromid"));
        assertEquals("Flood warning", fields.get("title"));
        assertEquals("7", fields.get("column_id"));
        // a cancelled collect goes as collect with state -1; a source id of 0 is left out
        assertEquals("collect", fields.get("content_type"));
        assertEquals("-1", fields.get("operating_state"));
        assertFalse(fields.containsKey("source_id"));

        // The header named timestamp carries a six-character nonce. It and the version are read
        // back from the request and passed to NewsReportUtil.signature with the app id and key, so
        // the signature is checked without the test knowing the version.
        String nonce = r.headers.get("x-api-timestamp");
        assertEquals(6, nonce.length());
        assertEquals("android", r.headers.get("x-api-source"));
        String version = r.headers.get("x-api-version");
        assertEquals(NewsReportUtil.signature("app-1", "key-1", nonce, version), r.headers.get("x-api-signature"));
    }

    @Test
    public void eventsOfOtherKindsAreNotSent() throws Exception {
        StatisticsEventAccess access = new StatisticsEventAccess();
        Bundle bundle = Screens.bundle("statcollectDomain", url, "statcollectId", "app-1", "statcollectKey", "key-1");
        access.init(context, bundle);

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_type", "duration");
        params.put("data_content_id", "42");
        access.onEvent(params);

        // Nothing arriving within one second shows that this sender drops "duration" events.
        assertEquals(null, received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void playDurationGoesToTheMiddlePlatformAsJson() throws Exception {
        StatisticsMiddlePlatformAccess access = new StatisticsMiddlePlatformAccess();
        Bundle bundle = Screens.bundle("customerId", "c-9");
        // thirdpartyParams is a JSON string whose zttjApiKey object carries the URL, the key and
        // the client id.
        bundle.putString("thirdpartyParams", new JSONObject()
                .put("zttjApiKey", new JSONObject().put("app_url", url).put("app_key", "k").put("app_id", "id-5"))
                .toString());
        assertTrue(access.init(context, bundle));

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_type", "duration");
        params.put("module_id", "vod");
        params.put("data_content_id", "12");
        params.put("origin_id", "0");
        params.put("data_num", "95.6");
        params.put("site_id", "3");
        params.put("data_title", "Evening news");
        params.put("device_token", "dev-1");
        access.onEvent(params);

        Received r = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(r);
        JSONObject body = new JSONObject(r.body);
        // The string "12" is sent as a JSON number.
        assertEquals(12, body.getInt("content_id"));
        // Module "vod" maps to type id 3 and the Chinese word for video.
        assertEquals(3, body.getInt("content_type_id"));
        assertEquals("视频", body.getString("content_type"));
        // "95.6" becomes 95: the fraction is cut off, not rounded.
        assertEquals(95, body.getInt("duration"));
        assertEquals(3, body.getInt("site_id"));
        assertEquals("Evening news", body.getString("content_title"));
        // No publish time was given, so it is sent as an empty string.
        assertEquals("", body.getString("publish_time"));
        assertTrue(r.headers.get("content-type").startsWith("application/json"));
        // x-client-id comes from app_id, x-device-id from device_token in the params, and
        // x-company-id from customerId in the bundle.
        assertEquals("id-5", r.headers.get("x-client-id"));
        assertEquals("dev-1", r.headers.get("x-device-id"));
        assertEquals("c-9", r.headers.get("x-company-id"));
    }
}
