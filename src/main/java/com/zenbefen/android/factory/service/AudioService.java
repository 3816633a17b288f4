/*
 * Runs one AliVcMediaPlayer outside any screen, driven by start intents and answering through
 * broadcasts. onCreate builds the player and wires its prepared, completed and error callbacks,
 * which finish what a command began. onStartCommand reads the extras on each start. setPlaying is
 * the one place that updates the static playing flag, starts or stops the one-second progress
 * loop, stores the state and broadcasts it. MODE, outLink and playing are static so other classes
 * can read them without binding; onBind returns null, so binding is not offered.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Plays audio in the background. Commands come as the "state" extra of startService: "play" with
 * a "url" starts that source, "playing" resumes, "pause" pauses ("isClose" "1" closes the player
 * too), "stop" stops and ends the service. "mode" ("live") and "outLink" (the page to go back to)
 * are kept in MODE and outLink. The views follow through broadcasts named after the package:
 * ".progress" (position, total in ms, every second while playing), ".complete" at the end, and
 * ".media.state" (state) on each change; the last state is kept as "audio_play_state".
 */
public class AudioService extends Service {

    /** What plays: "audio", "vod" or "live". */
    public static String MODE = "";
    /** The page that started the audio, opened again from the floating window. */
    public static String outLink = "";
    /**
     * True from the prepared callback or a successful resume until a pause, completion, error,
     * stop or destroy.
     */
    public static boolean playing = false;

    /**
     * Posts to the main thread, so the progress loop runs there and setPlaying can cancel it with
     * removeCallbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliVcMediaPlayer player;
    private String url;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // After onDestroy clears player, a tick still queued stops here instead of
            // rescheduling.
            if (player == null) {
                return;
            }
            Intent progress = new Intent(getPackageName() + ".progress");
            progress.putExtra("position", (long) player.getCurrentPosition());
            progress.putExtra("total", (long) player.getDuration());
            sendBroadcast(progress);
            // Reposts itself, so one post keeps the loop going until setPlaying or onDestroy
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run before the player is constructed.
        AliVcMediaPlayer.init(this);
        player = new AliVcMediaPlayer(this, null);
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback begins only once preparation ends, so "play" stores "play" and
                // "playing" follows here.
                player.play();
                setPlaying(true, "playing");
            }
        });
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                setPlaying(false, "pause");
                sendBroadcast(new Intent(getPackageName() + ".complete"));
            }
        });
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int code, String message) {
                setPlaying(false, "stop");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent on a restart carries no command, so nothing changes.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String mode = intent.getStringExtra("mode");
        // An empty or missing mode keeps the previous MODE, so a later "play" without "mode"
        // reuses it.
        if (!TextUtils.isEmpty(mode)) {
            MODE = mode;
        }
        String link = intent.getStringExtra("outLink");
        // An empty outLink is still taken, which clears the link; only a missing extra keeps it.
        if (link != null) {
            outLink = link;
        }
        String state = intent.getStringExtra("state");
        if (TextUtils.equals("play", state)) {
            url = intent.getStringExtra("url");
            // Stopping first lets a new "play" replace a source that is still playing or
            // preparing.
            player.stop();
            player.setMediaType(TextUtils.equals("live", MODE) ? MediaPlayer.MediaType.Live : MediaPlayer.MediaType.Vod);
            player.prepareToPlay(url);
            // Stored without a broadcast or a change to playing; those wait for onPrepared.
            saveState("play");
        } else if (TextUtils.equals("playing", state)) {
            // Needs a url from an earlier "play"; a stop or a closing pause clears it, so resuming
            // after those does nothing.
            if (!player.isPlaying() && url != null) {
                player.resume();
                // isPlaying is checked again, so a failed resume sends no "playing".
                if (player.isPlaying()) {
                    setPlaying(true, "playing");
                }
            }
        } else if (TextUtils.equals("pause", state)) {
            player.pause();
            setPlaying(false, "pause");
            // The pause is broadcast first; the close then drops the source and the link back to
            // the audio's page.
            if (TextUtils.equals("1", intent.getStringExtra("isClose"))) {
                player.stop();
                url = null;
                outLink = "";
            }
        } else if (TextUtils.equals("stop", state)) {
            player.stop();
            url = null;
            setPlaying(false, "stop");
            // stopSelf leads to onDestroy, which releases the player.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void setPlaying(boolean isPlaying, String state) {
        playing = isPlaying;
        // Removing first keeps one loop at most when setPlaying(true) runs twice in a row.
        handler.removeCallbacks(progressTick);
        if (isPlaying) {
            handler.post(progressTick);
        }
        saveState(state);
        Intent stateIntent = new Intent(getPackageName() + ".media.state");
        stateIntent.putExtra("state", state);
        sendBroadcast(stateIntent);
    }

    private void saveState(String state) {
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressTick);
        playing = false;
        if (player != null) {
            player.destroy();
            player = null;
        }
        super.onDestroy();
    }
}
