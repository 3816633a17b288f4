/*
 * Tests drive the shared DataRequestUtil instance against a StubServer seeded with SEED, checking
 * GET, form POST, upload with progress, download and error cases. Each test gets a freshly started
 * server in setUp, which tearDown stops. The HGLNet listeners only store what they receive into
 * the success and error fields. awaitAnswer then pumps the main looper until one of them is set,
 * and the asserts read those fields, the server's kept data or the saved file.
 */
package com.zenbefen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.report.ReportBean;
import com.zenbefen.android.util.HGLNet;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * A request as a screen makes it (DataRequestUtil with HGLNet listeners) against the stub server:
 * the success listener gets the body on the main thread, the error listener the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRequestUtilTest {

    /**
     * Under "data" are the bodies served for the two GET paths. Under "writes", a post to a create
     * path adds its fields to the named list path, which the post tests read back with
     * server.data.
     */
    private static final String SEED = "{"
            + "\"data\": {\"/news/list\": [{\"id\": \"7\", \"title\": \"Opening of the bridge\"}],"
            + "          \"/tab/icon.txt\": \"icon bytes\"},"
            + "\"writes\": {\"/comment/create\": {\"to\": \"/comment/list\", \"op\": \"add\"},"
            + "           \"/contribute/create\": {\"to\": \"/contribute/list\", \"op\": \"add\"}}"
            + "}";

    private StubServer server;
    private Context context;
    /**
     * Null means no answer yet; JUnit builds a new test instance per method, so both start null in
     * every test.
     */
    private final AtomicReference<String> success = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();

    private final HGLNet.SuccessResponseListener onSuccess = new HGLNet.SuccessResponseListener() {
        @Override
        public void successResponse(String response) {
            // Checks that the body is delivered on the main looper, as a screen would need to
            // touch its views.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            success.set(response);
        }
    };
    private final HGLNet.ErrorResponseListener onError = new HGLNet.ErrorResponseListener() {
        @Override
        public void errorResponse(String message) {
            error.set(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps the write lists empty at the start, which the size check of
        // 1 in the comment test relies on.
        server = StubServer.start(SEED, 0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until a listener was told, as the screen's thread would. */
    private void awaitAnswer() throws InterruptedException {
        // Caps the wait at ten seconds; on timeout the method just returns and the null fields
        // make the asserts fail.
        long end = System.currentTimeMillis() + 10000;
        while (success.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            // Idling runs the callbacks already posted to the main looper, and the short sleep
            // gives the network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void request_success_handsTheBodyToTheScreen() throws Exception {
        DataRequestUtil.getInstance(context).request(server.address() + "/news/list", onSuccess, onError);
        awaitAnswer();

        assertNull(error.get());
        // The seeded "/news/list" value is a one-element array, so the body parses as a JSONArray
        // of length 1.
        JSONArray array = new JSONArray(success.get());
        assertEquals(1, array.length());
        assertEquals("7", JsonUtil.parseJsonBykey(array.getJSONObject(0), "id"));
        assertEquals("Opening of the bridge", JsonUtil.parseJsonBykey(array.getJSONObject(0), "title"));
    }

    @Test
    public void request_reportsItsOwnTiming_whenAnotherRequestPassedSince() throws Exception {
        final List<String> reported = new ArrayList<>();
        MonitorReport.instance().setReportCallback(new MonitorReport.ReportCallback() {
            @Override
            public void report(ReportBean reportBean) {
                reported.add(reportBean.getUrl());
            }
        });
        // Changed for this test only; the finally block puts back 2000 so later tests see that
        // value.
        MonitorReport.instance().setGetReqTimeoutMills(-1);
        try {
            // the list's answer waits on the main thread while the icon is fetched
            DataRequestUtil.getInstance(context).request(server.address() + "/news/list", onSuccess, onError);
            // Waiting until OkGo's client has no running calls makes the list request finish
            // before the icon request starts, fixing the order asserted at the end.
            OkHttpClient first = OkGo.getInstance().getOkHttpClient();
            while (first.dispatcher().runningCallsCount() > 0) {
                Thread.sleep(10);
            }
            // Null listeners: only the timing report of this call matters here.
            DataRequestUtil.getInstance(context).request(server.address() + "/tab/icon.txt", null, null);
            OkHttpClient second = OkGo.getInstance().getOkHttpClient();
            while (second.dispatcher().runningCallsCount() > 0) {
                Thread.sleep(10);
            }
            awaitAnswer();
            // A further idle flushes tasks that were posted after the list answer arrived, such as
            // the reports.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // MonitorReport is a shared instance, so the callback is cleared to stop later tests
            // from adding to this list.
            MonitorReport.instance().setReportCallback(null);
            MonitorReport.instance().setGetReqTimeoutMills(2000);
        }

        assertEquals(java.util.Arrays.asList(server.address() + "/news/list", server.address() + "/tab/icon.txt"), reported);
    }

    @Test
    public void request_unknownPath_tellsTheErrorListener() throws Exception {
        DataRequestUtil.getInstance(context).request(server.address() + "/news/missing", onSuccess, onError);
        awaitAnswer();

        assertNull(success.get());
        // A path missing from the seed reaches the error listener with the text "Not Found", and
        // the success listener is never called.
        assertEquals("Not Found", error.get());
    }

    @Test
    public void request_noUrl_tellsTheErrorListenerAtOnce() {
        // No awaitAnswer follows: for an empty URL the error must already be set when request
        // returns.
        DataRequestUtil.getInstance(context).request("", onSuccess, onError);

        assertNull(success.get());
        assertEquals(context.getString(R.string.core_net_request_error), error.get());
    }

    @Test
    public void post_sendsTheParamsThatTheServerKeeps() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", "7");
        params.put("content", "Well written");
        // An Integer value; the assert compares through String.valueOf, so the server may keep it
        // as 3 or "3".
        params.put("count", 3);
        DataRequestUtil.getInstance(context).post(server.address() + "/comment/create", onSuccess, onError, params);
        awaitAnswer();

        assertNull(error.get());
        List<?> comments = (List<?>) server.data("/comment/list");
        assertEquals(1, comments.size());
        Map<?, ?> comment = (Map<?, ?>) comments.get(0);
        assertEquals("7", String.valueOf(comment.get("content_id")));
        assertEquals("Well written", comment.get("content"));
        assertEquals("3", String.valueOf(comment.get("count")));
    }

    @Test
    public void post_sendsAListOfNumbersAsItsItems() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "Tagged");
        // A list value is sent as indexed fields, so [3, 5] arrives as tag_ids[0]=3 and
        // tag_ids[1]=5.
        params.put("tag_ids", new ArrayList<>(java.util.Arrays.asList(3, 5)));
        DataRequestUtil.getInstance(context).post(server.address() + "/comment/create", onSuccess, onError, params);
        awaitAnswer();

        assertNull(error.get());
        Map<?, ?> comment = (Map<?, ?>) ((List<?>) server.data("/comment/list")).get(0);
        assertEquals("3", String.valueOf(comment.get("tag_ids[0]")));
        assertEquals("5", String.valueOf(comment.get("tag_ids[1]")));
    }

    @Test
    public void postWithProgress_uploadsFileAndFields_andTellsTheProgress() throws Exception {
        File video = new File(context.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 64 KiB of zeros makes the upload large enough to report more than one progress step.
            out.write(new byte[64 * 1024]);
        }
        final List<Integer> progress = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "Flood on the river");
        // A File value next to a plain string field, so both kinds of parameter go through
        // postWithProgress.
        params.put("video", video);
        DataRequestUtil.getInstance(context).postWithProgress(server.address() + "/contribute/create", onSuccess, onError,
                new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int percent) {
                        progress.add(percent);
                    }
                }, params);
        awaitAnswer();
        // Progress callbacks may still be queued after the success one, so the looper is idled
        // once more before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(error.get());
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) server.data("/contribute/list")).get(0);
        assertEquals("Flood on the river", stored.get("title"));
        assertTrue(progress.size() > 1);
        // The last progress value reported must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void downLoad_savesTheBodyAsTheNamedFile() throws Exception {
        final AtomicReference<File> saved = new AtomicReference<>();
        String dir = new File(context.getCacheDir(), "tab").getPath();
        // The file is to be saved under the cache's "tab" directory as "home.png".
        DataRequestUtil.getInstance(context).downLoad(server.address() + "/tab/icon.txt", dir, "home.png",
                new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        saved.set(file);
                        // Setting success as well lets awaitAnswer stop, since it only watches
                        // success and error.
                        success.set(file.getPath());
                    }
                }, onError, null);
        awaitAnswer();

        assertNull(error.get());
        assertEquals(new File(dir, "home.png"), saved.get());
        // The saved file holds exactly the seeded "/tab/icon.txt" body.
        assertEquals("icon bytes", new String(Files.readAllBytes(saved.get().toPath()), StandardCharsets.UTF_8));
    }
}
