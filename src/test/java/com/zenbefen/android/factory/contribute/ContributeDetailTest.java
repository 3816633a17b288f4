/*
 * Checks the contribution detail screen against a stub server started once for the class. The
 * detail opens as a list item opens it: the id goes in the parameter map and there are no extras.
 * Read-only tests use the shared seed. Tests that need other data start their own stub with a
 * member and overridden answers, switch Screens to it, and in finally stop it and switch back so
 * later tests see the seed again. Tests that write a comment go through the write screen the
 * detail starts, and wait for it to finish before reading the list.
 */
package com.zenbefen.android.factory.contribute;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.ModContributeStyle11Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.fragment.ModContributeStyle11AllFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.stub.login.SignInService;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * A contribution's detail as a list item opens it (Go2Util, "ModContributeStyle11Detail1?id="):
 * its text, sender, place, the editors' reply and its comments; a comment written from it is kept
 * with its writer and shows on the open page, a reply under the comment it answers; its progress
 * tag opens the process detail; it opens where receivers need an export flag (targetSdk 34).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContributeDetailTest {

    /**
     * Shared by every test; tests with their own server swap it out and restore it in finally.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("contribute");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }


    @Test
    public void detailShowsTheContributionItsReplyAndComments() throws Exception {
        // The id goes in the parameter map, the second argument, and the extras bundle stays null.
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
        View root = activity.findViewById(R.id.listView);
        // Waiting on the contribution text covers the detail request; the other header texts are
        // checked straight after.
        assertTrue(texts(root).toString(), waitForText(root, "人民路88号到120号之间的路灯已经坏了一周，晚上骑车很危险。"));
        assertTrue(texts(root).contains("老张"));
        assertTrue(texts(root).contains("爆料"));
        assertTrue(texts(root).contains("人民路88号"));
        assertTrue(texts(root).contains("已转交城管部门处理"));
        // Comments come from their own request (comment_url), so they get a wait of their own.
        assertTrue(texts(root).toString(), waitForText(root, "昨晚路过确实很黑"));
    }

    @Test
    public void aCommentWrittenOnTheDetailIsKeptWithItsWriter() throws Exception {
        Screens.signIn("contribute");
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
        assertTrue(waitForText(activity.findViewById(R.id.listView), "昨晚路过确实很黑"));
        Screens.tap(activity.findViewById(R.id.contribute2_detail_comment_layout));
        // Tapping the comment bar starts the write screen, and openStarted builds it from that
        // intent.
        Activity write = Screens.openStarted(activity);
        ((EditText) write.findViewById(R.id.comment_edit_input)).setText("已经打了市民热线");
        write.findViewById(R.id.comment_submit_to).performClick();
        waitUntil(write::isFinishing);
        // the detail opened again lists it, with its writer
        View root = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null).findViewById(R.id.listView);
        assertTrue(texts(root).toString(), waitForText(root, "已经打了市民热线"));
        assertTrue(texts(root).toString(), texts(root).contains("Alice"));
        assertTrue(texts(root).contains("昨晚路过确实很黑"));
        // Signing out keeps later tests in this class from running as a member.
        Screens.signOut();
    }

    @Test
    public void aCommentWrittenOnAContributionWithoutCommentsShowsOnItsOpenPage() throws Exception {
        JSONObject noor = new JSONObject().put("member_id", "31").put("member_name", "noor").put("nick_name", "Noor").put("access_token", "tok-noor").put("avatar", "");
        // The second argument is the member this stub signs in. The overrides answer with one
        // contribution, 61, with a comment count of 0 and an empty comment list.
        StubServer own = Screens.startServer("contribute", noor, "/contribute/contribute_detail", "[{\"id\": \"61\", \"sort_id\": \"1\", \"sort_name\": \"爆料\","
                + " \"title\": \"Bench broken at the lake\", \"text\": \"The bench by the north gate has lost two planks.\", \"nick_name\": \"Ines\","
                + " \"create_time\": \"1765800000\", \"comm_num\": \"0\", \"module_id\": \"contribute\", \"audit\": \"2\"}]",
                "/comment/comment_url?app_uniqueid=contribute", "[]");
        Screens.use(own);
        try {
            // Chooses which member the sign-in service logs in as; the login must succeed before
            // the detail opens.
            SignInService.memberName = "noor";
            assertTrue(Screens.login("contribute"));
            Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "61"), null);
            View root = activity.findViewById(R.id.listView);
            assertTrue(texts(root).toString(), waitForText(root, "The bench by the north gate has lost two planks."));
            Screens.tap(activity.findViewById(R.id.contribute2_detail_comment_layout));
            Activity write = Screens.openStarted(activity);
            ((EditText) write.findViewById(R.id.comment_edit_input)).setText("Reported it to the park office");
            write.findViewById(R.id.comment_submit_to).performClick();
            waitUntil(write::isFinishing);
            // the page that stays open lists it, with its writer
            assertTrue(texts(root).toString(), waitForText(root, "Reported it to the park office"));
            assertTrue(texts(root).toString(), texts(root).contains("Noor"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void aReplyToAnotherMembersCommentShowsUnderThatComment() throws Exception {
        // Two comments by other members on contribution 1 give the reply one row to go under and
        // one row to stay out of.
        StubServer own = Screens.startServer("contribute", Screens.alice(), "/comment/comment_url?app_uniqueid=contribute",
                "[{\"id\": \"c71\", \"content_id\": \"1\", \"mod_uniqueid\": \"contribute\", \"user_id\": \"8\", \"nickName\": \"Bob\", \"content\": \"Two lamps are out near the bridge\", \"pubTime\": \"1765700300\"},"
                + " {\"id\": \"c72\", \"content_id\": \"1\", \"mod_uniqueid\": \"contribute\", \"user_id\": \"9\", \"nickName\": \"Cleo\", \"content\": \"Fixed on my street already\", \"pubTime\": \"1765700200\"}]");
        Screens.use(own);
        try {
            Screens.signIn("contribute");
            // The detail is reached through the main tab and a tapped row, so it starts the way
            // the list starts it.
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.openTab(main, "报料", ModContributeStyle11Fragment.class);
            View all = Screens.visible(main, ModContributeStyle11AllFragment.class).getView();
            assertTrue(texts(all).toString(), waitForText(all, "人民路路灯坏了一排，晚上很黑"));
            Screens.tap(ContributeTabTest.rowOf(all, "人民路路灯坏了一排，晚上很黑"));
            Activity detail = Screens.openStarted(main);
            View root = detail.findViewById(R.id.listView);
            assertTrue(texts(root).toString(), waitForText(root, "Two lamps are out near the bridge"));
            View bobs = ContributeTabTest.rowOf(root, "Two lamps are out near the bridge");
            // The 回复 inside that comment's row makes the reply answer that comment.
            Screens.tap(Screens.viewWithText(bobs, "回复"));
            Activity write = Screens.openStarted(detail);
            ((EditText) write.findViewById(R.id.comment_edit_input)).setText("The council says next week");
            write.findViewById(R.id.comment_submit_to).performClick();
            waitUntil(write::isFinishing);
            // the page reloads its comments: the reply, with its writer, under Bob's comment only
            assertTrue(texts(root).toString(), waitForText(root, "Alice:The council says next week"));
            assertTrue(texts(ContributeTabTest.rowOf(root, "Two lamps are out near the bridge")).contains("Alice:The council says next week"));
            // The other comment's row must not carry the reply.
            assertFalse(texts(ContributeTabTest.rowOf(root, "Fixed on my street already")).contains("Alice:The council says next week"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void detailOpensWhereReceiversNeedAnExportFlag() throws Exception {
        // as on a device with targetSdk 34: its audio view registers its receivers as it starts
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The property is cleared in finally, so the stricter receiver check applies to this test
        // only.
        try {
            Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
            View root = activity.findViewById(R.id.listView);
            assertTrue(texts(root).toString(), waitForText(root, "已转交城管部门处理"));
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    @Test
    public void senderWithOnlyAPhoneNumberIsShownMaskedAndNoReply() throws Exception {
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "3"), null);
        View root = activity.findViewById(R.id.listView);
        // The eleven-digit number shows with its middle four digits replaced by asterisks, and the
        // full number appears nowhere.
        assertTrue(texts(root).toString(), waitForText(root, "138****5678"));
        assertFalse(texts(root).contains("13812345678"));
        // Without an editors' reply, the reply heading is left out.
        assertFalse(texts(root).contains("官方回复"));
    }

    @Test
    public void progressTagOpensTheProcessDetail() throws Exception {
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
        View root = activity.findViewById(R.id.listView);
        assertTrue(waitForText(root, "处理进度"));
        // The tag is found by its text. The process page it starts must list the steps of
        // contribution 1.
        Screens.tap(Screens.viewWithText(root, "处理进度"));
        Activity process = Screens.openStarted(activity);
        View list = process.findViewById(R.id.rv_contribute11_process_detail);
        assertTrue(texts(list).toString(), waitForText(list, "已转交城管部门"));
    }
}
