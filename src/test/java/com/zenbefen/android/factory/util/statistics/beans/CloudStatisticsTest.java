/*
 * Checks the parameter maps that CloudStatisticsUtil hands to the cloud platform for a content's
 * click, comment, live duration and live online and offline reports. A RecordingCloud is built
 * once, registered with HGLNewsReport as the statistics platform and kept in a static field. Each
 * setUp empties its queue, so every test reads only the maps its own sends produced. Tests poll
 * the queue with a timeout, so a report that arrives on another thread is still seen. The live
 * test relies on the queue's first-in order to tell the duration map from the offline one.
 */
package com.zenbefen.android.factory.util.statistics.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The cloud statistics of a content: the parameters that reach the cloud platform for a click,
 * a played duration and a watched live stream.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStatisticsTest {

    /** Stands for the cloud platform and keeps what it is sent (it stays registered: later classes send to it too). */
    private static final class RecordingCloud extends StatisticsAccess {
        /**
         * Unbounded FIFO queue that onEvent fills and the tests drain; poll blocks the test thread
         * until a map arrives or the timeout passes.
         */
        final BlockingQueue<HashMap<String, Object>> events = new LinkedBlockingQueue<>();

        /**
         * Sets isInit before calling init with an empty Bundle and returns what init returns;
         * setUp calls it once, before the recorder is registered.
         */
        boolean start(Context context) {
            isInit = true;
            return init(context, new Bundle());
        }

        @Override
        public String getPlatTag() {
            // Answers with the util's own cloud platform constant, the one tag this recorder is
            // identified by.
            return CloudStatisticsUtil.PLAT_CLOUD;
        }

        @Override
        public void onEvent(HashMap<String, Object> params) {
            // Only this callback records anything; module reset and app start are ignored.
            events.add(params);
        }

        @Override
        public void onModuleReset() {
        }

        @Override
        public void onAppStart(HashMap<String, Object> params) {
        }
    }

    private static RecordingCloud cloud;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The static recorder outlives each test, so it is created and registered only on the
        // first setUp of the run, and later setUps reuse it.
        if (cloud == null) {
            cloud = new RecordingCloud();
            cloud.start(context);
            HGLNewsReport.setStatisticsPlat(cloud);
        }
        // Drops maps left by an earlier test, such as online reports from the live test's
        // executor.
        cloud.events.clear();
    }

    private static CloudStatisticsShareBean article() {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId("501");
        bean.setContent_id("501");
        bean.setSite_id("2");
        bean.setTitle("River walk opens");
        bean.setColumn_id("14");
        bean.setColumn_name("City");
        bean.setModule_id("news");
        bean.setContent_type(String.valueOf(CloudContentType.content));
        return bean;
    }

    @Test
    public void clickOnAContentCarriesItsFields() throws Exception {
        CloudStatisticsShareBean bean = article();
        // The comment text is set on purpose: the last assertion shows that a click leaves
        // data_comment_content out even when the bean carries one.
        bean.setCommentContent("not sent with a click");
        CloudStatisticsUtil.sendContent(context, bean, String.valueOf(CloudEvent.click));

        // Waits up to five seconds; a null result means no map arrived, and assertNotNull then
        // fails the test.
        HashMap<String, Object> params = cloud.events.poll(5, TimeUnit.SECONDS);
        assertNotNull(params);
        assertEquals("click", params.get("op_type"));
        assertEquals("content", params.get("content_type"));
        assertEquals("501", params.get("data_content_id"));
        assertEquals("2", params.get("site_id"));
        assertEquals("River walk opens", params.get("data_title"));
        assertEquals("14", params.get("data_column_id"));
        assertEquals("news", params.get("module_id"));
        assertFalse(params.containsKey("data_comment_content"));
    }

    @Test
    public void commentCarriesItsText() throws Exception {
        CloudStatisticsShareBean bean = article();
        bean.setCommentContent("Nice!");
        CloudStatisticsUtil.sendContent(context, bean, String.valueOf(CloudEvent.comment));

        HashMap<String, Object> params = cloud.events.poll(5, TimeUnit.SECONDS);
        assertNotNull(params);
        assertEquals("comment", params.get("op_type"));
        assertEquals("Nice!", params.get("data_comment_content"));
    }

    @Test
    public void watchedLiveStreamReportsOnlineUntilStoppedThenOffline() throws Exception {
        CloudStatisticsShareBean bean = article();
        // The returned executor keeps sending online reports until it is shut down; the test takes
        // the first report and then stops the executor with shutdownNow.
        ScheduledExecutorService online = CloudStatisticsUtil.sendLiveOnlineContent(context, bean);
        HashMap<String, Object> first = cloud.events.poll(5, TimeUnit.SECONDS);
        online.shutdownNow();
        assertNotNull(first);
        assertEquals("online", first.get("op_type"));
        // awaitTermination confirms the executor stopped within five seconds, so no late online
        // map can land in the queue after the clear below.
        assertTrue(online.awaitTermination(5, TimeUnit.SECONDS));

        cloud.events.clear();
        // data_num is set to "125" before the duration send; the check passes the map value
        // through String.valueOf, so it holds whether the value is stored as text or as a number.
        bean.setData_num("125");
        CloudStatisticsUtil.sendLiveContent(context, bean, String.valueOf(CloudEvent.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(context, bean);
        // The two polls follow the send order: the duration map comes first and the offline map
        // second.
        HashMap<String, Object> duration = cloud.events.poll(5, TimeUnit.SECONDS);
        HashMap<String, Object> offline = cloud.events.poll(5, TimeUnit.SECONDS);
        assertEquals("duration", duration.get("op_type"));
        assertEquals("125", String.valueOf(duration.get("data_num")));
        assertEquals("offline", offline.get("op_type"));
    }
}
