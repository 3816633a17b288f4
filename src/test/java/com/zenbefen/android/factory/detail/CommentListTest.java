/*
 * Tests the news comment list against a fresh stub server for each test, so praises, reports and
 * posted comments from one test never reach another. openList opens the list the way the detail
 * page does: it calls Go2Util.goToComment from a bare activity, takes the intent that call
 * started, loads that activity class by name, builds it with the intent, and waits until the
 * adapter holds at least three items. The tests then tap praise, report and reply on a row and
 * read the server's recorded data to confirm each request arrived. Where an action needs a member,
 * they sign in through Screens or the stub sign-in service.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The comment list of a news, opened the way the detail page opens it (Go2Util.goToComment): it
 * lists the comments that the server holds for that news, from the detail module's comment_url,
 * a row's replies, praise, report and reply (shown at once in the open list, and counted with the
 * comment's replies, behind 查看更多回复, when it opens again), and a comment written
 * on the news page is kept by the server and listed there. Each test has its own server on the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer("detail");
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        Screens.stopServer(server);
    }

    /** The comment list of news 801, once it shows its three comments. */
    static Activity openList() throws Exception {
        // A plain activity serves only as the starting context; the next intent it starts is the
        // list.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = Screens.bundle("content_id", "801", "mod_uniqueid", "news", "moduleSignForApi", "detail");
        Go2Util.goToComment(from, "detail", false, bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        // The class is loaded by the name in the intent, so the test follows whichever activity
        // goToComment chose; building it with that intent hands over the bundle's content_id and
        // module keys.
        final Activity activity = Robolectric.buildActivity(Go2Util.class.getClassLoader()
                .loadClass(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        final com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.comment_list);
        assertNotNull(list);
        // Three items are the hot comment and the news's two comments; the wait ends as soon as
        // three have loaded.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getAdapterItemCount() >= 3);
        return activity;
    }

    @Test
    public void listsTheCommentsOfTheNews() throws Exception {
        final com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = openList().findViewById(R.id.comment_list);
        // first the hot comment, then the two comments of news 801 (not the one of set 601)
        assertEquals(3, list.getAdapter().getAdapterItemCount());
        assertEquals("Less traffic on the old road.", ((com.zenbefen.android.factory.bean.CommentBean) list.getAdapter().getItems().get(0)).getContent());
        assertEquals("Finally open!", ((com.zenbefen.android.factory.bean.CommentBean) list.getAdapter().getItems().get(1)).getContent());
    }

    @Test
    public void aCommentRowShowsItsRepliesAndPraisesRepliesAndReports() throws Exception {
        Activity activity = openList();
        View decor = activity.getWindow().getDecorView();
        assertTrue(Screens.texts(decor).toString(), Screens.waitForText(decor, "Lin:Agreed."));
        // The raw create-time value must not appear as text in the row.
        assertFalse(Screens.texts(decor).contains("1765700100"));
        View row = Screens.viewWithText(decor, "Finally open!");
        // The same walk as rowOf in the tab test, so the buttons below are searched in this
        // comment's row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The praise count starts at 4 and the tap makes it 5; the recorded praise request carries
        // this comment's id.
        Screens.tap(Screens.viewWithText(row, "赞 4"));
        assertTrue(Screens.waitForText(decor, "赞 5"));
        assertTrue(String.valueOf(server.data("/detail/comment_praises")).contains("id=c1"));
        Screens.tap(Screens.viewWithText(row, "举报"));
        // Picks the first reason in the report dialog, which the server records as reason_id=1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The report is sent without blocking the test, so the test waits for the record before
        // reading it.
        Screens.waitUntil(() -> server.data("/detail/comment_reports") != null);
        assertTrue(String.valueOf(server.data("/detail/comment_reports")).contains("reason_id=1"));
        // Only the reply needs a member; praise and report above ran signed out.
        Screens.signIn("detail");
        Screens.tap(Screens.viewWithText(row, "回复"));
        Activity reply = Screens.openStarted(activity);
        // The reply editor shows comment_create_hint2 as its hint, which tells it apart from a new
        // top-level comment.
        assertEquals(reply.getString(R.string.comment_create_hint2), ((EditText) reply.findViewById(R.id.comment_edit_input)).getHint().toString());
        // the reply is kept under its comment and listed among the comment's replies in the open list
        ((EditText) reply.findViewById(R.id.comment_edit_input)).setText("Me too");
        reply.findViewById(R.id.comment_submit_to).performClick();
        // The editor finishing shows that the reply was sent and accepted.
        Screens.waitUntil(reply::isFinishing);
        assertTrue(Screens.texts(decor).toString(), Screens.waitForText(decor, "Alice:Me too"));
        // it is counted with the comment's replies: the list opened again shows it first, and the others behind 查看更多回复
        View again = openList().getWindow().getDecorView();
        assertTrue(Screens.texts(again).toString(), Screens.waitForText(again, "Alice:Me too"));
        assertFalse(Screens.texts(again).contains("Lin:Agreed."));
        Screens.tap(Screens.viewWithText(again, "查看更多回复"));
        assertTrue(Screens.texts(again).toString(), Screens.waitForText(again, "Mei:Me too."));
        assertTrue(Screens.texts(again).contains("Lin:Agreed."));
        assertFalse(Screens.texts(again).contains("查看更多回复"));
    }

    @Test
    public void aCommentWrittenOnTheNewsPageIsKeptAndListed() throws Exception {
        NewsDetailStyle11Activity detail = Screens.open(NewsDetailStyle11Activity.class, "detail", "NewsDetailStyle11", Collections.singletonMap("id", "805"), null);
        Screens.waitUntil(() -> detail.findViewById(R.id.detail_bottom_layout).isShown());
        // The comment field of the bottom bar opens the writing screen.
        Screens.tap(detail.findViewById(R.id.comment_create_layout));
        Activity write = Screens.openStarted(detail);
        ((EditText) write.findViewById(R.id.comment_edit_input)).setText("See you on the bridge");
        // signed out, the server keeps nothing and the screen asks for a sign-in; alice signs in and sends again
        SignInService.memberName = "alice";
        // This first send goes out signed out; memberName tells the stub sign-in service which
        // member to sign in when the screen asks.
        write.findViewById(R.id.comment_submit_to).performClick();
        // The token is only set by the sign-in that the refused send led to, and the next line
        // checks that nothing was kept before it.
        Screens.waitUntil(() -> "tok-alice".equals(Variable.SETTING_USER_TOKEN));
        assertFalse(String.valueOf(server.data("/detail/comment_url")).contains("See you on the bridge"));
        write.findViewById(R.id.comment_submit_to).performClick();
        Screens.waitUntil(write::isFinishing);
        // rl_style1 is the comment-count slot, which DetailBottomBarTest shows reaching
        // goCommentList, so it opens the comment list.
        Screens.tap(detail.findViewById(R.id.rl_style1));
        Activity list = Screens.openStarted(detail);
        assertTrue(Screens.waitForText(list.getWindow().getDecorView(), "See you on the bridge"));
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("Alice"));
        // This class has no @After sign-out, so the test signs out itself.
        Screens.signOut();
    }
}
