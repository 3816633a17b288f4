/*
 * Opens the two life pages against the shared community seed server and checks what they show and
 * in which order. Order checks compare positions in the list returned by Screens.texts, so they
 * rely on that list following the screen's layout. One test swaps in a server of its own so it can
 * change the data mid-test without touching the shared one.
 */
package com.zenbefen.android.factory.community;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.CommunityPostListActivity;
import com.zenbefen.android.factory.ModCommunityStyle1LifeFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.views.ListViewLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;


/**
 * Life on the seeded data: the life page with its slide, forum grid and the hot and good posts
 * (whose "more" opens the good post list, and a refresh with no hot posts shows the good ones
 * only), and the life page with the topic list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityLifeTest extends CommunityPostServer {

    @Test
    public void lifeShowsSlideForumsAndHotAndGoodPosts() throws Exception {
        FragmentActivity activity = Screens.open("community", "ModCommunityStyle1Life", null, new Bundle());
        // The life content lives in a fragment, which is made visible before any text is waited
        // for.
        Screens.visible(activity, ModCommunityStyle1LifeFragment.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "精华帖"));
        List<String> shown = texts(root);
        assertTrue(shown.contains("社区邻里节"));
        assertTrue(shown.contains("3个话题"));
        // Seeded post 701 must sit between the hot and good headers and post 702 after the good
        // header, so 701 is shown as a hot post and 702 as a good one.
        int hot = shown.indexOf("热帖"), good = shown.indexOf("精华帖");
        assertTrue(hot >= 0 && hot < shown.indexOf("楼下谁家的猫走丢了") && shown.indexOf("楼下谁家的猫走丢了") < good);
        assertTrue(good < shown.indexOf("求借一把梯子"));
    }

    @Test
    public void aRefreshWithNoHotPostsShowsTheGoodPostsOnly() throws Exception {
        // Clearing the hot posts changes the server's data in place, so it is done on a fresh
        // server, and the finally block stops it and returns the screens to the shared one even
        // when an assertion fails.
        StubServer own = Screens.startServer("community");
        Screens.use(own);
        try {
            FragmentActivity activity = Screens.open("community", "ModCommunityStyle1Life", null, new Bundle());
            View root = activity.getWindow().getDecorView();
            assertTrue(waitForText(root, "楼下谁家的猫走丢了"));
            ((List<?>) ((Map<?, ?>) own.data("/community/bbs_index")).get("bbs_index_hot_post")).clear();
            // Refreshing the list fetches the index again, now without hot posts.
            Screens.find(root, ListViewLayout.class).onRefresh();
            Screens.waitUntil(() -> !texts(root).contains("楼下谁家的猫走丢了"));
            assertFalse(texts(root).contains("楼下谁家的猫走丢了"));
            assertTrue(texts(root).contains("求借一把梯子"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void theGoodPostsMoreOpensTheGoodPostList() throws Exception {
        FragmentActivity activity = Screens.open("community", "ModCommunityStyle1Life", null, new Bundle());
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "精华帖"));
        View goodCard = Screens.viewWithText(root, "求借一把梯子");
        // Climbs from the good post's row to the nearest ancestor that also holds the more text,
        // so the tap hits the good section's more link rather than another section's.
        while (Screens.viewWithText(goodCard, "查看更多") == null) {
            goodCard = (View) goodCard.getParent();
        }
        CommunityHelpListTest.tapText(goodCard, "查看更多");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityPostListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isGoodPost", false));
    }

    @Test
    public void life1ShowsSlideForumsAndTopics() throws Exception {
        Activity activity = Screens.open("community", "ModCommunityStyle1Life1", null, new Bundle());
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "求借一把梯子"));
        List<String> shown = texts(root);
        assertTrue(shown.contains("社区邻里节"));
        assertTrue(shown.contains("邻里互助"));
        assertTrue(shown.contains("失物招领"));
        assertTrue(shown.indexOf("楼下谁家的猫走丢了") < shown.indexOf("求借一把梯子"));
        // Post 702 appears exactly once on this page, so the topic list does not repeat it.
        assertEquals(1, java.util.Collections.frequency(shown, "求借一把梯子"));
    }
}
