/*
 * The contract every playback backend implements, behind one view that the page places with
 * getView and setParams. A caller sets the listener and options, gives the source with setUrl, and
 * then drives play, onpause, onresume, onstop and onDestroy from the screen's life cycle. Queries
 * give duration, position and both the view size and the video's own size.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * One playback backend (Alibaba Cloud, Tencent ...) behind a view: the source, the play state,
 * positions and sizes, and the events it reports to its VideoPlayerListener. Times are in ms.
 */
public interface IVideoPlayer {
    /** The fixed id of the backend. */
    int getPlayerType();

    View getView();

    void setParams(ViewGroup.LayoutParams params);

    String getUrl();

    /** Takes the source and prepares it; the listener hears when it is prepared. */
    void setUrl(String url);

    void setLive(boolean isLive);

    void setLooping(boolean loop);

    void setShowCenterCrop(boolean showCenterCrop);

    void setVolumeMuteMode(boolean mute);

    /**
     * Set this before setUrl, since setUrl starts preparing and the prepared event goes to the
     * listener.
     */
    void setPlayerListener(VideoPlayerListener listener);

    void play();

    void onpause();

    void onresume();

    void onstop();

    void onDestroy();

    boolean isplay();

    /**
     * The boolean result tells the caller whether the backend accepted the seek.
     */
    boolean seek(long time);

    /** Duration; 0 for live. */
    long getTime();

    /** Position; 0 for live. */
    long getCurrentPos();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRealityWidth();

    int getVideoRealityHeight();

    void saveToBackVideoDuration(int position);

    void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack);
}
