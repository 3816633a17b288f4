/*
 * Wraps a VideoView with a stock MediaController that fills this layout. setVideoUrl loads and
 * starts a stream. The host forwards its lifecycle to onPause, onResume, onStop and onDestroy, and
 * the orientation methods resize this layout within its parent. Playback completion goes to the
 * VideoCompletionListener, which is read when the event fires, so it can be set at any time.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.DanmuBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The video player of a post's detail (style 2): it plays the address given to setVideoUrl,
 * switches between portrait and full screen, and tells its listener about the player's buttons.
 */
public class VideoViewLayout extends FrameLayout {

    public interface VideoLayoutListener {
        void loadVideoUrl(String url);

        void fullScreen();

        void share();

        void download();

        void comment();

        void back();

        void next();

        void newShare(ArrayList<String> iamgeLibs);

        void sendDanmu(DanmuBean bean);
    }

    public interface VideoCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * Created once in the constructor and sized to fill this layout, so resizing the layout
     * resizes the video.
     */
    private final VideoView videoView;
    private Map<String, String> module_data;
    private int portraitWidth;
    private int portraitHeight;
    private String programName;
    private String videoUrl;
    /**
     * The playback position in ms saved by onPause; 0 means there is nothing to restore.
     */
    private int pausedPosition;
    private VideoLayoutListener layoutListener;
    private VideoCompletionListener completionListener;

    public VideoViewLayout(Context context) {
        super(context);
        videoView = new VideoView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(videoView, lp);
        videoView.setMediaController(new MediaController(context));
        // The listener field is read when playback completes, not here, so it may be set or
        // changed after construction; while it is null, the event is dropped.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * The module's settings and the portrait size (width, height) of the player; the last value
     * is the width that full screen falls back from.
     */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int width, int height, int screenWidth) {
        // Stores only the portrait size that onOrientationPortrait restores, and returns this so
        // setup calls can be chained.
        this.module_data = module_data;
        this.portraitWidth = width;
        this.portraitHeight = height;
        return this;
    }

    public VideoViewLayout setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener listener) {
        this.layoutListener = listener;
        return this;
    }

    public void setOnCompletionListener(VideoCompletionListener listener) {
        this.completionListener = listener;
    }

    public VideoViewLayout onOrientationPortrait() {
        // Before setVideoLayoutBaseData, both sizes are 0, and the layout would collapse.
        setSize(portraitWidth, portraitHeight);
        return this;
    }

    public VideoViewLayout onOrientationLandscape() {
        // Fills the parent in both directions.
        setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return this;
    }

    private void setSize(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the layout has a parent it has no layout params, and resizing is skipped.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
        // An empty URL is still recorded, so onResume then restores nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // start only marks the video to play; playback begins once the player has prepared the
        // stream.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * Forgets the current video so that the next setVideoUrl starts afresh.
     */
    public void resetSetting() {
        // Does not stop the player; it only clears what onResume would restore.
        videoUrl = null;
        pausedPosition = 0;
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            // The position is saved only while playing, so pausing a paused or stopped player
            // keeps the earlier position.
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onResume() {
        // Both a URL and a saved position are needed: paused at 42000 ms, playback resumes from 42
        // s, but a pause at 0 is not resumed.
        if (!TextUtils.isEmpty(videoUrl) && pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
            videoView.start();
        }
    }

    public void onStop() {
        // Releases the player; the URL and the saved position stay set.
        videoView.stopPlayback();
    }

    public void onDestroy() {
        videoView.stopPlayback();
        // The VideoView is removed as well, so this layout can't play anything after this.
        removeAllViews();
    }
}
