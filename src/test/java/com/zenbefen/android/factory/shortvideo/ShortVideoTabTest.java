/*
 * Checks the short-video tab of the main screen against a stub server started once for the class.
 * The tab shows the columns as tabs and column 1's videos in its list, and its release button
 * starts the camera activity for column 1. The paging test swaps in a second stub whose publish
 * list holds 21 videos. It calls onLoadMore twice before the next page can arrive and checks that
 * the added page still shows once, then switches back to the shared server. Each test ends signed
 * out.
 */
package com.zenbefen.android.factory.shortvideo;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModShortVideoStyle8CameraActivity;
import com.zenbefen.android.factory.ModShortVideoStyle8Fragment;
import com.zenbefen.android.factory.ModShortVideoStyle8ListFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The short videos as the main screen's tab "短视频": the columns of column_list as tabs, the first
 * column's videos in its list, and the release button that opens the camera for a signed-in member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShortVideoTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("shortvideo");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        Screens.signOut();
    }

    @Test
    public void tabListsTheFirstColumnsVideos() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModShortVideoStyle8Fragment tab = Screens.openTab(activity, "短视频", ModShortVideoStyle8Fragment.class);
        ModShortVideoStyle8ListFragment list = ShortVideoScreens.list(activity, "1");
        View page = list.getView();
        // Waiting for the first title means the list has loaded; the other texts are then read at
        // once. The text in the assertFalse must not appear in column 1's list.
        assertTrue(texts(page).toString(), waitForText(page, "清晨的江边跑步"));
        assertTrue(texts(page).contains("老街里的手工面"));
        assertTrue(texts(page).contains("城市频道"));
        assertTrue(texts(page).contains("00:15"));
        assertFalse(texts(page).contains("社区广场舞大赛"));
        // the columns as tabs
        assertTrue(texts(tab.getView()).contains("推荐"));
        assertTrue(texts(tab.getView()).contains("生活"));
    }

    @Test
    public void releaseOpensTheCameraForAMember() throws Exception {
        // The test signs in first, since it checks the release button a member gets.
        Screens.signIn("shortvideo");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.openTab(activity, "短视频", ModShortVideoStyle8Fragment.class);
        ModShortVideoStyle8ListFragment list = ShortVideoScreens.list(activity, "1");
        View release = list.getView().findViewById(com.zenbefen.android.factory.modshortvideostyle8.R.id.short_video8_release_iv);
        assertEquals(View.VISIBLE, release.getVisibility());
        release.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ModShortVideoStyle8CameraActivity.class.getName(), started.getComponent().getClassName());
        // The camera is given the list's column inside the bundle extra named extra.
        assertEquals("1", started.getBundleExtra("extra").getString("column_id"));
    }

    @Test
    public void reachingTheEndTwiceBeforeTheNextPageArrivesAddsThatPageOnce() throws Exception {
        JSONArray videos = new JSONArray();
        // 21 videos with ids 501 to 521, all in column 1, so the first page of 20 leaves exactly
        // one for the next page.
        for (int i = 1; i <= 21; i++) {
            videos.put(new JSONObject().put("id", String.valueOf(500 + i)).put("column_id", "1").put("title", "视频" + i));
        }
        // A separate stub whose publish-list answer is these videos; Screens.use points the app at
        // it, and the finally block stops it and points the app back at the shared server for
        // later tests.
        StubServer own = Screens.startServer("shortvideo", Screens.alice(), "/shortvideo/video_publish_list", videos.toString());
        Screens.use(own);
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.openTab(activity, "短视频", ModShortVideoStyle8Fragment.class);
            ModShortVideoStyle8ListFragment list = ShortVideoScreens.list(activity, "1");
            RecyclerViewLayout rows = Screens.find(list.getView(), RecyclerViewLayout.class);
            // The first page must be in before loading more, so that both calls ask for the same
            // next page.
            Screens.waitUntil(() -> rows.getAdapter().getAdapterItemCount() == 20);
            list.onLoadMore(rows, false);
            list.onLoadMore(rows, false);
            // This wait should never be met, since only one video remains. It gives a duplicate
            // page time to arrive, and the assertion that follows then demands exactly 20 + 1 =
            // 21.
            Screens.waitUntil(() -> rows.getAdapter().getAdapterItemCount() > 21);
            assertEquals(21, rows.getAdapter().getAdapterItemCount());
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
