/*
 * Checks that a praise tap on the style 13 page reaches every registered statistics platform. Two
 * Recorder objects are registered under their plat tags with HGLNewsReport's static
 * setStatisticsPlat, and each keeps the parameters of every event it is sent. The test then opens
 * news 801 from a cleared praise state, taps like once and reads the recorded maps.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.NewsDetailStyle13Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsAccess;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * The news report calls of a detail page: praising a news reports the like, with the news' id,
 * to the TRS platform (event A0021) and to the cloud statistics; platforms that are not on hear
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReportTest {

    private static StubServer server;

    /** A statistics platform that keeps what it is sent. */
    static class Recorder extends StatisticsAccess {
        final List<HashMap<String, Object>> events = new ArrayList<>();
        private final String tag;

        /**
         * Sets the inherited platTag and isInit fields directly, so the recorder carries the given
         * tag and an initialised flag without any setup call.
         */
        Recorder(String tag) {
            this.tag = tag;
            this.platTag = tag;
            this.isInit = true;
        }

        @Override
        public String getPlatTag() {
            return tag;
        }

        @Override
        public void onEvent(HashMap<String, Object> params) {
            // Copies the map, so later changes to the caller's map do not alter what was recorded.
            events.add(new HashMap<>(params));
        }

        /**
         * Resets and app starts record nothing; only onEvent calls are kept.
         */
        @Override
        public void onModuleReset() {
        }

        @Override
        public void onAppStart(HashMap<String, Object> params) {
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void clearPlatforms() {
        // Runs after each test, once its recorders have been registered on the static
        // HGLNewsReport. It is the only step between tests that touches that shared state.
        HGLNewsReport.onAppStart();
    }

    @Test
    public void praiseIsReported() throws Exception {
        Recorder trs = new Recorder("TRS_statistics");
        Recorder cloud = new Recorder("mxu_cloud_statistics");
        HGLNewsReport.setStatisticsPlat(trs);
        HGLNewsReport.setStatisticsPlat(cloud);
        // Clears an earlier praise of 801 from the device database, so the tap below is a new
        // praise and reports a like.
        NewsDetailLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), "801", "detail");

        final NewsDetailStyle13Activity activity = Screens.open("detail", "NewsDetailStyle13", Collections.singletonMap("id", "801"), null);
        final NewsDetailBottomStyle13 bar = activity.findViewById(R.id.detail_bottom_layout);
        Screens.waitUntil(() -> bar.getVisibility() == android.view.View.VISIBLE);
        Thread.sleep(600);
        bar.getLike().performClick();

        // One tap gives exactly one event per platform. The TRS map carries the event code, the
        // news id and the like type as a string.
        assertEquals(1, trs.events.size());
        assertEquals("A0021", trs.events.get(0).get("event_code"));
        assertEquals("801", trs.events.get(0).get("data_content_id"));
        assertEquals(String.valueOf(StatsEventType.like), trs.events.get(0).get("op_type"));
        assertEquals(1, cloud.events.size());
        assertEquals("801", cloud.events.get(0).get("data_content_id"));
    }
}
