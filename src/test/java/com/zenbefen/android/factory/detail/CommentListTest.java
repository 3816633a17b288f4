package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.app4x.R;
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
 * The comment list of a news, opened the way the detail page opens it (Go2Util.goToComment): it
 * lists the comments that the server holds for that news, from the detail module's comment_url.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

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
    public void listsTheCommentsOfTheNews() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = Screens.bundle("content_id", "801", "mod_uniqueid", "news", "moduleSignForApi", "detail");
        Go2Util.goToComment(from, "detail", false, bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        final Activity activity = Robolectric.buildActivity(Go2Util.class.getClassLoader()
                .loadClass(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        final com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.comment_list);
        assertNotNull(list);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getAdapterItemCount() >= 3);
        // first the hot comment, then the two comments of news 801 (not the one of set 601)
        assertEquals(3, list.getAdapter().getAdapterItemCount());
        assertEquals("Less traffic on the old road.", ((com.zenbefen.android.factory.bean.CommentBean) list.getAdapter().getItems().get(0)).getContent());
        assertEquals("Finally open!", ((com.zenbefen.android.factory.bean.CommentBean) list.getAdapter().getItems().get(1)).getContent());
    }
}
