/*
 * Tests of the user centre tab, 我的, inside the main screen, run against one stub server seeded by
 * UserCenterScreens. That server also holds community members and follows for the header counts.
 * Each test builds a MainTabActivity, opens the tab through Screens.openTab, and waits for what
 * the server's answers fill in. The tests sign out after each run, so the menu test sees the
 * signed-out prompt.
 */
package com.zenbefen.android.factory.usercenter;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModGoldMallStyle1GoldDetailActivity;
import com.zenbefen.android.factory.ModUserCenterStyle19Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The user centre as the main screen's tab "我的": the member's name, coins and counts, the menu
 * boards of the server, the unread count, the daily check-in, and the sign-in prompt of a
 * signed-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the community's own members and follows: carol (31) follows dave (32), 33 and 34 and forum 21;
        // dave follows carol, and 33 follows him
        server = UserCenterScreens.startServer("/community/bbs_users",
                "[{\"user_id\": \"31\", \"user_name\": \"carol\", \"is_manager\": \"1\"}, {\"user_id\": \"32\", \"user_name\": \"dave\", \"is_manager\": \"1\"}]",
                "/community/bbs_cares", "[{\"uorf_id\": \"32\", \"care_type\": \"2\", \"user_id\": \"31\"}, {\"uorf_id\": \"33\", \"care_type\": \"2\", \"user_id\": \"31\"},"
                        + " {\"uorf_id\": \"34\", \"care_type\": \"2\", \"user_id\": \"31\"}, {\"uorf_id\": \"21\", \"care_type\": \"1\", \"user_id\": \"31\"},"
                        + " {\"uorf_id\": \"31\", \"care_type\": \"2\", \"user_id\": \"32\"}, {\"uorf_id\": \"32\", \"care_type\": \"2\", \"user_id\": \"33\"}]");
    }

    @AfterClass
    public static void stopServer() {
        UserCenterScreens.stopServer(server);
    }

    @After
    public void signOut() {
        UserCenterScreens.signOut();
    }

    @Test
    public void showsTheMemberWithCoinsAndUnreadMessages() throws Exception {
        Screens.signIn("usercenter");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModUserCenterStyle19Fragment fragment = Screens.openTab(activity, "我的", ModUserCenterStyle19Fragment.class);
        View page = fragment.getView();
        assertTrue(texts(page).toString(), waitForText(page, "Alice"));
        // 120 is the seeded member's coins, shown once the member's details arrive.
        assertTrue(texts(page).toString(), waitForText(page, "120"));
        // the bar's message count: 3 unread
        TextView unread = page.findViewById(com.zenbefen.android.factory.modusercenterstyle19.R.id.message_num);
        // The unread count arrives after the name, so it is waited for on its own.
        waitUntil(() -> "3".equals(unread.getText().toString()));
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        // the coins open the gold mall's gold detail
        Screens.tap(page.findViewById(com.zenbefen.android.factory.modusercenterstyle19.R.id.user19_jinbi_num));
        // A tap on the coins starts an activity, and the next one started must be the gold detail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ModGoldMallStyle1GoldDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theHeaderCountsTheMembersOwnFollowsAndFans() throws Exception {
        // carol follows 32, 33 and 34 (care_type 2), so she follows 3; forum 21 is care_type 1 and
        // not counted. Only 32 follows her, so she has 1 fan. dave follows only 31, and 31 and 33
        // follow him, giving "dave 1 2".
        assertEquals("carol 3 1", header("31", "carol", "carol 3 1"));
        assertEquals("dave 1 2", header("32", "dave", "dave 1 2"));
    }

    /** The member's name and the counts of people followed and of fans (a manager sees both) in 我的's header, once it shows what is awaited or the wait ends. */
    private static String header(String id, String name, String awaited) throws Exception {
        // Adds the member to the server's lists and signs them in, so the header reads that
        // member's community data.
        UserCenterScreens.signIn(server, id, name);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = Screens.openTab(activity, "我的", ModUserCenterStyle19Fragment.class).getView();
        TextView shown = page.findViewById(com.zenbefen.android.factory.modusercenterstyle19.R.id.login19_account);
        TextView care = page.findViewById(com.zenbefen.android.factory.modusercenterstyle19.R.id.trends_care_num);
        TextView fans = page.findViewById(com.zenbefen.android.factory.modusercenterstyle19.R.id.trends_fans_num);
        // the counts show the layout's 0 until the community's answer comes
        waitUntil(() -> awaited.equals(shown.getText() + " " + care.getText() + " " + fans.getText()) && fans.isShown());
        // Returns the texts even when the wait ended without a match, so the caller's assertEquals
        // shows what was shown.
        return shown.getText() + " " + care.getText() + " " + fans.getText();
    }

    @Test
    public void showsTheServersMenuBoardsAndOpensAnEntry() throws Exception {
        // No member is signed in, so the header shows 点击登录 beside the server's boards.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModUserCenterStyle19Fragment fragment = Screens.openTab(activity, "我的", ModUserCenterStyle19Fragment.class);
        View page = fragment.getView();
        assertTrue(texts(page).toString(), waitForText(page, "我的收藏"));
        List<String> shown = texts(page);
        assertTrue(shown.contains("消息通知"));
        assertTrue(shown.contains("个人信息"));
        assertTrue(shown.contains("修改昵称"));
        assertTrue(shown.contains("点击登录"));
        // the first board's four entries share its row evenly, each label in its own cell
        View cell = Screens.viewWithText(page, "我的收藏");
        // Climbs from the label to the cell with id mine_web_item1. It fails with an exception if
        // no ancestor has that id.
        while (cell.getId() != com.zenbefen.android.factory.modusercenterstyle19.R.id.mine_web_item1) {
            cell = (View) cell.getParent();
        }
        View row = (View) cell.getParent().getParent();
        View first = cell;
        // Widths stay 0 until layout, so the wait comes before the comparison.
        waitUntil(() -> first.getWidth() > 0);
        // A tolerance of 1 allows for rounding; a 1080-pixel row gives 270-pixel cells.
        assertEquals(row.getWidth() / 4, first.getWidth(), 1);

        UserCenterScreens.click(page, "我的评论");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The entry is checked through the started intent's class name, so the comments activity
        // itself is not launched here.
        assertEquals("com.zenbefen.android.factory.ModUserCenterStyle19MyCommentActivity", started.getComponent().getClassName());
    }

    @Test
    public void checkInIsKeptByTheServer() throws Exception {
        Screens.signIn("usercenter");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModUserCenterStyle19Fragment fragment = Screens.openTab(activity, "我的", ModUserCenterStyle19Fragment.class);
        View page = fragment.getView();
        assertTrue(texts(page).toString(), waitForText(page, "Alice"));
        // The menu click is sent to the fragment directly, not by tapping a view.
        fragment.onMenuClick(107, null);
        // Only the check-in's operations count: a news page's watch timer left running by an earlier
        // class may add its own to this server.
        waitUntil(() -> signs().size() > 0);
        assertEquals(1, signs().size());
    }

    /**
     * Collects only operations whose "operation" is "sign". It returns an empty list while the
     * server has no credit_operations list yet.
     */
    private static List<Object> signs() {
        List<Object> signs = new ArrayList<>();
        if (server.data("/userInfo/credit_operations") instanceof List) {
            for (Object kept : (List<?>) server.data("/userInfo/credit_operations")) {
                if ("sign".equals(String.valueOf(((Map<?, ?>) kept).get("operation")))) signs.add(kept);
            }
        }
        return signs;
    }
}
