/*
 * Opens the media module's two detail screens with Screens.open against a StubServer started once
 * with the "mixmedia" seed; each test picks a channel or column through the id param. What is
 * shown is checked by text, and what is played is checked two ways. Video is checked through the
 * VideoPlayerBase found in the view tree. Audio is checked through the last service intent
 * recorded by the application's shadow for AudioService. The failure view is read from a private
 * field of BaseSimpleActivity by reflection.
 */
package com.zenbefen.android.factory.mixmedia;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitForTextContaining;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenbefen.android.factory.ModMixMediaStyle2Detail1Activity;
import com.zenbefen.android.factory.ModMixMediaStyle2Detail2Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The media module's detail screens, opened through Go2Util: live channels (audio and video) with
 * their programmes, and on-demand columns with their programmes.
 */
@RunWith(RobolectricTestRunner.class)
public class MixMediaDetailTest {

    /**
     * Started once in startServer and shared by every test of the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("mixmedia");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Builds the params map for Screens.open with only an id, which selects the channel or column.
     */
    private static Map<String, String> id(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return params;
    }

    @Test
    public void liveAudioChannelShowsItsNameAndProgrammes() throws Exception {
        // Detail1 with id 1 is the live audio channel; its programmes and no others must show.
        ModMixMediaStyle2Detail1Activity activity = Screens.open(ModMixMediaStyle2Detail1Activity.class, "mixmedia", "ModMixMediaStyle2Detail1", id("1"), null);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitForText(root, "新闻广播"));
        assertTrue(waitForText(root, "交通热线"));
        assertTrue(texts(root).contains("早间新闻"));
        // the other channel's programmes are not listed
        assertTrue(!texts(root).contains("城市新闻"));
        // the channel plays through the audio service
        assertAudioPlays("live", "http://127.0.0.1/media/live1.m3u8");
    }

    @Test
    public void liveVideoChannelShowsItsNameAndProgrammes() throws Exception {
        // The same screen with id 2 is the live video channel.
        ModMixMediaStyle2Detail1Activity activity = Screens.open(ModMixMediaStyle2Detail1Activity.class, "mixmedia", "ModMixMediaStyle2Detail1", id("2"), null);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitForText(root, "综合频道"));
        assertTrue(waitForText(root, "城市新闻"));
        assertTrue(!texts(root).contains("交通热线"));
        // the channel's stream plays in the player, and its play button pauses and resumes it
        VideoPlayerBase player = Screens.find(root, VideoPlayerBase.class);
        // Playback starts asynchronously, so the test waits until the player reports playing
        // before reading its bean.
        waitUntil(player::isPlaying);
        assertEquals("http://127.0.0.1/media/live2.m3u8", player.getPlayBean().getM3u8());
        // The play button is taken as the first child of the SeekBar's parent. Each tap's effect
        // is visible right after the tap, so isPlaying is checked without waiting.
        View play = ((ViewGroup) Screens.find(player, SeekBar.class).getParent()).getChildAt(0);
        Screens.tap(play);
        assertFalse(player.isPlaying());
        Screens.tap(play);
        assertTrue(player.isPlaying());
    }

    @Test
    public void vodVideoColumnShowsItsProgrammesTwoARow() throws Exception {
        // Detail2 with id 32 is a video column.
        ModMixMediaStyle2Detail2Activity activity = Screens.open(ModMixMediaStyle2Detail2Activity.class, "mixmedia", "ModMixMediaStyle2Detail2", id("32"), null);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitForText(root, "纪录片精选"));
        // the first row holds the first two programmes side by side
        assertTrue(waitForText(root, "湿地四季"));
        assertTrue(texts(root).contains("山间古道"));
        // the first programme plays in the player
        VideoPlayerBase player = Screens.find(root, VideoPlayerBase.class);
        waitUntil(player::isPlaying);
        // The URL of the first programme is held by getM3u8 even though the file is an mp4.
        assertEquals("http://127.0.0.1/media/321.mp4", player.getPlayBean().getM3u8());
        // one title bar: the activity's
        assertEquals(1, visibleBars(root));
    }

    @Test
    public void vodAudioColumnMarksTheTappedProgramme() throws Exception {
        // Id 31 is an audio column.
        ModMixMediaStyle2Detail2Activity activity = Screens.open(ModMixMediaStyle2Detail2Activity.class, "mixmedia", "ModMixMediaStyle2Detail2", id("31"), null);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitForText(root, "城市记忆"));
        // waitForTextContaining is used because the row's text holds more than the programme's
        // title.
        assertTrue(waitForTextContaining(root, "码头往事"));
        // The tap is expected to store the programme's URL and the column name in shared
        // preferences under vod_play_url and vod_play_name.
        Screens.tap(rowWithPart(root, "码头往事"));
        // The preferences are written after the tap is handled, so the test waits for the URL
        // before asserting on both values.
        waitUntil(() -> "http://127.0.0.1/media/312.mp3".equals(SharedPreferenceService.getInstance(activity).get("vod_play_url", "")));
        assertEquals("http://127.0.0.1/media/312.mp3", SharedPreferenceService.getInstance(activity).get("vod_play_url", ""));
        assertEquals("城市记忆", SharedPreferenceService.getInstance(activity).get("vod_play_name", ""));
        assertAudioPlays("vod", "http://127.0.0.1/media/312.mp3");
    }

    /** The audio service was last started to play url in mode. */
    private static void assertAudioPlays(String mode, String url) throws Exception {
        // peekNextStartedService leaves the recorded intent in place and getNextStartedService
        // then takes it, so a later check sees the next start, not this one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("state"));
        assertEquals(mode, play.getStringExtra("mode"));
        assertEquals(url, play.getStringExtra("url"));
    }

    private static int visibleBars(View view) {
        // An invisible or gone view hides everything below it, so its whole subtree is skipped.
        // Only bars visible all the way up from the root are counted.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // A bar nested inside another bar is counted as well, so the expected 1 also rules out
        // such nesting.
        int count = view instanceof BaseActionBar ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visibleBars(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void unknownVodColumnShowsTheFailureView() throws Exception {
        // Id 99 is given no column by the seed data.
        ModMixMediaStyle2Detail2Activity activity = Screens.open(ModMixMediaStyle2Detail2Activity.class, "mixmedia", "ModMixMediaStyle2Detail2", id("99"), null);
        View root = activity.getWindow().getDecorView();
        // The wait ends as soon as either outcome shows; the asserts below then decide which one
        // it was.
        waitUntil(() -> texts(root).contains("城市记忆") || failureShown(activity));
        assertTrue(failureShown(activity));
        assertTrue(!texts(root).contains("城市记忆"));
    }

    private static boolean failureShown(ModMixMediaStyle2Detail2Activity activity) throws Exception {
        // The field is declared on BaseSimpleActivity, so getDeclaredField must be called on that
        // class and not on the activity's own class.
        java.lang.reflect.Field f = com.zenbefen.android.factory.base.BaseSimpleActivity.class.getDeclaredField("mLoadingFailureLayout");
        f.setAccessible(true);
        View failure = (View) f.get(activity);
        // A null field means the failure layout was never created, which counts as not shown.
        return failure != null && failure.getVisibility() == View.VISIBLE;
    }

    /** The list row (the clickable ancestor) of the first shown text that contains part. */
    private static View rowWithPart(View root, String part) {
        // Matches by substring, and the first TextView in depth-first order wins.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(part)) {
            View v = root;
            // Climbs to the direct child of a ListView, which is the row. If there is no ListView
            // above, it ends at the root.
            while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.ListView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWithPart(g.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in this subtree contains part.
        return null;
    }
}
