/*
 * Tests the "mine" screen and the member pages reached from it against the community server, which
 * is restarted before each test so follows made in one test do not leak into another. follows
 * reads the member follows that the server holds, so a tap on a page can be checked against stored
 * state and not only the label. signInBob adds member 8 to the server's logins and signs him in in
 * place of the first member; other test classes call it too. open passes user_id the way the real
 * screens do and waits for a text, so every caller gets a loaded page.
 */
package com.zenbefen.android.factory.community;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.CommunityMyAttentionActivity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1MineFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Mine and the member pages it leads to, on the seeded data: mine (as the help list's "我的" opens
 * it) with the member's name and counts, or only the sign-in panel when signed out; a member's
 * home page, another's ("他的...", followed and unfollowed from there, its button showing the follow
 * that the server keeps for the member signed in) and one's own ("我的..."); the people followed
 * (unfollowing one), the fans (following one back) and the followed and recommended forums. A
 * follow is checked in what the server holds. A second member's mine, counts and lists are his own,
 * with the follows that he makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityMineTest extends CommunityPostServer {

    /** Each test on a fresh server: the follows that one makes or undoes are not another's. */
    @Before
    public void freshServer() throws Exception {
        // The server is a shared static field, so the old one is stopped before a new one is
        // started in its place.
        Screens.stopServer(server);
        server = Screens.startServer("community");
        // The configuration is loaded only once the new server is running, so screens opened by
        // the test read it with that server up.
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    /** The members (uorf_id) that the server holds follows of. */
    @SuppressWarnings("unchecked")
    private static List<String> follows() {
        List<String> out = new ArrayList<>();
        // Each care in the server's list is a map; String.valueOf makes the comparison work
        // whether a value is stored as a string or a number.
        for (Map<String, Object> care : (List<Map<String, Object>>) server.data("/community/bbs_cares")) {
            // Only cares of type "2" are member follows; a forum follow is stored with type "1",
            // as CommunityNoticeTest checks.
            if ("2".equals(String.valueOf(care.get("care_type")))) {
                out.add(String.valueOf(care.get("uorf_id")));
            }
        }
        return out;
    }

    /** Signs in 鲍勃 (member 8), whom the server then holds as a second member, in place of the one signed in. */
    @SuppressWarnings("unchecked")
    static void signInBob() throws Exception {
        // Copied into a LinkedHashMap because Map.of gives an immutable map, and compared by
        // equality with the maps the server holds.
        Map<String, Object> bob = new LinkedHashMap<>(Map.of("member_id", "8", "member_name", "bob", "nick_name", "鲍勃", "access_token", "tok-bob", "avatar", ""));
        List<Object> members = (List<Object>) server.data("/member/login");
        // The contains check keeps the login list from holding member 8 twice when this runs more
        // than once on the same server.
        if (!members.contains(bob)) {
            members.add(bob);
        }
        // The current member is signed out first, so the login that follows replaces that member
        // and does not run alongside.
        Screens.signOut();
        SignInService.memberName = "bob";
        // The login result is asserted so that a failed sign-in stops the test here and not at a
        // later, less clear check.
        assertEquals(Boolean.TRUE, Screens.login("community"));
    }

    /** A screen as mine and the post rows open it: user_id in the bundle. */
    private static View open(String name, String userId, String waitFor) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        View root = Screens.open("community", name, null, bundle).getWindow().getDecorView();
        assertTrue(waitForText(root, waitFor));
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheMembersNameAndCountsAndOpensThePeopleFollowed() throws Exception {
        Screens.signIn("community");
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList", null, new Bundle());
        // The "我的" entry of the help list starts the mine screen, and openStarted opens what it
        // started.
        CommunityHelpListTest.tapText(list.getWindow().getDecorView(), "我的");
        FragmentActivity mine = Screens.openStarted(list);
        Screens.visible(mine, ModCommunityStyle1MineFragment.class);
        View root = mine.getWindow().getDecorView();
        assertTrue(waitForText(root, "Alice"));
        // Counts are read by view id; posts and replies are shown in parentheses, follows and fans
        // as bare numbers.
        assertEquals("(3)", text(root, R.id.mine_header_postnum));
        assertEquals("(1)", text(root, R.id.mine_list_item_replyNumTV));
        assertEquals("1", text(root, R.id.mine_header_carenum));
        assertEquals("2", text(root, R.id.mine_header_fansnum));

        Screens.tap(mine.findViewById(R.id.mine_carenum_layout));
        Activity cares = Screens.openStarted(mine);
        assertTrue(cares instanceof CommunityMyAttentionActivity);
        assertTrue(waitForText(cares.getWindow().getDecorView(), "鲍勃"));
    }

    @Test
    public void signedOutMineShowsOnlyTheSignInPanel() throws Exception {
        FragmentActivity mine = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        Screens.visible(mine, ModCommunityStyle1MineFragment.class);
        // The condition never holds, so this returns only once waitUntil stops waiting, which
        // gives the signed-out fragment time to settle.
        Screens.waitUntil(() -> false);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.community_mine_scrollview).getVisibility());
        assertFalse(texts(mine.getWindow().getDecorView()).contains("Alice"));
    }

    @Test
    public void anotherMembersPageShowsHisCountsAndTheFollowThatTheServerKeeps() throws Exception {
        Screens.signIn("community");
        View bob = open("CommunityHomePage", "8", "鲍勃");
        List<String> shown = texts(bob);
        // A count follows its label in the text order: if "他的发帖" is at index k, "(3)" must be at k
        // + 1.
        assertEquals(shown.indexOf("他的发帖") + 1, shown.indexOf("(3)"));
        assertEquals(shown.indexOf("他的粉丝") + 1, shown.indexOf("(1)"));

        // Checked before the tap, so the follow of member 9 seen afterwards must come from the
        // tap.
        assertFalse(follows().contains("9"));
        View carol = open("CommunityHomePage", "9", "加关注");
        CommunityHelpListTest.tapText(carol, "加关注");
        // the page reloads the follow from the server
        assertTrue(texts(carol).toString(), waitForText(carol, "已关注"));
        assertTrue(follows().contains("9"));
        // another member does not follow her
        signInBob();
        // Member 8 opens member 9's page and sees the follow button, so the follow made above
        // belongs only to the first member.
        assertTrue(waitForText(open("CommunityHomePage", "9", "老王"), "加关注"));
        Screens.signOut();
        Screens.signIn("community");
        // The page opened before the switch is reused after the first member signs in again;
        // tapping it now removes the follow.
        CommunityHelpListTest.tapText(carol, "已关注");
        assertTrue(texts(carol).toString(), waitForText(carol, "加关注"));
        assertFalse(follows().contains("9"));
    }

    @Test
    public void aSecondMembersMineIsHisOwn_andAFollowHeMakesShowsInHisFollowsAndHerFans() throws Exception {
        signInBob();
        FragmentActivity mine = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        View root = Screens.visible(mine, ModCommunityStyle1MineFragment.class).getView();
        assertTrue(waitForText(root, "鲍勃"));
        assertFalse(texts(root).contains("Alice"));
        // Member 8's own counts: three posts, no follows and one fan, all different from the first
        // member's.
        assertEquals("(3)", text(root, R.id.mine_header_postnum));
        assertEquals("0", text(root, R.id.mine_header_carenum));
        assertEquals("1", text(root, R.id.mine_header_fansnum));

        View carol = open("CommunityHomePage", "9", "加关注");
        CommunityHelpListTest.tapText(carol, "加关注");
        assertTrue(waitForText(carol, "已关注"));
        // A new mine screen is opened, and the wait is for the count to become "1", since the
        // number arrives after the screen opens.
        FragmentActivity again = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        View after = Screens.visible(again, ModCommunityStyle1MineFragment.class).getView();
        Screens.waitUntil(() -> "1".equals(text(after, R.id.mine_header_carenum)));
        assertEquals("1", text(after, R.id.mine_header_carenum));
        Screens.tap(again.findViewById(R.id.mine_carenum_layout));
        View cares = Screens.openStarted(again).getWindow().getDecorView();
        assertTrue(waitForText(cares, "老王"));
        // The list of people followed belongs to member 8, so his own name is not in it.
        assertFalse(texts(cares).contains("鲍勃"));
        // and her fans him
        open("CommunityMyFans", "9", "鲍勃");
    }

    @Test
    public void ownPageShowsMyCounts() throws Exception {
        Screens.signIn("community");
        List<String> shown = texts(open("CommunityHomePage", "7", "Alice"));
        // lastIndexOf is used because "(1)" may also appear before the replies label on this page.
        assertEquals(shown.indexOf("我的回帖") + 1, shown.lastIndexOf("(1)"));
        assertEquals(shown.indexOf("我的粉丝") + 1, shown.indexOf("(2)"));
    }

    @Test
    public void unfollowingSomeoneFollowedTakesTheFollowOffTheServer() throws Exception {
        Screens.signIn("community");
        assertTrue(follows().contains("8"));
        View root = open("CommunityMyAttention", "7", "鲍勃");
        assertTrue(texts(root).contains("关注的人"));
        CommunityHelpListTest.tapText(root, "已关注");
        // Both the removal on the server and the toast are waited for, so the checks below do not
        // race the request.
        Screens.waitUntil(() -> !follows().contains("8") && "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follows().contains("8"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingAFanBackIsKeptByTheServer() throws Exception {
        Screens.signIn("community");
        assertFalse(follows().contains("10"));
        View root = open("CommunityMyFans", "7", "戴夫");
        assertTrue(texts(root).contains("我的粉丝"));
        // The follow-back control is found inside the row holding the fan's name, not anywhere on
        // the page.
        Screens.tap(CommunityHelpListTest.rowView(root, "戴夫", R.id.fans_item_right_ll));
        Screens.waitUntil(() -> follows().contains("10"));
        assertTrue(follows().contains("10"));
    }

    @Test
    public void forumAttentionShowsFollowedThenRecommendedForums() throws Exception {
        Screens.signIn("community");
        View root = open("CommunityBBSAttention", "7", "关注版块");
        // the pull-down refresh loads both groups
        Screens.find(root, ListViewLayout.class).onRefresh();
        assertTrue(waitForText(root, "推荐版块"));
        List<String> shown = texts(root);
        assertTrue(shown.indexOf("关注版块") < shown.indexOf("邻里互助"));
        assertTrue(shown.indexOf("邻里互助") < shown.indexOf("推荐版块"));
        // lastIndexOf is used because the forum can also appear in the followed group; only its
        // place among the recommended ones is checked.
        assertTrue(shown.indexOf("推荐版块") < shown.lastIndexOf("失物招领"));
    }

    @Test
    public void aForumFollowedOnItsPageShowsInTheFollowedForumsOfThatMemberOnly() throws Exception {
        signInBob();
        // Forum 12 is opened as member 8, and its header's right layout is the follow control.
        View forum = Screens.visible(Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("12")), ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(waitForText(forum, "本地新闻"));
        Screens.tap(forum.findViewById(R.id.module_title_content_right_layout));
        Screens.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        View root = open("CommunityBBSAttention", "8", "关注版块");
        Screens.find(root, ListViewLayout.class).onRefresh();
        assertTrue(waitForText(root, "推荐版块"));
        // Only texts before the "推荐版块" header belong to the followed group, so the recommended
        // ones do not count.
        List<String> followed = texts(root).subList(0, texts(root).indexOf("推荐版块"));
        assertTrue(followed.toString(), followed.contains("本地新闻"));
        assertFalse(followed.toString(), followed.contains("邻里互助"));
    }
}
