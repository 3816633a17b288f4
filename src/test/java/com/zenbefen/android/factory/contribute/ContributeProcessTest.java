/*
 * Runs the contribution process detail screen under Robolectric against a stub server holding the
 * "contribute" fixture, and reads the list as the flat list of texts it shows. Each test first
 * waits for a text that appears only once the server's answer is on screen. It then compares
 * positions in that list: for id 1, the order and times of the three steps and the notice after a
 * pull to refresh; for id 3, the absence of both. All tests share one server, and the refresh test
 * edits its data and puts it back.
 */
package com.zenbefen.android.factory.contribute;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.ModContributeStyle11ProcessDetailActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * A contribution's process detail, as the detail's progress tag opens it (Go2Util with the id in
 * the bundle): the editors' notice and the steps, newest first; a contribution with no progress
 * shows no header and no steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeProcessTest {

    /**
     * Shared by every test in the class, so an edit to its data shows in later requests until it
     * is put back.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("contribute");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    private static ModContributeStyle11ProcessDetailActivity open(String id) throws Exception {
        Bundle bundle = Screens.bundle("id", id);
        return Screens.open("contribute", "ModContributeStyle11ProcessDetail", null, bundle);
    }

    @Test
    public void processDetailShowsTheNoticeAndTheStepsNewestFirstWithTheirTimes() throws Exception {
        // The step times follow the default zone, so the zone is pinned to Shanghai to get the
        // expected 12-14 and 17:13. The finally block restores it so other tests keep their zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            ModContributeStyle11ProcessDetailActivity activity = open("1");
            View list = activity.findViewById(R.id.rv_contribute11_process_detail);
            assertTrue(texts(list).toString(), waitForText(list, "路灯维修已排期，预计本周内完成。"));
            List<String> texts = texts(list);
            // These are indices into the flat text list, so the newest step shown first has the
            // smallest one. A missing text gives -1 and fails the order check.
            int newest = texts.indexOf("已转交城管部门");
            int middle = texts.indexOf("编辑已受理");
            int oldest = texts.indexOf("投稿已提交");
            assertTrue(texts.toString(), newest >= 0 && newest < middle && middle < oldest);
            // the newest step (17:13:20) shows its day and time of day
            assertEquals(texts.toString(), Arrays.asList("12-14", "17:13", "已转交城管部门"), texts.subList(newest - 2, newest + 1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullingToRefreshShowsEachStepOnce() throws Exception {
        ModContributeStyle11ProcessDetailActivity activity = open("1");
        RecyclerViewLayout list = activity.findViewById(R.id.rv_contribute11_process_detail);
        assertTrue(texts(list).toString(), waitForText(list, "路灯维修已排期，预计本周内完成。"));
        // a new notice tells when the refresh has been answered
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) server.data("/contribute/contribute_process?content_id=1")).get("info");
        synchronized (server) {
            info.put("notice", "路灯已修好。");
        }
        try {
            list.onRefresh(true);
            assertTrue(texts(list).toString(), waitForText(list, "路灯已修好。"));
            // Each of the three steps appears once. If the reloaded steps were added to the old
            // ones, the count would be 6.
            assertEquals(3, list.getAdapter().getAdapterItemCount());
        } finally {
            synchronized (server) {
                // Puts the fixture's notice back so tests that run later see the original text.
                info.put("notice", "路灯维修已排期，预计本周内完成。");
            }
        }
    }

    @Test
    public void contributionWithoutProgressShowsNoSteps() throws Exception {
        ModContributeStyle11ProcessDetailActivity activity = open("3");
        View list = activity.findViewById(R.id.rv_contribute11_process_detail);
        // Waiting for the reply view to exist and be hidden keeps the absence checks below from
        // passing only because nothing has loaded yet.
        Screens.waitUntil(() -> activity.findViewById(R.id.tv_contribute11_progress_detail_reply) != null
                && !activity.findViewById(R.id.tv_contribute11_progress_detail_reply).isShown());
        assertFalse(texts(list).contains("投稿已提交"));
        assertEquals(-1, texts(list).indexOf("路灯维修已排期，预计本周内完成。"));
    }
}
