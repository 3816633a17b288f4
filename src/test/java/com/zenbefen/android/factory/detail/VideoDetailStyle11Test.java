package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.VideoDetailStyle11Activity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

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
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed/detail.json")), StandardCharsets.UTF_8);
        server = StubServer.start(seed, 0);
        ConfigureUtils.SERVER_ADDRESS = server.address();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ConfigureUtils.SERVER_ADDRESS = null;
    }

    private static VideoDetailStyle11Activity open(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Go2Util.goTo(from, Go2Util.join("detail", "VideoDetailStyle11", params), "", "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoDetailStyle11Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoDetailStyle11Activity.class, started).setup().get();
    }

    private static View header(Activity activity) {
        com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.video_detail11_rv);
        return list.getHeaderView();
    }

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() != null && list.getAdapter().getItemCount() >= count) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheVideoAndItsChannelsProgrammes() throws Exception {
        VideoDetailStyle11Activity activity = open("901");
        View header = header(activity);
        RecyclerView programs = header.findViewById(R.id.video_detail11_program_rv);
        waitFor(programs, 2);
        TextView title = header.findViewById(R.id.video_detail11_title);
        assertEquals("EveningNews", title.getText().toString());
        assertEquals("1024", ((TextView) header.findViewById(R.id.video_detail11_person_num)).getText().toString());
        // the other programmes of site 7, not those of site 8
        assertEquals(2, programs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.video_detail11_program_view).getVisibility());
        assertEquals("City Channel", ((TextView) header.findViewById(R.id.spot11_detail_television_subscription_name)).getText().toString());
        // "guess you like": the items of another site, found by the video's title
        com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list = activity.findViewById(R.id.video_detail11_rv);
        for (int i = 0; i < 100 && list.getAdapter().getAdapterItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getAdapterItemCount());
    }

    @Test
    public void anUnknownVideoShowsNoDetail() throws Exception {
        VideoDetailStyle11Activity activity = open("999");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", ((TextView) header(activity).findViewById(R.id.video_detail11_title)).getText().toString());
    }
}
