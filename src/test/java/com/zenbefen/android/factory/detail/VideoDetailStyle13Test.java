/*
 * Robolectric tests of the video detail screen against a stub server started once for the class
 * with its "detail" data. open() starts the screen with only an id parameter and waits until HTML
 * has been loaded into its WebView, so it is used only for news that load; the failure test starts
 * the screen itself and waits on the failure view instead. The tests then check which views the
 * loaded news leaves visible and how many screens a button starts.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.VideoDetailStyle13Activity;
import com.zenbefen.android.factory.views.VideoDetailAudioLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The video and audio news page (style 13) opened from a list item: a video news shows its text
 * under the player; an audio news puts the audio layout in the player's place.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle13Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    private static String shownPage(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    private static VideoDetailStyle13Activity open(String id) throws Exception {
        VideoDetailStyle13Activity activity = Screens.open(VideoDetailStyle13Activity.class, "detail", "VideoDetailStyle13", Collections.singletonMap("id", id), null);
        final WebView webView = activity.findViewById(R.id.webView);
        // Unlike the news detail tests, this wait has no failure branch: it ends only once a page
        // has been loaded.
        Screens.waitUntil(() -> shownPage(webView) != null);
        return activity;
    }

    @Test
    public void videoNews_showsItsTextUnderThePlayer() throws Exception {
        VideoDetailStyle13Activity activity = open("803");
        assertTrue(shownPage(activity.findViewById(R.id.webView)).contains("Harbour at night"));
        // For video news 803 the more button and the bottom bar both stay visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_bottom_layout).getVisibility());
    }

    @Test
    public void moreButton_opensOneShareScreen() throws Exception {
        VideoDetailStyle13Activity activity = open("803");
        // The empty loop drains the started intents the shadow has recorded so far, as each call
        // takes one off; only starts caused by the click below are then left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.findViewById(R.id.video_more).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // A second read gives null: the click started exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void audioNews_showsTheAudioLayout() throws Exception {
        VideoDetailStyle13Activity activity = open("804");
        ViewGroup container = activity.findViewById(R.id.video_container);
        // For audio news 804 the container holds exactly one child, the audio layout, and nothing
        // else.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof VideoDetailAudioLayout);
        // With the audio layout in the player's place, the play image is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_img).getVisibility());
        assertNotNull(container.getChildAt(0).findViewById(R.id.pause_btn));
    }

    @Test
    public void feedVideoThatCannotBeHad_showsTheFailureView() throws Exception {
        // The extras mark the news as a feed news with its own id "f-803"; the same news 803 that
        // loads in the other tests ends in the failure view here.
        final VideoDetailStyle13Activity activity = Screens.open(VideoDetailStyle13Activity.class, "detail", "VideoDetailStyle13",
                Collections.singletonMap("id", "803"), Screens.bundle("from", "youliao", "third_sec_id", "f-803"));
        Screens.waitUntil(() -> activity.findViewById(R.id.failure_retry_text).isShown());
        assertTrue(activity.findViewById(R.id.failure_retry_text).isShown());
    }
}
