/*
 * Drives the subscription tab of the main screen against a stub server seeded under "harvest".
 * Each test starts a fresh server and loads the configuration before it runs, and stops the server
 * afterwards. Tests open the tab through Screens and wait for seeded texts to appear. They then
 * measure the hot page's sort cells, tap rows to start detail activities or play a video, or
 * switch the pager to the subscribed page. hotRow finds a title among the adapter's items, scrolls
 * the list to it and climbs from the text view to the row that is the list's direct child.
 */
package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5Fragment;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.VideoDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The subscription module as the main screen's tab "订阅": its hot page lists the seeded hot items
 * with their accounts, and its subscribed page asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestTabTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer("harvest");
        // The configuration is loaded only after the server has started, so the screens read it
        // while that server is up.
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void hotPageListsTheHotItemsWithTheirAccounts() throws Exception {
        // Signing in happens before the activity is built, so the tab opens with a member already
        // set.
        Screens.signIn("harvest");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class);
        View page = fragment.getView();
        // The texts of the page are the failure message, so a failed wait lists what the page did
        // show. The later checks only read texts that are already there.
        assertTrue(texts(page).toString(), waitForText(page, "早高峰地铁加开班次"));
        assertTrue(texts(page).contains("周末高速出行提示"));
        assertTrue(texts(page).contains("城市早报"));
        // the sorts of the seeded sort list head the page, sharing its width
        View sort = Screens.viewWithText(page, "文旅");
        // Climbs from the text view to the view whose parent is a RecyclerView, which is the
        // sort's whole cell.
        while (!(sort.getParent() instanceof RecyclerView)) {
            sort = (View) sort.getParent();
        }
        // A cell half as wide as its list, give or take one pixel, means two sorts share each row.
        // For example, a 1080-wide list needs cells about 540 wide.
        assertEquals(((View) sort.getParent()).getWidth() / 2.0, sort.getWidth(), 1);
    }

    /** The row of the hot page's list that shows title, scrolled to. */
    private static View hotRow(View page, String title) throws Exception {
        // Waiting for the first seeded title means the adapter is filled before its items are
        // searched.
        RecyclerView list = Screens.find(page, SmartRecyclerViewLayout.class).getRecyclerView();
        waitForText(page, "早高峰地铁加开班次");
        ModHarvestStyle5Adapter adapter = (ModHarvestStyle5Adapter) list.getAdapter();
        // The adapter's items are searched rather than the views, since a row off screen has no
        // view yet. getStart() adds the positions the adapter places before its items. The loop
        // does not break, so with duplicate titles the last match is the one scrolled to.
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                list.scrollToPosition(adapter.getStart() + i);
            }
        }
        waitUntil(() -> Screens.viewWithText(list, title) != null);
        View row = Screens.viewWithText(list, title);
        // Climbs to the list's direct child, so callers tap and search the whole row and not just
        // its title view.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVideoRowPlaysInTheHotList() throws Exception {
        // a row after the video row, so that the video's time is counted when it stops
        List<Object> hot = (List<Object>) server.data("/harvest/get_subscribe_hot_content_list");
        // The first hot item is copied so the added row has every field a hot item has; only its
        // id and title differ. It is added before the screen loads, so the list shows it.
        Map<String, Object> after = new HashMap<>((Map<String, Object>) hot.get(0));
        after.put("id", "205");
        after.put("title", "夜市今晚开到十一点");
        hot.add(after);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class).getView();
        View row = hotRow(page, "博物馆夜场延长到十点");
        // The row's picture is tapped to start playback.
        Screens.tap(row.findViewById(R.id.harvest5_index_iv));
        View frame = row;
        // The player container can sit above the row, so the climb continues until an ancestor
        // holds a view with the container id.
        while (frame.findViewById(R.id.video_container) == null) {
            frame = (View) frame.getParent();
        }
        ViewGroup player = frame.findViewById(R.id.video_container);
        // The wait gives the player time to attach; the assertion then requires exactly one player
        // view in the container.
        waitUntil(() -> player.getChildCount() > 0);
        assertEquals(1, player.getChildCount());
        // scrolled away, the row's video stops and leaves the page
        ((RecyclerView) row.getParent()).scrollToPosition(0);
        waitUntil(() -> player.getChildCount() == 0);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void aRowWithoutALinkOpensTheDetailOfItsModule() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class).getView();
        View row = hotRow(page, "周末高速出行提示");
        Screens.tap(row);
        // Robolectric records started activities instead of launching them, so the next one
        // recorded is the intent from this tap. Its id extra must be the seeded item's id, "203".
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NewsDetailStyle11Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", detail.getStringExtra("id"));
        // a video row opens the video detail, which shows the video
        Screens.tap(hotRow(page, "博物馆夜场延长到十点"));
        // The started video detail is built so that its window's texts can be read.
        Activity video = Screens.openStarted(activity);
        assertEquals(VideoDetailStyle11Activity.class, video.getClass());
        assertTrue(Screens.texts(video.getWindow().getDecorView()).toString(), Screens.waitForText(video.getWindow().getDecorView(), "博物馆夜场延长到十点"));
    }

    @Test
    public void subscribedPageAsksASignedOutUserToSignIn() throws Exception {
        // Signing out before the activity is built means the subscribed page has no member when it
        // loads.
        Screens.signOut();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class);
        MyViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        // The pager holds two pages, the hot page and the subscribed page. Index 1 is the
        // subscribed page.
        assertEquals(2, pager.getAdapter().getCount());
        // Passing false switches the page without a smooth scroll, so the switch happens at once.
        pager.setCurrentItem(1, false);
        // The login layout does not exist until the subscribed page has created its view, hence
        // the null check before reading its visibility.
        waitUntil(() -> {
            View login = fragment.getView().findViewById(R.id.login_layout);
            return login != null && login.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.login_layout).getVisibility());
    }
}
