/*
 * Keeps one VideoView inside a container laid over a list, and moves that container to stay over
 * the row being played. setContainer must come before init, because init only adds the view when a
 * container is set. The listener must be set for scrolling to have any effect. Both scroll
 * callbacks run follow, which moves the container or, once the row leaves the screen, stops
 * playback and hides it. The set* life-cycle methods pause, resume, stop and finally remove the
 * view.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.Map;

/**
 * The video player that floats over a list row of a post's detail. It sits in the container
 * given by setContainer, follows its row (getCurrentView of the listener) while the list scrolls
 * and is paused, resumed and released with the page.
 */
public class ListVideoPlayer {

    public interface OnVideoStateChangeListener {
        View getCurrentView();

        void share();

        void back();

        void comment();

        void onCompletion();
    }

    private final Context mContext;
    private final Activity mActivity;
    private ViewGroup container;
    private ViewGroup.LayoutParams params;
    private Map<String, String> module_data;
    private OnVideoStateChangeListener listener;
    private VideoView videoView;

    public ListVideoPlayer(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    public void setContainer(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.params = params;
    }

    /**
     * Creates the view only once. A repeat call just replaces module_data, and a call before
     * setContainer stores the data without adding any view.
     */
    public void init(Map<String, String> module_data) {
        this.module_data = module_data;
        if (container != null && videoView == null) {
            videoView = new VideoView(mContext);
            container.addView(videoView, params);
        }
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Scroll state and position arguments are not needed, because follow reads the row's position
     * directly.
     */
    public void setOnScrollStateChanged() {
        follow();
    }

    public void setOnScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        follow();
    }

    /**
     * Keeps the container over the playing row; the row gone from the screen stops the video.
     */
    private void follow() {
        // Once follow has hidden the container, later scrolls return here immediately until
        // something makes it visible again.
        if (container == null || listener == null || container.getVisibility() != View.VISIBLE) {
            return;
        }
        View row = listener.getCurrentView();
        // isShown is false when the row or any of its ancestors is not visible. A row scrolled out
        // of a recycled list therefore stops the video.
        if (row == null || !row.isShown()) {
            setStop();
            container.setVisibility(View.GONE);
            return;
        }
        // Window coordinates are subtracted so the offset is relative to the container's parent. A
        // row at y=800 under a parent at y=200 puts the container at Y=600.
        int[] rowPos = new int[2];
        int[] parentPos = new int[2];
        row.getLocationInWindow(rowPos);
        ((View) container.getParent()).getLocationInWindow(parentPos);
        container.setY(rowPos[1] - parentPos[1]);
    }

    public void setOnConfigurationChanged(Activity activity) {
        if (container == null) {
            return;
        }
        // In landscape the container fills its parent; in portrait its height wraps the video and
        // its width stays full.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(lp);
        }
    }

    public void setResume() {
        // A hidden container is not resumed, so a video stopped by follow stays stopped on page
        // resume.
        if (videoView != null && container != null && container.getVisibility() == View.VISIBLE) {
            videoView.resume();
        }
    }

    public void setPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void setStop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Stops, removes and drops the view, so a later init builds a fresh one into the container.
     */
    public void setDestroy() {
        setStop();
        if (container != null && videoView != null) {
            container.removeView(videoView);
        }
        videoView = null;
    }
}
