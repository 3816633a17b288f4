/*
 * Gives one shared entry point to a live player and a live pusher, both loaded by class name
 * through reflection. The static factory methods create them and store them in static fields, so
 * every engine method acts on whatever the latest factory call produced. get returns a lazily
 * built singleton holding the application context. Most engine methods simply forward to the
 * player or pusher and do nothing while that target is null. release ends both and clears them, so
 * the factories must run again before further use.
 */
package com.zenbefen.android.factory.tencentlive11;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * this is a class to manage TencentLive
 */

public class SpotTencentLiveEngine {
    private Context mContext;
    /**
     * Built on the first get call and kept for the life of the process.
     */
    private static SpotTencentLiveEngine liveEngine;

    protected static TencentLivePusher mTencentLivePusher;
    protected static TencentLivePlayer mTencentLivePlayer;

    private SpotTencentLiveEngine(Context context) {
        mContext = context;
    }

    /**
     * Stores the application context, so an Activity passed in is not retained. Once the instance
     * exists, the context given to later calls is ignored.
     */
    public static SpotTencentLiveEngine get(Context context) {
        if (liveEngine == null) {
            liveEngine = new SpotTencentLiveEngine(context.getApplicationContext());
        }
        return liveEngine;
    }

    /**
     * The implementation class must have a constructor taking (Context, boolean). Any failure,
     * such as a missing class, a missing constructor or a bad cast, is printed and swallowed, and
     * the previously stored player (possibly null) is returned. Each success replaces the static
     * player without releasing the earlier one.
     */
    public static TencentLivePlayer getTencentLivePlayer(Context context, boolean live) {
        try {
            Class clazz = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePlayerImpl");
            Object object = clazz.getConstructor(Context.class, boolean.class).newInstance(context, live);
            if (object != null) {
                mTencentLivePlayer = (TencentLivePlayer) object;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTencentLivePlayer;
    }

    /**
     * Same reflective pattern as getTencentLivePlayer, for the pusher implementation. On failure
     * it returns whatever pusher was stored before.
     */
    public static TencentLivePusher getTencentLivePusher(Context context, boolean live) {
        try {
            Class clazz = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePusherImpl");
            Object object = clazz.getConstructor(Context.class, boolean.class).newInstance(context, live);
            if (object != null) {
                mTencentLivePusher = (TencentLivePusher) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTencentLivePusher;
    }

    /**
     * Does the same as resume(): both call onResumePlay.
     */
    public void resumeLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    /**
     * Releases the player but keeps the reference, unlike release(), which also clears it.
     */
    public void exitLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.releasePlay();
        }
    }

    public void switchCamera() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchCamera();
        }
    }

    /**
     * Passes the four levels through unchanged; their valid ranges are decided by the pusher.
     */
    public void beautyFilter(int beauty, int whitening, int ruddy, int eye_beauty) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.beautyFilter(beauty, whitening, ruddy, eye_beauty);
        }

    }

    /**
     * Returns null until a pusher has been created.
     */
    public View getPreviewView() {
        if (mTencentLivePusher != null) {
            return mTencentLivePusher.getPreviewView();
        }
        return null;
    }

    public boolean isFrontCamera() {
        if (mTencentLivePusher != null) {
            return mTencentLivePusher.isFrontCamera();
        }
        return false;
    }

    public void switchFlash() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchFlash();
        }

    }

    public void setMute(boolean mute) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMute(mute);
        }
    }

    public void setMirror(boolean mirror) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMirror(mirror);
        }
    }

    /**
     * Pauses pushing, paired with didEnterForeground, which resumes it.
     */
    public void didEnterBackground() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.onPausePush();
        }

    }

    public void didEnterForeground() {

        if (mTencentLivePusher != null) {
            mTencentLivePusher.onResumePush();
        }
    }

    public View getPlayerView() {

        if (mTencentLivePlayer != null) {
            return mTencentLivePlayer.getPlayerView();
        }
        return null;
    }

    public void setLivePlayListener(TencentLivePlayListener tencentLivePlayListener) {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setLivePlayListener(tencentLivePlayListener);
        }
    }

    /**
     * Calls the player without a null check, so getTencentLivePlayer must have succeeded first.
     */
    public void playUrlForHost(String liveUrl, TencentLiveCallback cb) {

        mTencentLivePlayer.onStartPlay(liveUrl, cb);
    }

    public void playtype(int videoPort) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setPlayType(videoPort);
        }
    }

    public void tryPaly() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.tryPaly();
        }
    }

    public void setRenderMode(boolean landscape) {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderMode(landscape);
        }
    }

    public void setRenderRotation(int portrait) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderRotation(portrait);
        }
    }

    /**
     * Same start call as playUrlForHost, but this one does nothing when no player exists.
     */
    public void play(String url, TencentLiveCallback cb) {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStartPlay(url, cb);
        }
    }

    public void resume() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    public void seekTo(int position) {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        if (mTencentLivePlayer != null) {
            return mTencentLivePlayer.isPlaying();
        }
        return false;
    }

    public void livePause() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }

    }

    /**
     * Calls the same onPausePlay as livePause.
     */
    public void vodPause() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }
    }

    /**
     * Releases and clears both static targets. Afterwards every engine method except
     * playUrlForHost is a no-op until the factory methods run again.
     */
    public void release() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.releasePlay();
            mTencentLivePlayer = null;
        }
        if (mTencentLivePusher != null) {
            mTencentLivePusher.releasePush();
            mTencentLivePusher = null;
        }

    }

    /**
     * Stops playback but keeps the player, so it can still be used afterwards.
     */
    public void vodStop() {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }
}
