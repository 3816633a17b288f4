/*
 * Builds the main tab activity with Robolectric, taps its 社区 tab and then the community fragment's
 * bottom buttons, checking the fragment each one makes visible. Forum data comes from the shared
 * stub server except in two tests that start their own, one serving a smaller forum index and one
 * stopped before the forum button is tapped. ModCommunityStyle1ForumFragment keeps the last chosen
 * group in the static column_id, so an @After hook clears it. Tests that swap servers restore the
 * shared one in finally.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.ModCommunityStyle1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1LifeFragment;
import com.zenbefen.android.factory.ModCommunityStyle1NewsFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.adapter.CommunityBBSDataList;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.mixlist.MixListScreensTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * The main screen's tab "社区": its bottom bar's forum button shows the seeded forum groups as
 * columns and the forums of the first group with their counts (a tap on the second group, or on
 * its cell on the life page, shows its own), a forum opening its page, a retry when the server is
 * gone; its message button shows the signed-in member's notice rows and counts.
 */
public class CommunityTabTest extends CommunityPostServer {

    /**
     * Finds the tab by its text inside main_tab_menu and clicks it, failing with its own message
     * if the tab is missing. It returns the community fragment that is visible afterwards.
     */
    private static ModCommunityStyle1Fragment open(MainTabActivity activity) throws Exception {
        LinearLayout menu = activity.findViewById(R.id.main_tab_menu);
        View tab = Screens.viewWithText(menu, "社区");
        assertNotNull("no tab 社区", tab);
        tab.performClick();
        return Screens.visible(activity, ModCommunityStyle1Fragment.class);
    }

    @After
    public void firstGroupAgain() {
        // The forum list opens at the group last chosen (a static): the next test starts at the first.
        ModCommunityStyle1ForumFragment.column_id = null;
    }

    @Test
    public void forumButtonListsTheForumsOfTheFirstGroup() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModCommunityStyle1Fragment community = open(activity);
        Screens.tap(community.getView().findViewById(R.id.community_bbs_btn));
        ModCommunityStyle1ForumFragment forums = Screens.visible(activity, ModCommunityStyle1ForumFragment.class);
        View page = forums.getView();
        // Waiting for 美食天地 means the forums have loaded. The group columns and the other texts are
        // then read from the same tree.
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "美食天地"));
        assertTrue(Screens.texts(page).contains("生活圈"));
        assertTrue(Screens.texts(page).contains("兴趣部落"));
        assertTrue(Screens.texts(page).contains("本地新闻"));
        assertTrue(Screens.texts(page).contains("吃货聚集地"));

        // The tap goes to the parent of the forum's name, the cell that starts the forum page in a
        // new activity.
        Screens.tap((View) Screens.viewWithText(page, "美食天地").getParent());
        FragmentActivity forum = Screens.openStarted(activity);
        View forumPage = Screens.visible(forum, ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(Screens.texts(forumPage).toString(), Screens.waitForText(forumPage, "周末去哪吃"));
    }

    @Test
    public void aTapOnTheSecondGroupShowsItsForums() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.tap(open(activity).getView().findViewById(R.id.community_bbs_btn));
        View page = Screens.visible(activity, ModCommunityStyle1ForumFragment.class).getView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "美食天地"));
        CommunityBBSDataList groups = Screens.find(page, CommunityBBSDataList.class);

        // Tapping 兴趣部落 in the column bar selects the second group. Pager page 1 and a list showing
        // 摄影 confirm it.
        Screens.tap(Screens.viewWithText(groups.getCompColumnBarBase(), "兴趣部落"));
        View shown = groups.getCurrentListViewLayout();
        assertTrue(Screens.texts(shown).toString(), Screens.waitForText(shown, "摄影"));
        assertEquals(1, groups.getViewPager().getCurrentItem());
    }

    @Test
    public void theSecondGroupsCellOnTheLifePageShowsItsForumsOnTheBuiltForumPage() throws Exception {
        // This server's index lists just the two groups as top-level forums with fid "0", and the
        // life page shows them as cells.
        StubServer own = Screens.startServer("community", Screens.alice(), "/community/bbs_index",
                "{\"bbs_index_forum\": [{\"id\": \"1\", \"fid\": \"0\", \"title\": \"生活圈\"}, {\"id\": \"2\", \"fid\": \"0\", \"title\": \"兴趣部落\"}]}");
        Screens.use(own);
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            ModCommunityStyle1Fragment community = open(activity);
            Screens.tap(community.getView().findViewById(R.id.community_bbs_btn));
            View page = Screens.visible(activity, ModCommunityStyle1ForumFragment.class).getView();
            assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "美食天地"));

            // The forum page was opened first, so the life page's cell is expected to switch that
            // same page.
            Screens.tap(community.getView().findViewById(R.id.community_life_btn));
            View life = Screens.visible(activity, ModCommunityStyle1LifeFragment.class).getView();
            assertTrue(Screens.texts(life).toString(), Screens.waitForText(life, "兴趣部落"));
            Screens.tap(MixListScreensTest.clickable(Screens.viewWithText(life, "兴趣部落")));
            // the forum page is shown again, not rebuilt
            assertEquals(page, Screens.visible(activity, ModCommunityStyle1ForumFragment.class).getView());
            CommunityBBSDataList groups = Screens.find(page, CommunityBBSDataList.class);
            // The group switch on the reused page is waited for, since the test does not rely on
            // it having finished when the tap returns.
            Screens.waitUntil(() -> groups.getViewPager().getCurrentItem() == 1);
            assertEquals(1, groups.getViewPager().getCurrentItem());
            View shown = groups.getCurrentListViewLayout();
            assertTrue(Screens.texts(shown).toString(), Screens.waitForText(shown, "摄影"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void withTheServerGoneTheForumPageOffersARetry() throws Exception {
        // A fresh server is used here because it gets stopped, and the shared one must stay up for
        // the other tests.
        StubServer own = Screens.startServer("community");
        Screens.use(own);
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            ModCommunityStyle1Fragment community = open(activity);
            // The server is stopped after the tab is open, so it is the forum button's load that
            // finds no server.
            own.stop();
            Screens.tap(community.getView().findViewById(R.id.community_bbs_btn));
            View retry = Screens.visible(activity, ModCommunityStyle1ForumFragment.class).getView().findViewById(R.id.failure_retry_text);
            Screens.waitUntil(retry::isShown);
            assertTrue(retry.isShown());
        } finally {
            // Only the shared server is restored, because own is already stopped.
            Screens.use(server);
        }
    }

    @Test
    public void messageButtonShowsTheNoticeCountsOfTheSignedInMember() throws Exception {
        // The notice rows and counts belong to the signed-in member, so the sign-in must come
        // before the tab is built.
        Screens.signIn("community");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModCommunityStyle1Fragment community = open(activity);
        Screens.tap(community.getView().findViewById(R.id.community_msg_btn));
        View page = Screens.visible(activity, ModCommunityStyle1NewsFragment.class).getView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "评论我的"));
        assertTrue(Screens.texts(page).contains("私信"));
        // 2 is one of the counts shown beside the notice rows.
        assertTrue(Screens.texts(page).contains("2"));
        assertTrue(Screens.texts(page).contains("回复我的"));
    }
}
