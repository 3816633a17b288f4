/*
 * Opens the forum page and the hot and good post lists through Screens against the post data
 * served by CommunityPostServer, and checks what each shows. Two tests change server state. One
 * starts its own server and patches a post there, then swaps the shared server back in a finally
 * block so later tests see the seed. The follow test switches members between taps, so each
 * member's follow is read back from the server. row finds the post row above a text view, and
 * followImage reads which drawable resource the follow button was created from.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.CommunityPostListActivity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1HelpDetail1Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * A forum's page (its header, counting its own posts, and those posts, a post without pictures
 * taking no more room than its text, a tap on a post opening the help community's detail, its
 * follow button showing the follow that the server keeps for the member signed in, a second tap
 * unfollowing, a post of a style the app does not know still shown as it refreshes) and the lists
 * of hot and of good posts.
 */
public class CommunityForumTest extends CommunityPostServer {

    /** The post row (a CommunityBaseItemView, which opens the post) that holds the view. */
    static View row(View view) {
        // Climbs parent by parent. If no ancestor is a CommunityBaseItemView, the climb runs past
        // the top of the view tree and throws rather than returning null.
        while (!(view instanceof CommunityBaseItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void forumPageShowsItsHeaderAndOnlyItsPosts() throws Exception {
        // Opens forum 11's page. The fragment must be visible before its view is searched.
        FragmentActivity activity = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("11"));
        View page = Screens.visible(activity, ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去哪吃"));
        // A post of another forum stays off this page.
        assertFalse(Screens.texts(page).contains("地铁新线开通"));
        // its header counts its posts
        assertEquals("3", ((TextView) page.findViewById(R.id.module_title_content_brief_text2)).getText().toString());
        // its newest post, without pictures or style (as a new one is), leaves the next on the screen
        assertTrue(Screens.texts(page).contains("新人报到"));
        // getLocationOnScreen fills x and then y. The row's y must lie above the window's bottom:
        // a row at y 1200 in a 1900-pixel window passes, while one pushed down to 2100 fails.
        int[] next = new int[2];
        row(Screens.viewWithText(page, "周末去哪吃")).getLocationOnScreen(next);
        assertTrue(next[1] < page.getRootView().getHeight());

        Screens.tap(row(Screens.viewWithText(page, "周末去哪吃")));
        Activity detail = Screens.openStarted(activity);
        // A tap on a post opens the help community's detail screen.
        assertEquals(ModCommunityStyle1HelpDetail1Activity.class, detail.getClass());
    }

    /**
     * The tall window lets the whole list lay out.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    @SuppressWarnings("unchecked")
    public void aPostOfAStyleTheAppDoesNotKnowShowsAndTheForumPageRefreshes() throws Exception {
        // A server of its own, so patching its data cannot leak into other tests.
        StubServer own = Screens.startServer("community");
        Screens.use(own);
        try {
            for (Object post : (List<?>) own.data("/community/bbs_post_index")) {
                // Gives post 502 a css_id that the app has no layout for.
                if ("502".equals(((Map<String, Object>) post).get("id"))) {
                    ((Map<String, Object>) post).put("css_id", "7");
                }
            }
            FragmentActivity activity = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("11"));
            View page = Screens.visible(activity, ModCommunityStyle1ForumDetail1Fragment.class).getView();
            assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "红烧肉做法"));
            Screens.find(page, ListViewLayout.class).onRefresh();
            // A full wait after the refresh, so a refresh that drops the odd post or fails on it
            // shows before the check.
            Screens.waitUntil(() -> false);
            assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "红烧肉做法"));
        } finally {
            // Puts the class's shared server back for the tests that follow.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    /** The drawable that the forum page's follow button shows. */
    private static int followImage(View page) {
        // Robolectric's shadow records the resource id the drawable was created from, which tells
        // the follow image from the followed one.
        return shadowOf(((ImageView) page.findViewById(R.id.module_title_content_right_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theForumPageShowsItsFollowAsTheServerKeepsIt() throws Exception {
        // Following needs a signed-in member.
        Screens.signIn("community");
        FragmentActivity activity = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("11"));
        View page = Screens.visible(activity, ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(Screens.waitForText(page, "美食天地"));
        assertEquals(R.drawable.community_module_right_add, followImage(page));
        // The tap goes to the surrounding layout, which toggles the follow.
        Screens.tap(page.findViewById(R.id.module_title_content_right_layout));
        Screens.waitUntil(() -> followImage(page) == R.drawable.community_module_right_added);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.community_module_right_added, followImage(page));
        // another member does not follow it until he taps it
        CommunityMineTest.signInBob();
        View his = Screens.visible(Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("11")), ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(Screens.waitForText(his, "美食天地"));
        // the header cached from the first member's visit shows at once, then the server's answer
        Screens.waitUntil(() -> followImage(his) == R.drawable.community_module_right_add);
        assertEquals(R.drawable.community_module_right_add, followImage(his));
        Screens.tap(his.findViewById(R.id.module_title_content_right_layout));
        Screens.waitUntil(() -> followImage(his) == R.drawable.community_module_right_added);
        assertEquals(R.drawable.community_module_right_added, followImage(his));
        // Back to the first member. The first page is still open, and its next tap must toggle off
        // the follow the server holds for that member.
        Screens.signOut();
        Screens.signIn("community");
        // a second tap unfollows
        Screens.tap(page.findViewById(R.id.module_title_content_right_layout));
        Screens.waitUntil(() -> followImage(page) == R.drawable.community_module_right_add);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.community_module_right_add, followImage(page));
    }

    @Test
    public void hotAndGoodPostListsShowTheirPosts() throws Exception {
        // Without isGoodPost the list shows hot posts.
        CommunityPostListActivity hot = Screens.open("community", "CommunityPostList", null, new Bundle());
        View page = hot.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去哪吃"));
        assertFalse(Screens.texts(page).contains("红烧肉做法"));

        Bundle good = new Bundle();
        // The flag switches the list to good posts. The two lists share no post in this data.
        good.putBoolean("isGoodPost", true);
        page = Screens.open("community", "CommunityPostList", null, good).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉做法"));
        assertFalse(Screens.texts(page).contains("周末去哪吃"));
    }
}
