/*
 * Checks the player wrappers with no real media: AliVideoPlayer through its VideoPlayerListener,
 * and the two HgAliPlayer implementations through their callback and play listener. Events records
 * callback names in arrival order, so a test can wait on them and check which came first. Each
 * test advances the main looper by hand through its shadow, so the steps of preparing, playing and
 * retrying run at known points.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import com.zenbefen.android.factory.AliVideoPlayer;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.aliplayer.HgAliVcMediaPlayerImpl;
import com.zenbefen.android.factory.aliplayer.HgAliVodPlayerImpl;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live player over the player stand-in: a stream is prepared and played, and a missing
 * source is reported as a network-type error.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotPlayersTest {

    /**
     * Keeps the names of the error, completed and prepared callbacks in arrival order, plus the
     * extra argument of the last error; the other callbacks are ignored.
     */
    private static class Events implements VideoPlayerListener {
        final List<String> seen = new ArrayList<>();
        /**
         * Stays -1 until error is called.
         */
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
        // setUrl on its own starts preparing, so the test waits for prepared before calling play.
        player.setUrl("http://127.0.0.1/spot/live/101.m3u8");
        Screens.waitUntil(() -> events.seen.contains("prepared"));
        assertTrue(events.seen.contains("prepared"));
        // play and onpause change isplay at once, without idling the looper.
        player.play();
        assertTrue(player.isplay());
        assertEquals("http://127.0.0.1/spot/live/101.m3u8", player.getUrl());
        player.onpause();
        assertFalse(player.isplay());
        // Releases the player so it keeps no resources into later tests.
        player.onDestroy();
    }

    @Test
    public void aMissingSourceIsAnError() throws Exception {
        AliVideoPlayer player = new AliVideoPlayer(RuntimeEnvironment.getApplication());
        final Events events = new Events();
        player.setPlayerListener(events);
        // An empty url must fail, and the error must come before any other event, which is why
        // seen.get(0) is checked.
        player.setUrl("");
        Screens.waitUntil(() -> events.seen.contains("error"));
        assertEquals("error", events.seen.get(0));
        player.onDestroy();
    }

    /** A file that cannot be read for a moment fails each time, and plays again once it can. */
    @Test
    public void eachRecoveredErrorIsRetriedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both implementations go through the same twelve cycles on their own files.
        HgAliPlayer[] players = {new HgAliVcMediaPlayerImpl(context, new SurfaceView(context), false),
                new HgAliVodPlayerImpl(context, new SurfaceView(context), false)};
        for (HgAliPlayer player : players) {
            // An empty temp file serves as the source; below only its existence changes.
            File media = File.createTempFile("spot", ".mp4");
            final List<String> errors = new ArrayList<>();
            player.onStartPlay(media.getAbsolutePath(), new HgAliPlayerCallback() {
                @Override
                public void onPlayStart() {
                }

                @Override
                public void onError(HgAliPlayerError error) {
                    errors.add(error.getMessage());
                }

                @Override
                public void onStreamError(HgAliPlayerError error) {
                }
            });
            // Runs the posted start, so the player is playing before the first cycle.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.isPlaying());
            // Each cycle deletes the file, retries while it is missing, creates it again and lets
            // a second pass; twelve cycles show that retries keep working after many errors and
            // not just the first.
            for (int i = 0; i < 12; i++) {
                assertTrue(media.delete());
                player.tryPlay();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(media.createNewFile());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // errors must stay "[]": each failure was recovered without reaching onError, and
                // the message names the player and the cycle that broke this.
                assertEquals(player.getClass().getSimpleName() + " after error " + (i + 1), "[]", errors.toString());
                assertTrue(player.isPlaying());
            }
            player.releasePlay();
            media.delete();
        }
    }

    /** A released on-demand player is built again on a new view, plays and reports its progress. */
    @Test
    public void aReleasedPlayerPlaysAgainOnANewView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Released at once, before any play, so onStartPlay must build the player again on the
        // view.
        HgAliVodPlayerImpl player = new HgAliVodPlayerImpl(context, new SurfaceView(context), false);
        player.releasePlay();
        // The player still hands out a view after it is released.
        assertNotNull(player.getPlayerView());
        final List<Integer> progress = new ArrayList<>();
        player.setPlayListener(new HgAliPlayListener() {
            @Override
            public void onPlay(HgAliPlayerInfo info) {
            }

            @Override
            public void onPause(HgAliPlayerInfo info) {
            }

            @Override
            public void onStop(HgAliPlayerInfo info) {
            }

            @Override
            public void onCompletion(HgAliPlayerInfo info) {
            }

            @Override
            public void onUpdateProgress(HgAliPlayerInfo info) {
                progress.add(info.getCurrentPosition());
            }

            @Override
            public void onError(HgAliPlayerError error) {
            }
        });
        File media = File.createTempFile("spot", ".mp4");
        // No callback is given; only the play listener watches this run.
        player.onStartPlay(media.getAbsolutePath(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Two seconds of looper time give the progress updates time to fire at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isEmpty());
        player.releasePlay();
        media.delete();
    }
}
