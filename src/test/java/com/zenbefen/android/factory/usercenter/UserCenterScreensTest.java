/*
 * Tests that open each user centre screen against a stub server and check what it shows or writes
 * back. One server, seeded by UserCenterScreens, is shared by the class and signed out after every
 * test. The tests that need other parts' data start a second server on the start seed. They point
 * Screens at it and always point Screens back at the shared server in a finally block. Several
 * tests sign in two members in turn to show that each list holds only the signed-in member's rows
 * and nothing once signed out.
 */
package com.zenbefen.android.factory.usercenter;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UserLoginCancleUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.start.StartApp;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The user centre's screens, each opened the way its menu entry opens it (Go2Util,
 * "usercenter/<Name>"), showing what the server was seeded with, or writing to it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    /**
     * Started once for the class and read by tests that inspect what the screens wrote to it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // No own data is added; the server runs on the usercenter seed with "alice" as the member
        // to sign in.
        server = UserCenterScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        UserCenterScreens.stopServer(server);
    }

    @After
    public void signOut() {
        // Runs after every test, so each test starts signed out even if it failed partway.
        UserCenterScreens.signOut();
    }

    /**
     * The decor view covers the whole window, so texts and lookups also reach the title bar and
     * any tabs.
     */
    private static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** On the start seed, where a news page keeps the comments and replies written there that 我的评论 lists. */
    @Test
    public void myCommentsAreTheMembersOwnAndTheRepliesToThemAndNoneSignedOut() throws Exception {
        // This server is separate from the class's server, so comments and replies written here
        // never reach the other tests. It is stopped in the finally block.
        StubServer start = StubServer.start(StartApp.seed(new File("stubs/server/seed")), 0);
        try {
            // All Screens calls now go to this server until the finally block switches back.
            Screens.use(start);
            // carol (31) writes a comment on news 805. Tapping the comment bar opens the comment
            // screen, which openStarted picks up from the news page.
            UserCenterScreens.signIn(start, "31", "carol");
            Activity news = newsPage();
            Screens.tap(news.findViewById(com.zenbefen.android.app4x.R.id.comment_create_layout));
            write(Screens.openStarted(news), "桥修好了");
            // dave (32) opens the same news page's comment list and replies to carol's comment
            // there.
            UserCenterScreens.signIn(start, "32", "dave");
            Activity again = newsPage();
            Screens.tap(again.findViewById(com.zenbefen.android.app4x.R.id.rl_style1));
            Activity comments = Screens.openStarted(again);
            assertTrue(texts(content(comments)).toString(), waitForText(content(comments), "桥修好了"));
            // The "回复" label itself may not be clickable, so click taps its nearest ancestor with
            // a listener.
            UserCenterScreens.click(content(comments), "回复");
            write(Screens.openStarted(comments), "确实好走多了");

            // The same id and name again, so signIn adds no second carol.
            UserCenterScreens.signIn(start, "31", "carol");
            View hers = content(Screens.open("usercenter", "ModUserCenterStyle19MyComment", null, null));
            assertTrue(texts(hers).toString(), waitForText(hers, "桥修好了"));
            // dave's reply is not in carol's own comments; it shows only under 收到的评论, quoting her
            // comment as "carol：桥修好了" with a full-width colon.
            assertFalse(texts(hers).contains("确实好走多了"));
            UserCenterScreens.click(hers, "收到的评论");
            assertTrue(texts(hers).toString(), waitForText(hers, "确实好走多了"));
            assertTrue(texts(hers).contains("carol：桥修好了"));

            // dave's list holds his reply and not carol's comment, so each list is filtered by who
            // wrote the comment.
            UserCenterScreens.signIn(start, "32", "dave");
            View his = content(Screens.open("usercenter", "ModUserCenterStyle19MyComment", null, null));
            assertTrue(texts(his).toString(), waitForText(his, "确实好走多了"));
            assertFalse(texts(his).contains("桥修好了"));

            // Signed out, both tabs are empty. The count reaches 2 only after 收到的评论 has loaded its
            // own 暂无数据 next to the first tab's.
            UserCenterScreens.signOut();
            View none = content(Screens.open("usercenter", "ModUserCenterStyle19MyComment", null, null));
            UserCenterScreens.click(none, "收到的评论");
            waitUntil(() -> texts(none).stream().filter("暂无数据"::equals).count() == 2);
            // Repeated after the wait so the failure message lists what was shown if the wait
            // ended without two.
            assertEquals(texts(none).toString(), 2, texts(none).stream().filter("暂无数据"::equals).count());
            assertFalse(texts(none).toString(), texts(none).contains("桥修好了") || texts(none).contains("确实好走多了"));
        } finally {
            start.stop();
            // Restores the class's server even when an assertion above failed, so later tests do
            // not talk to a stopped server.
            Screens.use(server);
        }
    }

    /** News 805 as a news row opens it, once its bottom bar shows. */
    private static Activity newsPage() throws Exception {
        // The id travels in the extras map as news 805. The wait for the bottom bar ensures the
        // comment bar and comment list entries can be tapped.
        Activity page = Screens.open(NewsDetailStyle11Activity.class, "detail", "NewsDetailStyle11", Collections.singletonMap("id", "805"), null);
        waitUntil(() -> page.findViewById(com.zenbefen.android.app4x.R.id.detail_bottom_layout).isShown());
        return page;
    }

    /** Sends the text from the comment screen. */
    private static void write(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(com.zenbefen.android.app4x.R.id.comment_edit_input)).setText(text);
        // The submit button is clicked directly, since the text is already set in the input.
        screen.findViewById(com.zenbefen.android.app4x.R.id.comment_submit_to).performClick();
        // The comment screen finishes once the server has taken the comment, so the next step sees
        // it stored.
        waitUntil(screen::isFinishing);
    }

    @Test
    public void myCommentsStyle2ListsTheMembersComments() throws Exception {
        // Signs in the seed member "alice".
        Screens.signIn("usercenter");
        View page = content(Screens.open("usercenter", "ModUserCenterStyle19MyCommentStyle2", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "老街的石板路保留得真好"));
        assertTrue(texts(page).contains("我的评论"));
    }

    /** On the start seed, where the spot part keeps the reminders that 我的提醒 lists. */
    @Test
    public void aReminderSetOnALiveIsListedInTheMembersRemindersAndCancelledThere() throws Exception {
        // A second server on the start seed, which holds the live 102 that the reminder is set on.
        StubServer start = StubServer.start(StartApp.seed(new File("stubs/server/seed")), 0);
        try {
            Screens.use(start);
            UserCenterScreens.signIn(start, "31", "carol");
            // Before carol sets it, the live shows no reminder; remindOnLive also stores the
            // opened page in live for the tap below.
            assertEquals("提醒我", remindOnLive());
            Screens.tap(live.findViewById(com.zenbefen.android.app4x.R.id.spot11_detail_remind_action));
            // The button's text switches to 已预约 once the server holds the reminder.
            waitUntil(() -> "已预约".equals(remind(live)));
            View hers = content(Screens.open("usercenter", "ModUserCenterStyle19MyRemind", null, null));
            assertTrue(texts(hers).toString(), waitForText(hers, "春季马拉松赛事预告"));

            // dave has no reminders, so his list shows only 暂无数据.
            UserCenterScreens.signIn(start, "32", "dave");
            View his = content(Screens.open("usercenter", "ModUserCenterStyle19MyRemind", null, null));
            assertTrue(texts(his).toString(), waitForText(his, "暂无数据"));
            assertFalse(texts(his).contains("春季马拉松赛事预告"));

            UserCenterScreens.signIn(start, "31", "carol");
            View again = content(Screens.open("usercenter", "ModUserCenterStyle19MyRemind", null, null));
            assertTrue(texts(again).toString(), waitForText(again, "春季马拉松赛事预告"));
            // Cancelling from carol's list removes the row and the reminder on the server.
            Screens.tap(again.findViewById(R.id.tv_my_remind_order));
            waitUntil(() -> !texts(again).contains("春季马拉松赛事预告"));
            assertFalse(texts(again).contains("春季马拉松赛事预告"));
            // A fresh live page reads the server again, so 提醒我 shows that the cancel reached the
            // server and not only the list.
            assertEquals("提醒我", remindOnLive());
        } finally {
            start.stop();
            Screens.use(server);
        }
    }

    /**
     * Set by remindOnLive and read by the lambdas in the reminder test; JUnit creates a fresh
     * instance per test, so it never carries a page from one test to another.
     */
    private Activity live;

    /** Opens the coming live 102 as its row does and answers its remind button's text once it shows. */
    private String remindOnLive() throws Exception {
        live = Screens.open("spot", "ModSpotStyle11LiveDetail", null, Screens.bundle("id", "102"));
        // The button's text is empty until the live's details arrive, so the wait keeps
        // remindOnLive from answering "".
        waitUntil(() -> remind(live).length() > 0);
        return remind(live);
    }

    private static String remind(Activity live) {
        // Throws if the live page has no remind button, failing the test there.
        return ((android.widget.TextView) live.findViewById(com.zenbefen.android.app4x.R.id.spot11_detail_remind_action)).getText().toString();
    }

    @Test
    public void noticesListTheReceivedCommentsAndPraise() throws Exception {
        Screens.signIn("usercenter");
        View page = content(Screens.open("usercenter", "ModUserCenterStyle19MyNotice", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "我也去逛过"));
    }

    @Test
    public void dynamicsShowTheMemberAndTheirTrends() throws Exception {
        Screens.signIn("usercenter");
        View page = content(Screens.open("usercenter", "ModUserCenterStyle19MyDynamics", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "Alice"));
        assertTrue(texts(page).toString(), Screens.waitForTextContaining(page, "今天去看了新开的地铁站"));
    }

    @Test
    public void appointmentsScreenOpensWithItsTitleOnALightGround() throws Exception {
        // Opened without signing in; the title alone shows the screen was built.
        View page = content(Screens.open("usercenter", "ModUserCenterStyle19MyAppointment", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "我的预约"));
        // the rows' grey dates stand on the window's ground: it must be light
        int ground = ((GradientDrawable) page.getBackground()).getColor().getDefaultColor();
        // Each channel must be above 0xe0 (224). For example, 0xfff5f5f5 passes, while 0xffcccccc
        // fails on red. The message shows the colour in hex.
        assertTrue(Integer.toHexString(ground), Color.red(ground) > 0xe0 && Color.green(ground) > 0xe0 && Color.blue(ground) > 0xe0);
    }

    @Test
    public void favouritesListTheColumnsAndTheFavouritesOfTheFirst() throws Exception {
        Screens.signIn("usercenter");
        // attrs is parsed into a map, and the raw string is kept in before so the finally block
        // can put it back unchanged.
        Map<String, String> attrs = ConfigureUtils.toMap(ConfigureUtils.config_map.get("attrs"));
        String before = ConfigureUtils.config_map.get("attrs");
        attrs.put("cloudCollection", "1");
        // With cloudCollection set to "1", the favourites screen reads from the server's cloud
        // collection, whose rows and deletions the asserts below check.
        ConfigureUtils.config_map.put("attrs", new org.json.JSONObject(attrs).toString());
        try {
            View page = content(Screens.open("usercenter", "ModUserCenterStyle19Favorite", null, null));
            assertTrue(texts(page).toString(), waitForText(page, "城市地铁新线今日开通"));
            List<String> shown = texts(page);
            assertTrue(shown.contains("新闻"));
            assertTrue(shown.contains("视频"));
            assertTrue(shown.contains("老街改造完成迎客"));
            // the video column's favourite is on the other tab; program orders never show
            assertTrue(!shown.contains("江边夜景航拍"));
            assertTrue(!shown.contains("节目预约不在收藏里"));
            // 编辑, 全选 and 删除 take the news column's favourites off the server
            UserCenterScreens.click(page, "编辑");
            UserCenterScreens.click(page, "全选");
            UserCenterScreens.click(page, "删除");
            // Deleting all of the news column's favourites leaves two rows on the server. The wait
            // also needs the row gone from the list, so the server and screen are both settled
            // before checking.
            waitUntil(() -> ((List<?>) server.data("/cloudCollection/favorite_show")).size() == 2 && !texts(page).contains("老街改造完成迎客"));
            List<?> left = (List<?>) server.data("/cloudCollection/favorite_show");
            // The two remaining rows must be 503 and 504, in that order.
            assertEquals("503", String.valueOf(((Map<?, ?>) left.get(0)).get("id")));
            assertEquals("504", String.valueOf(((Map<?, ?>) left.get(1)).get("id")));
            // and the list shows neither
            shown = texts(page);
            assertFalse(shown.toString(), shown.contains("城市地铁新线今日开通") || shown.contains("老街改造完成迎客"));
        } finally {
            // Runs even on failure, so other tests keep the configured attrs.
            ConfigureUtils.config_map.put("attrs", before);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updatingTheNickNameIsKeptByTheServer() throws Exception {
        Screens.signIn("usercenter");
        Activity activity = Screens.open("usercenter", "ModUserCenterStyle19UpdateInfo", null, null);
        View page = content(activity);
        // "alice" is the member name, shown beside the editable nick name, which starts as
        // "Alice".
        assertTrue(texts(page).toString(), waitForText(page, "alice"));
        EditText nick = activity.findViewById(R.id.update_info_nick_name);
        assertEquals("Alice", nick.getText().toString());
        nick.setText("小艾");
        // Saving finishes the screen once the server has answered. The new nick is then both in
        // the server's first member and in Variable.SETTING_USER_NAME.
        UserCenterScreens.click(page, "保存");
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Map<?, ?> member = (Map<?, ?>) ((List<?>) server.data("/userInfo/m_member")).get(0);
        assertEquals("小艾", member.get("nick_name"));
        assertEquals("小艾", Variable.SETTING_USER_NAME);
        // put the seeded name back for the other tests
        ((Map<Object, Object>) member).put("nick_name", "Alice");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void personalInfoAndCommentsAreTheSignedInMembersOwnAndNobodysSignedOut() throws Exception {
        // bob (8) is added to both lists directly. The comment copied from the first seeded
        // comment is given id 702 and user 8, so the server holds one comment for each member.
        Map<String, Object> bob = new HashMap<>(Map.of("id", "8", "member_id", "8", "member_name", "bob", "nick_name", "Bob", "access_token", "tok-bob", "avatar", ""));
        ((List<Object>) server.data("/member/login")).add(bob);
        ((List<Object>) server.data("/userInfo/m_member")).add(new HashMap<>(bob));
        Map<String, Object> comment = new HashMap<>(((List<Map<String, Object>>) server.data("/userInfo/my_comment")).get(0));
        comment.put("id", "702");
        comment.put("user_id", "8");
        comment.put("content", "桥上的灯很好看");
        ((List<Object>) server.data("/userInfo/my_comment")).add(comment);
        // Logs in as bob without the helper's sign-out; the @After of the previous test has
        // already signed out.
        SignInService.memberName = "bob";
        assertEquals(Boolean.TRUE, Screens.login("usercenter"));
        View info = content(Screens.open("usercenter", "ModUserCenterStyle19UpdateInfo", null, null));
        // bob's own info shows his member name and not alice's, and his comments list only his
        // 702.
        assertTrue(texts(info).toString(), waitForText(info, "bob"));
        assertFalse(texts(info).contains("alice"));
        View comments = content(Screens.open("usercenter", "ModUserCenterStyle19MyCommentStyle2", null, null));
        assertTrue(texts(comments).toString(), waitForText(comments, "桥上的灯很好看"));
        assertFalse(texts(comments).contains("老街的石板路保留得真好"));
        // another member's page (a praise row opens it) is his
        View hers = content(Screens.open("usercenter", "ModUserCenterStyle19MyDynamics", null, Screens.bundle("user_id", "7")));
        assertTrue(texts(hers).toString(), waitForText(hers, "Alice"));
        assertFalse(texts(hers).contains("Bob"));

        UserCenterScreens.signOut();
        View out = content(Screens.open("usercenter", "ModUserCenterStyle19UpdateInfo", null, null));
        // The condition never holds, so the wait runs its full length, giving the signed-out
        // screen all of it to load before checking for absences.
        waitUntil(() -> false);
        assertFalse(texts(out).toString(), texts(out).contains("alice") || texts(out).contains("bob"));
    }

    @Test
    public void mandatoryBindingSignsTheMemberOutAndCloses() throws Exception {
        Screens.signIn("usercenter");
        Activity activity = Screens.open("usercenter", "MobileMandatoryNoReplacement", null, null);
        View page = content(activity);
        // Checked without waiting, so the binding text must be there as soon as the screen opens.
        assertTrue(texts(page).toString(), texts(page).contains("绑定手机号"));
        // the sign-in that follows is left unanswered (the user closes it)
        SignInService.memberName = null;
        UserCenterScreens.click(page, "去绑定");
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // An empty token shows that bob, or here alice, was signed out before the sign-in screen
        // opened.
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void cancellingTheAccountSendsTheMembersTokenAfterBothConfirmations() throws Exception {
        Screens.signIn("usercenter");
        // A plain activity only hosts the two dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the lambda can set the flag that the wait reads.
        final boolean[] done = new boolean[1];
        UserLoginCancleUtil.loginCancle(activity, null, () -> done[0] = true);
        // The first dialog's 确定 opens a second dialog, which becomes the latest one and must ask
        // 是否注销?.
        UserCenterScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否注销?"));
        UserCenterScreens.click(confirm.getWindow().getDecorView(), "注销");
        waitUntil(() -> done[0]);
        assertTrue(done[0]);
        List<?> kept = (List<?>) server.data("/userInfo/logouts");
        assertEquals(1, kept.size());
        // The server must receive exactly one cancellation, carrying alice's token, and the
        // callback must run after it.
        assertEquals("tok-alice", String.valueOf(((Map<?, ?>) kept.get(0)).get("token")));
    }

    @Test
    public void personalMessagesListTheRepliesAndATapMarksOneRead() throws Exception {
        Screens.signIn("usercenter");
        View page = content(Screens.open("usercenter", "UserCenterMessageStyle2Personal", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "谢谢你的分享"));
        assertTrue(texts(page).contains("Bob"));
        assertTrue(texts(page).contains("原文:城市地铁新线今日开通"));
        // Tapping the reply's row marks it read on the server. read_notices may not exist until
        // then, hence the instanceof check in the wait.
        UserCenterScreens.click(page, "谢谢你的分享");
        waitUntil(() -> server.data("/userInfo/read_notices") instanceof List
                && !((List<?>) server.data("/userInfo/read_notices")).isEmpty());
        List<?> read = (List<?>) server.data("/userInfo/read_notices");
        // The last entry is checked, so entries already there do not matter.
        assertEquals("m901", String.valueOf(((Map<?, ?>) read.get(read.size() - 1)).get("id")));
    }

    @Test
    public void topicsListTheMembersTopics() throws Exception {
        Screens.signIn("usercenter");
        View page = content(Screens.open("usercenter", "ModUserCenterStyle19MyTopic", null, null));
        assertTrue(texts(page).toString(), waitForText(page, "说说你家附近的新地铁站"));
        assertTrue(texts(page).contains("城市话题"));
        // The row shows the topic's forum and participant count as well as its title.
        assertTrue(texts(page).contains("已有8人参与"));
    }
}
