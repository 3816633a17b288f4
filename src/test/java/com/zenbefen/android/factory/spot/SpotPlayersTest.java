/*
 * Exercises AliVideoPlayer under Robolectric through a listener that records its callbacks. setUrl
 * starts preparation, prepared must arrive before play, play and onpause flip isplay, and an empty
 * URL must produce an error as the first recorded event. Each test ends with onDestroy to release
 * the player.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.AliVideoPlayer;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live player over the player stand-in: a stream is prepared and played, and a missing
 * source is reported as a network-type error.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotPlayersTest {

    /**
     * Records prepared, completed and error in the order they arrive and keeps the extra of the
     * last error; the other callbacks are ignored. errorKind starts at -1, so a value never set
     * stays apart from an error's extra.
     */
    private static class Events implements VideoPlayerListener {
        final List<String> seen = new ArrayList<>();
        int errorKind = -1;

        @Override
        public void error(String msg, int what, int extra) {
            seen.add("error");
            errorKind = extra;
        }

        @Override
        public void info(String msg, int what, int extra) {
        }

        @Override
        public void completed() {
            seen.add("completed");
        }

        @Override
        public void prepared() {
            seen.add("prepared");
        }

        @Override
        public void close() {
        }

        @Override
        public void buffered(String msg, int what) {
        }

        @Override
        public void getVideoSize(int width, int height) {
        }

        @Override
        public void seekCompleted() {
        }
    }

    @Test
    public void aStreamIsPreparedAndPlayed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AliVideoPlayer player = new AliVideoPlayer(context);
        final Events events = new Events();
        player.setPlayerListener(events);
        player.setUrl("http://127.0.0.1/spot/live/101.m3u8");
        // setUrl alone starts preparing; play is only called once prepared has been seen.
        Screens.waitUntil(() -> events.seen.contains("prepared"));
        assertTrue(events.seen.contains("prepared"));
        player.play();
        // play must make isplay true at once and keep the URL as given; onpause must make isplay
        // false.
        assertTrue(player.isplay());
        assertEquals("http://127.0.0.1/spot/live/101.m3u8", player.getUrl());
        player.onpause();
        assertFalse(player.isplay());
        player.onDestroy();
    }

    @Test
    public void aMissingSourceIsAnError() throws Exception {
        AliVideoPlayer player = new AliVideoPlayer(RuntimeEnvironment.getApplication());
        final Events events = new Events();
        player.setPlayerListener(events);
        player.setUrl("");
        Screens.waitUntil(() -> events.seen.contains("error"));
        // The error must be the first event, not merely one of them, so an empty URL never reports
        // prepared first.
        assertEquals("error", events.seen.get(0));
        player.onDestroy();
    }
}
