package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The replies under a comment of a news' comment list: each reply reads "name:text"; while fewer
 * replies are shown than the comment has, the last one offers 查看更多回复, which fetches the next
 * ones from the server.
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
    public void moreRepliesAreFetched() throws Exception {
        View list = CommentListTest.openList().getWindow().getDecorView();
        assertTrue(Screens.texts(list).toString(), Screens.waitForText(list, "Lin:Agreed."));
        Screens.tap(Screens.viewWithText(list, "查看更多回复"));
        assertTrue(Screens.texts(list).toString(), Screens.waitForText(list, "Mei:Me too."));
        assertTrue(Screens.texts(list).contains("Wei:Same here."));
        assertFalse(Screens.texts(list).contains("查看更多回复"));
    }
}
