/*
 * Exercises friend requests, friend validation, the friend list and unfriending through the
 * community screens against the server inherited from CommunityManageScreens, then reads back both
 * the screens and that server's data. Tests that change members call CommunityMineTest.signInBob
 * and reopen screens, so every check after a switch comes from a fresh load. One test replaces the
 * shared static server with its own to get a custom request list, and restores the class server in
 * a finally block. The others alter the class server's data, which requests() reads directly. A
 * wait whose condition never comes true only lets pending loads finish.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.ModCommunityStyle1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1MineFragment;
import com.zenbefen.android.factory.ModCommunityStyle1NewsFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Friends: the friend requests a member got (one accepted there the asker's friend, one deleted), asking a member to be a friend (the request the
 * server keeps, which shows among his requests only), unfriending one on his page (whose friend button shows with attrs/showChat 1),
 * which his page, the member's friends (whose row opens the chat with that friend) and mine's
 * friend count then show; another member has none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFriendTest extends CommunityManageScreens {

    @Test
    public void friendRequests_showWhoAskedWithTheirWordsAndState() throws Exception {
        // The seed holds two requests to the signed-in member, one pending and one accepted, each
        // shown with its words and its state text.
        Activity screen = Screens.open("community", "CommunityApplyFriend", null, new Bundle());
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "我是老王，加个好友"));
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("老王") && texts.contains("待验证"));
        assertTrue(texts.toString(), texts.contains("小李") && texts.contains("已通过"));
    }

    @Test
    public void aRequestAcceptedFromTheNoticesShowsAccepted_oneDeletedLeaves_andTheAskerHasHerAsFriend() throws Exception {
        // Kept so the finally block can put the shared server back.
        StubServer classServer = server;
        // A server whose request list holds two pending requests to member 7, so accepting and
        // deleting each get a row of their own.
        server = Screens.startServer("community", Screens.alice(), "/community/bbs_applyList", "{\"error_code\": \"0\", \"result\": ["
                + "{\"user_id\": \"8\", \"user_name\": \"鲍勃\", \"apply_id\": \"31\", \"status\": \"0\", \"status_text\": \"待验证\", \"text\": \"我是鲍勃，周末打球\", \"to_id\": \"7\"},"
                + "{\"user_id\": \"31\", \"user_name\": \"周五\", \"apply_id\": \"32\", \"status\": \"0\", \"status_text\": \"待验证\", \"text\": \"我是周五\", \"to_id\": \"7\"}]}");
        Screens.use(server);
        try {
            // Reaches the requests the way a member would: the community tab, its message button,
            // then the notices entry.
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.tap(Screens.openTab(main, "社区", ModCommunityStyle1Fragment.class).getView().findViewById(R.id.community_msg_btn));
            View notices = Screens.visible(main, ModCommunityStyle1NewsFragment.class).getView();
            assertTrue(Screens.waitForText(notices, "好友申请"));
            CommunityHelpListTest.tapText(notices, "好友申请");
            Activity screen = Screens.openStarted(main);
            assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "我是周五"));
            // Accepting turns that row's state into the accepted text.
            Screens.tap(Screens.viewWithText(chatRow(Screens.viewWithText(root(screen), "鲍勃")), "通过"));
            assertTrue(Screens.waitForText(root(screen), "已通过"));
            Screens.tap(Screens.viewWithText(chatRow(Screens.viewWithText(root(screen), "周五")), "删除"));
            // Deleting removes the row outright rather than changing its state.
            Screens.waitUntil(() -> !Screens.texts(root(screen)).contains("周五"));
            // Exactly name, words and state remain: the accept and delete buttons are gone from an
            // accepted row.
            assertEquals(List.of("鲍勃", "我是鲍勃，周末打球", "已通过"), Screens.texts(chatRow(Screens.viewWithText(root(screen), "鲍勃"))));
            assertFalse(Screens.texts(root(screen)).contains("周五"));
            // the server keeps both: her requests read back the same, and the asker has her as his friend
            Activity again = Screens.open("community", "CommunityApplyFriend", null, new Bundle());
            assertTrue(Screens.waitForText(root(again), "已通过"));
            assertFalse(Screens.texts(root(again)).toString(), Screens.texts(root(again)).contains("周五"));
            CommunityMineTest.signInBob();
            // The asker's friend list, loaded as the second member, now holds the member who
            // accepted.
            assertTrue(Screens.waitForText(root(Screens.open("community", "CommunityMyFriends", null, new Bundle())), "Alice"));
        } finally {
            Screens.stopServer(server);
            // Restored in finally, so a failure here still leaves later tests on the class server.
            server = classServer;
            Screens.use(server);
        }
    }

    @Test
    public void friendValidation_sendsTheRequestWithItsWords() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", "9");
        Activity screen = Screens.open("community", "CommunityFriendValidate", null, bundle);
        EditText words = screen.findViewById(R.id.community_msg);
        // The words start as a greeting that names the signed-in member.
        assertEquals("我是Alice", words.getText().toString());
        words.setText("我是Alice，周末一起爬山");
        Screens.tap(Screens.viewWithText(root(screen), "发送"));
        // The seed holds two requests, so a size of 3 means exactly one was sent. The screen
        // closes once the send succeeds.
        Screens.waitUntil(() -> requests().size() == 3 && screen.isFinishing());
        // The new request sits first in the server's list.
        Map<?, ?> request = (Map<?, ?>) requests().get(0);
        assertEquals("9", request.get("to_id"));
        // The sender is the signed-in member, id 7.
        assertEquals("7", request.get("user_id"));
        assertEquals("我是Alice，周末一起爬山", request.get("text"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRequestSentShowsInTheFriendRequestsOfWhomItAsksOnly() throws Exception {
        // Screens.bundle builds a one-key bundle holding the id of the member asked.
        Activity ask = Screens.open("community", "CommunityFriendValidate", null, Screens.bundle("user_id", "8"));
        ((EditText) ask.findViewById(R.id.community_msg)).setText("我是Alice，一起吃饭");
        Screens.tap(Screens.viewWithText(root(ask), "发送"));
        Screens.waitUntil(ask::isFinishing);
        // Switches to the member asked, whose request list is then loaded fresh.
        CommunityMineTest.signInBob();
        Activity screen = Screens.open("community", "CommunityApplyFriend", null, new Bundle());
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "我是Alice，一起吃饭"));
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("Alice") && texts.contains("待验证"));
        // The seeded request to the first member does not leak into this member's list.
        assertFalse(texts.toString(), texts.contains("我是老王，加个好友"));
    }

    /** The friend requests that the server keeps. */
    private static List<?> requests() {
        // The very list the server answers from, so requests sent by a screen show up in it.
        return (List<?>) ((Map<?, ?>) server.data("/community/bbs_applyList")).get("result");
    }

    @Test
    public void friendValidation_withNoWordsSendsNothing() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", "12");
        Activity screen = Screens.open("community", "CommunityFriendValidate", null, bundle);
        // The clear button empties the words.
        Screens.tap(screen.findViewById(R.id.community_clean));
        assertEquals("", ((EditText) screen.findViewById(R.id.community_msg)).getText().toString());
        int before = requests().size();
        Screens.tap(Screens.viewWithText(root(screen), "发送"));
        // A full wait, so a late send would have time to reach the server.
        Screens.waitUntil(() -> false);
        assertEquals(before, requests().size());
        // With no words the screen stays open.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void myFriends_listsTheFriends_aRowOpensTheChat_andUnfriendingOneTakesHimOff() throws Exception {
        Activity screen = Screens.open("community", "CommunityMyFriends", null, new Bundle());
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "老王"));
        assertTrue(Screens.texts(root(screen)).contains("小李"));
        Screens.tap(chatRow(Screens.viewWithText(root(screen), "小李")));
        // The row starts the chat screen with the friend's id and nickname under the "extra"
        // bundle.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("12", chat.getBundleExtra("extra").getString("user_id"));
        assertEquals("小李", chat.getBundleExtra("extra").getString("nickname"));

        Activity home = Screens.open("community", "CommunityHomePage", null, Screens.bundle("user_id", "9"));
        // Member 9 starts as a friend, and the page's friend button shows that.
        assertTrue(Screens.waitForText(root(home), "已加好友"));
        CommunityHelpListTest.tapText(root(home), "已加好友");
        // Unfriending answers with a toast. Waiting for any toast avoids reading one too early.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("解除好友成功", ShadowToast.getTextOfLatestToast());
        // his page, the friends and mine read the friend list that the server keeps: 小李 alone
        Activity his = Screens.open("community", "CommunityHomePage", null, Screens.bundle("user_id", "9"));
        // Waits for the friend label, which should not come back, so the page has loaded the
        // server's answer before the button text is read.
        Screens.waitUntil(() -> Screens.texts(root(his)).contains("已加好友"));
        assertEquals("加好友", ((TextView) his.findViewById(R.id.homepage_bottom_friend)).getText().toString());
        Activity again = Screens.open("community", "CommunityMyFriends", null, new Bundle());
        assertTrue(Screens.waitForText(root(again), "小李"));
        assertFalse(Screens.texts(root(again)).contains("老王"));
        FragmentActivity mine = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        TextView friends = Screens.visible(mine, ModCommunityStyle1MineFragment.class).getView().findViewById(R.id.mine_header_friendnum);
        // Mine's friend count is loaded from the server and arrives after the fragment shows.
        Screens.waitUntil(() -> "1".equals(friends.getText().toString()));
        assertEquals("1", friends.getText().toString());

        // The second member has no friends: member 12's page offers the friend button, the friend
        // list is empty and the count is 0.
        CommunityMineTest.signInBob();
        Activity bobs = Screens.open("community", "CommunityHomePage", null, Screens.bundle("user_id", "12"));
        Screens.waitUntil(() -> Screens.texts(root(bobs)).contains("加好友"));
        assertEquals("加好友", ((TextView) bobs.findViewById(R.id.homepage_bottom_friend)).getText().toString());
        assertTrue(Screens.waitForText(root(Screens.open("community", "CommunityMyFriends", null, new Bundle())), "暂无数据"));
        FragmentActivity hisMine = Screens.open("community", "ModCommunityStyle1Mine", null, null);
        TextView none = Screens.visible(hisMine, ModCommunityStyle1MineFragment.class).getView().findViewById(R.id.mine_header_friendnum);
        Screens.waitUntil(() -> "0".equals(none.getText().toString()));
        assertEquals("0", none.getText().toString());
    }
}
