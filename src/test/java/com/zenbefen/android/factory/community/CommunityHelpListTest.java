package com.zenbefen.android.factory.community;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.CommunityHelpListActivity;
import com.zenbefen.android.factory.HelpLBSNavActivity;
import com.zenbefen.android.factory.ModCommunityStyle1HelpDetail1Activity;
import com.zenbefen.android.factory.ModCommunityStyle1MineFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpNewViews.CommunityNewHelpListAdapter;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;


/**
 * The help lists on the seeded community data: the good post list (whose help rows offer place and
 * call only when the request has them), the help list with its forum grid, radio programmes and
 * posts (a tap on a post opening its detail), the help list by forum (its rows laid out on a small screen, a row opening the help
 * detail), and a favourite taken there showing on the favourites screen that 我的 opens.
 * The test puts the seed's two help requests into the good post list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityHelpListTest extends CommunityPostServer {

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void putHelpRequestsIntoGoodPosts() {
        List<Object> good = (List<Object>) server.data("/community/bbs_index_good_post");
        good.addAll(0, (List<Object>) server.data("/community/bbs_topic_list"));
    }

    private static View screen(String name, String waitFor) throws Exception {
        View root = Screens.open("community", name, null, new Bundle()).getWindow().getDecorView();
        assertTrue(waitForText(root, waitFor));
        return root;
    }

    /** The view id inside the row that shows text. */
    static View rowView(View root, String text, int id) {
        View v = Screens.viewWithText(root, text);
        assertNotNull("no " + text, v);
        while (v.findViewById(id) == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the text's nearest view that takes taps (the row or button holding it). */
    static void tapText(View root, String text) throws InterruptedException {
        View v = Screens.viewWithText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Screens.tap(v);
    }

    private static Activity goodPosts() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoodPost", true);
        Activity activity = Screens.open("community", "CommunityHelpList", null, bundle);
        assertTrue(activity instanceof CommunityHelpListActivity);
        assertTrue(waitForText(activity.getWindow().getDecorView(), "求借一把梯子"));
        return activity;
    }

    @Test
    public void goodPostListShowsTheGoodPostsUnderItsTitle() throws Exception {
        View root = goodPosts().getWindow().getDecorView();
        List<String> shown = texts(root);
        assertTrue(shown.contains("精华帖"));
        assertTrue(shown.indexOf("楼下谁家的猫走丢了") < shown.indexOf("求借一把梯子"));
    }

    @Test
    public void aHelpRowWithPlaceAndNumberOffersBothAndThePlaceOpensTheRoute() throws Exception {
        Activity list = goodPosts();
        View ask = rowView(list.getWindow().getDecorView(), "楼下谁家的猫走丢了", R.id.view_ask);
        Screens.tap(ask.findViewById(R.id.iv_want_help));
        Screens.waitUntil(() -> ask.findViewById(R.id.action_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ask.findViewById(R.id.action_locate).getVisibility());
        assertEquals(View.VISIBLE, ask.findViewById(R.id.action_phone).getVisibility());

        Screens.tap(ask.findViewById(R.id.action_locate));
        Intent route = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpLBSNavActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("幸福小区3号楼", route.getBundleExtra("extra").getString("name"));

        View other = rowView(list.getWindow().getDecorView(), "求借一把梯子", R.id.view_ask);
        assertEquals(View.GONE, other.findViewById(R.id.action_locate).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.action_phone).getVisibility());
    }

    @Test
    public void helpListShowsForumsProgrammesAndPostsAndPlaysAChosenDate() throws Exception {
        View root = screen("ModCommunityStyle1HelpList", "邻里帮帮团");
        List<String> shown = texts(root);
        assertTrue(shown.contains("邻里互助"));
        assertTrue(shown.contains("失物招领"));
        assertTrue(shown.contains("12月"));
        @SuppressWarnings("unchecked")
        Map<String, Object> post = ((List<Map<String, Object>>) server.data("/community/bbs_post_index")).get(0);
        assertTrue(Screens.waitForTextContaining(root, String.valueOf(post.get("title"))));

        tapText(root, "13");
        assertTrue(texts(root).contains("社区早知道"));
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("state"));
        assertEquals("/community/radio/1213.mp3", play.getStringExtra("url"));
    }

    @Test
    public void aPostOfTheHelpListOpensItsDetail() throws Exception {
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList", null, new Bundle());
        View root = list.getWindow().getDecorView();
        assertTrue(waitForText(root, "新人报到"));
        tapText(root, "新人报到");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ModCommunityStyle1HelpDetail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("504", detail.getBundleExtra("extra").getString("id"));
    }

    /** The top of the view on the screen. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void helpListByForumShowsTheForumsHelpRequestsAndARowOpensTheHelpDetail() throws Exception {
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList2", null, new Bundle());
        View root = list.getWindow().getDecorView();
        assertTrue(waitForText(root, "楼下谁家的猫走丢了"));
        List<String> shown = texts(root);
        assertTrue(shown.contains("求借一把梯子"));
        assertTrue(shown.contains("我要帮忙"));
        assertTrue(shown.contains("失物招领"));
        // the author and the button share the row's first line
        View name = rowView(root, "楼下谁家的猫走丢了", R.id.user_name);
        View button = rowView(root, "楼下谁家的猫走丢了", R.id.iv_want_help);
        assertTrue(top(button) <= top(name) + name.getHeight());

        tapText(root, "楼下谁家的猫走丢了");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ModCommunityStyle1HelpDetail1Activity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theForumGridAndTheFirstRequestFitASmallScreen() throws Exception {
        View root = screen("ModCommunityStyle1HelpList2", "失物招领");
        View cell = (View) Screens.viewWithText(root, "失物招领").getParent();
        assertEquals(Util.dip2px(40), cell.findViewById(R.id.forum_indexpic).getHeight());
        // a forum's heading keeps its icon small, so its first request shows too
        assertTrue(waitForText(root, "楼下谁家的猫走丢了"));
    }

    @Test
    public void aFavouriteTakenInTheListShowsOnTheFavouritesScreenUntilTakenAway() throws Exception {
        View list = screen("ModCommunityStyle1HelpList2", "求借一把梯子");
        Screens.tap(rowView(list, "求借一把梯子", R.id.item_collect_img));
        View collect = rowView(list, "楼下谁家的猫走丢了", R.id.item_collect_img);
        Screens.tap(collect);
        Screens.tap(collect);

        Screens.signIn("community");
        FragmentActivity mine = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        Screens.visible(mine, ModCommunityStyle1MineFragment.class);
        assertTrue(waitForText(mine.getWindow().getDecorView(), "Alice"));
        Screens.tap(mine.findViewById(R.id.mine_collect_layout));
        View favourites = Screens.openStarted(mine).getWindow().getDecorView();
        assertTrue(waitForText(favourites, "求借一把梯子"));
        assertFalse(texts(favourites).contains("楼下谁家的猫走丢了"));
        assertTrue(texts(favourites).contains("我的收藏"));
        assertTrue(CommunityJsonParse.isFavor(Util.getFinalDb(), "702"));
        assertFalse(CommunityJsonParse.isFavor(Util.getFinalDb(), "701"));
    }

    /** A page of posts with the ids given. */
    private static ArrayList<CommunityDataBean> page(String... ids) {
        ArrayList<CommunityDataBean> page = new ArrayList<>();
        for (String id : ids) {
            CommunityDataBean post = new CommunityDataBean();
            post.setId(id);
            page.add(post);
        }
        return page;
    }

    @Test
    public void aLiveBlockAtTheTopOfTheHelpListStaysOnceWhenMorePagesLoad() {
        CommunityNewHelpListAdapter adapter = new CommunityNewHelpListAdapter(RuntimeEnvironment.getApplication(), "community");
        CommunityDataBean live = new CommunityDataBean();
        live.setType("header");
        live.setLivePos(0);
        adapter.setLivebean(live);
        adapter.appendData(page("1", "2"));
        adapter.appendData(page("3", "4"));
        assertEquals(5, adapter.getAdapterItemCount());
        assertEquals(1, Collections.frequency(adapter.getItems(), live));
        assertEquals(live, adapter.getItems().get(0));
    }
}
