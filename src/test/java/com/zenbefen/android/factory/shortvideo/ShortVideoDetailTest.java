/*
 * Drives the short-video detail screen end to end against a stub server started once for the
 * class. Each test goes through openDetail, which opens the main tab, taps a row of column 1's
 * list and builds the detail activity from the exact intent the list started. Tests then act on
 * the first item of the detail's RecyclerView, or on the pop-up or activity it starts. They check
 * the results in the visible texts or in what the stub server recorded. Tests that need a member
 * sign in themselves, and signOut after each test keeps later tests signed out.
 */
package com.zenbefen.android.factory.shortvideo;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModShortVideoStyle8DetailActivity;
import com.zenbefen.android.factory.ModShortVideoStyle8DetailFragment;
import com.zenbefen.android.factory.ModShortVideoStyle8Fragment;
import com.zenbefen.android.factory.ModShortVideoStyle8ListFragment;
import com.zenbefen.android.factory.ModShortVideoStyle8MyShortVideoActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The swiping detail, opened from the tab's list: it plays the tapped video with its text and
 * counts, a like is sent to the server and counted, the comment pop-up lists and counts the video's
 * comments,
 * and "mine" opens my short videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShortVideoDetailTest {

    /**
     * Shared by every test in the class, so data a test adds to it stays there for the tests after
     * it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, so every activity built here talks to this same stub.
        server = Screens.startServer("shortvideo");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        // Runs after every test, signed in or not, so each test starts signed out unless it signs
        // in itself.
        Screens.signOut();
    }

    /** Opens the tab, taps the row of the title and opens the detail that the list starts. */
    public static ModShortVideoStyle8DetailActivity openDetail(String title) throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.openTab(activity, "短视频", ModShortVideoStyle8Fragment.class);
        ModShortVideoStyle8ListFragment list = ShortVideoScreens.list(activity, "1");
        View page = list.getView();
        assertTrue(texts(page).toString(), waitForText(page, title));
        View row = Screens.viewWithText(page, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            ViewParent parent = row.getParent();
            row = (View) parent;
        }
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the list opened nothing", started);
        assertEquals(ModShortVideoStyle8DetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ModShortVideoStyle8DetailActivity.class, started).setup().get();
    }

    /**
     * Returns the root view of the detail fragment that Screens.visible picks on the detail
     * activity; the tests look up their text and views under it.
     */
    private static View detailView(FragmentActivity detail) throws Exception {
        return Screens.visible(detail, ModShortVideoStyle8DetailFragment.class).getView();
    }

    @Test
    public void detailShowsTheTappedVideoReadably() throws Exception {
        ModShortVideoStyle8DetailActivity detail = openDetail("老街里的手工面");
        View view = detailView(detail);
        // Waiting for the title first means the detail has loaded its data before the counts are
        // read.
        assertTrue(texts(view).toString(), waitForText(view, "老街里的手工面"));
        assertTrue(texts(view).contains("5"));
        // the white text and counts stand on the cover's dark placeholder, then on the item's dark ground
        View cover = view.findViewById(R.id.short_video8_index_pic_iv1);
        // The cover's placeholder is read while it still shows; once the cover is GONE only the
        // parent's background stays behind the white text.
        assertDark(((GradientDrawable) cover.getBackground()).getColor().getDefaultColor());
        waitUntil(() -> cover.getVisibility() == View.GONE);
        assertEquals(View.GONE, cover.getVisibility());
        assertDark(((ColorDrawable) ((View) cover.getParent()).getBackground()).getColor());
    }

    /**
     * Accepts only fully opaque colours whose brightest channel is below 0x80. For example,
     * 0xFF333333 passes (max 0x33), 0xFF808080 fails (max 0x80) and 0x80000000 fails on alpha. The
     * hex string is the failure message.
     */
    private static void assertDark(int color) {
        assertTrue(Integer.toHexString(color), Color.alpha(color) == 255 && Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color))) < 0x80);
    }

    @Test
    public void likeIsSentAndCounted() throws Exception {
        Screens.signIn("shortvideo");
        ModShortVideoStyle8DetailActivity detail = openDetail("清晨的江边跑步");
        View view = detailView(detail);
        // Waiting for the count of 12 makes sure position 0 is bound before its like button is
        // looked up.
        assertTrue(texts(view).toString(), waitForText(view, "12"));
        RecyclerView recycler = findRecycler(view);
        View item = recycler.getLayoutManager().findViewByPosition(0);
        ShortVideo8LikeButton like = item.findViewById(R.id.short_video8_like_btn);
        like.performClick();
        // The button only changes state when the screen tells it to (see ShortVideoRulesTest), so
        // this waits until the detail has handled the answer to the like. The count should then go
        // from 12 to 13.
        waitUntil(like::isLiked);
        assertTrue(like.isLiked());
        assertTrue(texts(view).toString(), waitForText(view, "13"));
        // The stub keeps the praises it received; the first one must name content id 101.
        List<?> praises = (List<?>) server.data("/shortvideo/praises");
        assertNotNull(praises);
        assertEquals("101", String.valueOf(((Map<?, ?>) praises.get(0)).get("content_id")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentPopListsAndCountsTheVideosComments() throws Exception {
        // The cid=* key covers the comment list the stub gives for any video. A copy of its first
        // comment, with a new id and text, is appended so the pop-up must show one more entry than
        // the stub held. Copying into a new HashMap leaves the original entry untouched.
        List<Object> comments = (List<Object>) server.data("/comment/comment_url?app_uniqueid=shortvideo&cid=*");
        Map<String, Object> mine = new HashMap<>((Map<String, Object>) comments.get(0));
        mine.put("id", "svc9");
        mine.put("content", "桥下风大");
        comments.add(mine);
        ModShortVideoStyle8DetailActivity detail = openDetail("清晨的江边跑步");
        View view = detailView(detail);
        assertTrue(texts(view).toString(), waitForText(view, "清晨的江边跑步"));
        View item = findRecycler(view).getLayoutManager().findViewByPosition(0);
        item.findViewById(R.id.short_video8_comment_layout).performClick();
        // The pop-up is a PopupWindow rather than an activity, so it is taken from the application
        // shadow's latest pop-up.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no comment pop-up", pop);
        View content = pop.getContentView();
        assertTrue(texts(content).toString(), waitForText(content, "江边空气真好"));
        assertTrue(texts(content).contains("跑友小李"));
        assertTrue(texts(content).contains("桥下风大"));
        // With the appended comment the count line must read three comments.
        assertTrue(texts(content).toString(), texts(content).contains("3条评论"));
    }

    @Test
    public void mineOpensMyShortVideos() throws Exception {
        Screens.signIn("shortvideo");
        ModShortVideoStyle8DetailActivity detail = openDetail("清晨的江边跑步");
        View view = detailView(detail);
        assertTrue(texts(view).toString(), waitForText(view, "清晨的江边跑步"));
        View item = findRecycler(view).getLayoutManager().findViewByPosition(0);
        item.findViewById(R.id.short_video8_mine_layout).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertNotNull("mine opened nothing", started);
        assertEquals(ModShortVideoStyle8MyShortVideoActivity.class.getName(), started.getComponent().getClassName());
        ModShortVideoStyle8MyShortVideoActivity mine = Robolectric.buildActivity(ModShortVideoStyle8MyShortVideoActivity.class, started).setup().get();
        // The my-videos screen shows column 1's list as well, found the same way as on the tab.
        ModShortVideoStyle8ListFragment list = ShortVideoScreens.list(mine, "1");
        assertTrue(texts(list.getView()).toString(), waitForText(list.getView(), "清晨的江边跑步"));
        // another member's video of the column is not mine
        assertFalse(texts(list.getView()).toString(), texts(list.getView()).contains("老街里的手工面"));
    }

    /**
     * Depth-first search that returns the first RecyclerView met in pre-order, including the root
     * itself, or null when the tree has none.
     */
    private static RecyclerView findRecycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
