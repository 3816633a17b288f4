/*
 * Opens a news' comment list through Go2Util.goToComment against a second stub server that holds
 * one comment with two replies. It then checks the reply text, the more-replies row and the reply
 * row's width. The class's shared server is swapped out only for this test and put back in the
 * finally block.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The replies under a comment of a news' comment list: each reply reads "name:text"; the reply on
 * the row that offers 查看更多回复 is as wide as the list (CommentListTest fetches the more replies).
 */
@RunWith(RobolectricTestRunner.class)
public class SubCommentListTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void theReplyOnTheRowWithMoreRepliesTakesTheListsWidth() throws Exception {
        // The second server is built for the detail module with Screens.alice(). It answers the
        // hot comment request with an empty list, and the comment list request with comment k1 and
        // its replies k1r1 and k1r2.
        StubServer own = Screens.startServer("detail", Screens.alice(), "/detail/comment_url?hot_comment=2", "[]",
                "/detail/comment_url", "[{\"id\": \"k1\", \"content_id\": \"951\", \"nickName\": \"Ana\", \"content\": \"Where do I buy tickets?\", \"pubTime\": \"1765800300\","
                        + " \"avatar\": \"\", \"child_data\": [{\"id\": \"k1r1\", \"nickName\": \"Bruno\", \"content\": \"Is it still 8 euro?\"}, {\"id\": \"k1r2\", \"nickName\": \"Chen\", \"content\": \"Yes.\"}]}]");
        Screens.use(own);
        try {
            // A bare activity serves only as the starting point from which goToComment starts the
            // comment list.
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            Go2Util.goToComment(from, "detail", false, Screens.bundle("content_id", "951", "mod_uniqueid", "news", "moduleSignForApi", "detail"));
            View list = Screens.openStarted(from).getWindow().getDecorView();
            // The failure message lists every text of the list, so a missing reply shows what was
            // there instead.
            assertTrue(Screens.texts(list).toString(), Screens.waitForText(list, "Bruno:Is it still 8 euro?"));
            assertTrue(Screens.texts(list).contains("查看更多回复"));
            // the reply's row is as wide as its list, not as the 查看更多回复 under it
            View row = (View) Screens.viewWithText(list, "Bruno:Is it still 8 euro?").getParent();
            assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        } finally {
            // Stops the second server and points the app back at the shared one, even when an
            // assertion fails.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
