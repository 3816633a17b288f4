/*
 * Drives the interactive live-detail activity through Robolectric against the shared server from
 * SpotServer. It checks that the live tab and the chat tab show the server's posts and messages,
 * and that a signed-in member's like on a chat message reaches the server and raises the row's
 * count. It also checks that a member-group reporter gets the reporter's footer prompt, that the
 * screen shows the live again after being rebuilt from saved state, and that a post whose
 * create_time is a date string still shows. Every test pauses the Choreographer before building
 * the activity and unpauses it in finally, after teardown, so no test leaves frames paused for the
 * next.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModSpotDefaultLiveDetail2Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

import java.util.List;
import java.util.Map;

/**
 * The interactive live detail (a live item of a module whose attrs/spotLiveDetailStyle is
 * "ModSpotDefaultLiveDetail2"): the live tab shows the host's posts under the live's camera, the
 * chat tab the viewers' messages, and liking a message is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotInteractiveDetailTest extends SpotServer {

    @Test
    @SuppressWarnings("unchecked")
    public void theInteractiveDetailShowsTheLiveAndItsChatAndKeepsALike() throws Exception {
        // The screen floats a heart every 300 ms for as long as it is open; with frames that move
        // the clock on by themselves the looper would never idle, so frames run only as the test
        // waits.
        ShadowChoreographer.setPaused(true);
        // Live 101 is the item whose camera, posts and chat messages the assertions below expect.
        Intent intent = Screens.go("spot", "ModSpotDefaultLiveDetail2", null, Screens.bundle("id", "101"));
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests go out here; the try begins only once the controller exists, so the finally
        // always has an activity to tear down.
        ActivityController<ModSpotDefaultLiveDetail2Activity> controller = Robolectric.buildActivity(ModSpotDefaultLiveDetail2Activity.class, intent).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            // waitForText's result is asserted, so a text that never appears fails here instead of
            // letting the checks below run on an empty page.
            assertTrue(Screens.waitForText(root, "首场新闻发布会开始"));
            // Once the host's post shows, the same page must also carry the camera's name and an
            // earlier post; putting every shown text in the message makes a failure show what was
            // on screen.
            List<String> shown = Screens.texts(root);
            assertTrue(shown.toString(), shown.contains("主机位"));
            assertTrue(shown.toString(), shown.contains("大会开幕，代表陆续入场"));

            // The tab labelled 互动 opens the chat page, whose messages arrive separately, hence a
            // second wait before reading them.
            Screens.tap(Screens.viewWithText(root, "互动"));
            assertTrue(Screens.waitForText(root, "期待更多报道"));
            shown = Screens.texts(root);
            assertTrue(shown.toString(), shown.contains("网友甲"));
            assertTrue(shown.toString(), shown.contains("支持！"));

            // The live and chat were loaded as a guest; signing in only now means the like is
            // given as the signed-in member.
            Screens.signIn("spot");
            View row = Screens.viewWithText(root, "支持！");
            // The message text sits somewhere inside its row; climbing parents stops at the first
            // ancestor that holds item_left_zan_view, which is the row the count is read from
            // below.
            while (row.findViewById(R.id.item_left_zan_view) == null) {
                row = (View) row.getParent();
            }
            Screens.tap(row.findViewById(R.id.item_left_zan_view));
            // This wait's own outcome is not checked; the assertNotNull after it is what fails if
            // the server never records a like.
            Screens.waitUntil(() -> server.data("/spot/comment_zans") != null);
            List<Object> kept = (List<Object>) server.data("/spot/comment_zans");
            assertNotNull("the like reached the server", kept);
            assertEquals(1, kept.size());
            // The kept like must name the tapped message, comment 6001; String.valueOf lets the
            // check hold whether the id was kept as a string or a number.
            assertEquals("6001", String.valueOf(((Map<String, Object>) kept.get(0)).get("comment_id")));
            // The count is read from the same row found above, so 1 after one like shows the count
            // belongs to that message.
            assertEquals("1", ((TextView) row.findViewById(R.id.item_left_zan)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void aReporterOfTheMemberGroupWritesOnTheLiveTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Signing in before the activity is built means its first requests already go out as a
        // member of the group.
        Screens.signIn("spot");
        Intent intent = Screens.go("spot", "ModSpotDefaultLiveDetail2", null, Screens.bundle("id", "101"));
        ActivityController<ModSpotDefaultLiveDetail2Activity> controller = Robolectric.buildActivity(ModSpotDefaultLiveDetail2Activity.class, intent).setup();
        try {
            TextView footer = controller.get().findViewById(R.id.spot4_detail_footer_comment);
            // the member group's right (pid/tuwenol_thread/allow) turns the footer to the reporter's
            Screens.waitUntil(() -> "说点什么吧…".equals(footer.getText().toString()));
            // Repeats the wait's condition as an assertion, because the wait's outcome is not
            // checked.
            assertEquals("说点什么吧…", footer.getText().toString());
        } finally {
            controller.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
            // Signing out in finally means the next test starts as a guest even when this one
            // fails.
            Screens.signOut();
        }
    }

    @Test
    public void theInteractiveDetailShowsTheLiveAgainWhenItIsMadeAnew() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent intent = Screens.go("spot", "ModSpotDefaultLiveDetail2", null, Screens.bundle("id", "101"));
        ActivityController<ModSpotDefaultLiveDetail2Activity> first = Robolectric.buildActivity(ModSpotDefaultLiveDetail2Activity.class, intent).setup();
        ActivityController<ModSpotDefaultLiveDetail2Activity> again = null;
        try {
            // The first activity must have shown the live before its state is saved, or the
            // rebuild would prove nothing.
            assertTrue(Screens.waitForText(first.get().getWindow().getDecorView(), "首场新闻发布会开始"));
            // as after a turn to full screen: the system makes the screen and its pages anew
            Bundle state = new Bundle();
            // saveInstanceState sits between pause and stop, in the order Android uses, and the
            // first activity is destroyed before the second is built, so only one is alive at a
            // time.
            first.pause().saveInstanceState(state).stop().destroy();
            // setup(state) hands the saved bundle to the new activity's creation and restore
            // steps, so the rebuilt pages must show the live again from that start.
            again = Robolectric.buildActivity(ModSpotDefaultLiveDetail2Activity.class, intent).setup(state);
            View root = again.get().getWindow().getDecorView();
            assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "首场新闻发布会开始"));
        } finally {
            // again is still null when building it never ran, and the first activity has been
            // destroyed by then.
            if (again != null) {
                again.pause().stop().destroy();
            }
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void aPostWhoseTimeIsADateShowsOnTheLiveTab() throws Exception {
        // A separate server whose /spot/thread answers one post for live 101 with create_time
        // written as a date-time string.
        StubServer own = Screens.startServer("spot", Screens.alice(), "/spot/thread",
                "[{\"id\": \"5003\", \"topic_id\": \"101\", \"content\": \"闭幕会开始\", \"create_time\": \"2025-12-14 10:00\", \"username\": \"主持人小王\"}]");
        // Screens.use points the screens at this server; the finally stops it and points them back
        // at the shared server, so later tests see the usual data.
        Screens.use(own);
        ShadowChoreographer.setPaused(true);
        Intent intent = Screens.go("spot", "ModSpotDefaultLiveDetail2", null, Screens.bundle("id", "101"));
        ActivityController<ModSpotDefaultLiveDetail2Activity> controller = Robolectric.buildActivity(ModSpotDefaultLiveDetail2Activity.class, intent).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "闭幕会开始"));
        } finally {
            controller.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
