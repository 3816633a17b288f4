/*
 * Opens video 901 and an unknown id 999 on the style 11 video screen against the stub server. The
 * header view of the RecyclerViewLayout holds the title, click count, channel name and the
 * programme list, and the grid below it holds the guess-you-like items. Both lists load after the
 * screen opens, so each test waits for an item count before it checks.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.VideoDetailStyle11Activity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The video detail page (style 11), opened from a list item the way Go2Util opens it: it shows the
 * video's title and click count, its channel's other programmes and the "guess you like" items
 * that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle11Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Unlike the helpers in the other test classes, this one returns without waiting for any
     * answer.
     */
    private static VideoDetailStyle11Activity open(String id) {
        return Screens.open(VideoDetailStyle11Activity.class, "detail", "VideoDetailStyle11", Collections.singletonMap("id", id), null);
    }

    private static View header(Activity activity) {
        com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.video_detail11_rv);
        return list.getHeaderView();
    }

    @Test
    public void showsTheVideoAndItsChannelsProgrammes() throws Exception {
        VideoDetailStyle11Activity activity = open("901");
        View header = header(activity);
        RecyclerView programs = header.findViewById(R.id.video_detail11_program_rv);
        // The wait ends at two items or more; the exact check below then fails if more than two
        // came.
        Screens.waitUntil(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() >= 2);
        TextView title = header.findViewById(R.id.video_detail11_title);
        assertEquals("EveningNews", title.getText().toString());
        assertEquals("1024", ((TextView) header.findViewById(R.id.video_detail11_person_num)).getText().toString());
        // the other programmes of site 7, not those of site 8
        assertEquals(2, programs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.video_detail11_program_view).getVisibility());
        assertEquals("City Channel", ((TextView) header.findViewById(R.id.spot11_detail_television_subscription_name)).getText().toString());
        // "guess you like": the items of another site, found by the video's title
        com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.video_detail11_rv);
        // getAdapterItemCount is used for both the wait and the check, with the same
        // at-least-then-exactly pattern as the programme list.
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 2);
        assertEquals(2, list.getAdapter().getAdapterItemCount());
        // the header spans both columns of the grid
        Screens.waitUntil(() -> header.getWidth() > 0);
        assertEquals(list.getRecyclerview().getWidth(), header.getWidth());
    }

    @Test
    public void anUnknownVideoShowsNoDetail() throws Exception {
        VideoDetailStyle11Activity activity = open("999");
        // This condition never holds, so how long the call lasts and how it ends are up to
        // Screens.waitUntil. The title is read afterwards and must still be empty.
        Screens.waitUntil(() -> false);
        assertEquals("", ((TextView) header(activity).findViewById(R.id.video_detail11_title)).getText().toString());
    }
}
