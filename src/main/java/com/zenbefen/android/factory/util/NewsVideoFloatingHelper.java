/*
 * Shows a video player in a draggable overlay inside a given container and removes it again. show
 * inflates the overlay once and reuses it, moves the player from its parent into the overlay at
 * its current size, and turns off the player's own floating, slide and auto-rotate. hide turns
 * those back on and empties the overlay. hide depends on show having run first, because playerBase
 * is only set there.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;

/**
 * 新闻详情的视频悬浮窗
 */

public class NewsVideoFloatingHelper {


    private RelativeLayout videoLayout;
    private NewsVideoFloatingView floatingLayout;
    private View floatView;
    private VideoPlayerBase playerBase;

    public void hide() {

        if (floatView != null && videoLayout != null) {
            ViewGroup parent = (ViewGroup) floatView.getParent();
            if (parent != null) {
                parent.removeView(floatView);
            }
            floatView.setVisibility(View.GONE);
            videoLayout.removeAllViews();

            // Restores the flags that show changed. The player itself is left without a parent, so
            // the caller must put it back.
            playerBase.setShowFloating(true);
            playerBase.setBanSlide(false);
            playerBase.setAutoRoate(true);
        }
    }

    public boolean isShown() {
        return floatView != null && videoLayout != null && floatView.getVisibility() == View.VISIBLE;
    }

    public void show(ViewGroup layout, Activity activity, VideoPlayerBase video) {

        if (floatView == null) {
            floatView = LayoutInflater.from(activity).inflate(R.layout.news_video_floating_layout, null);
            floatingLayout = floatView.findViewById(R.id.float_root_layout);
            videoLayout = floatView.findViewById(R.id.video_layout);
        }
        playerBase = video;
        playerBase.setShowFloating(false);
        playerBase.setBanSlide(true);
        playerBase.setAutoRoate(false);

        // The player flags are already changed when a parentless player returns here, so they stay
        // set until hide.
        ViewGroup parent = (ViewGroup) video.getParent();
        if (parent == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();

        if (params != null) {
            // Copies the player's current on-screen size so the overlay matches it as laid out.
            params.width = video.getWidth();
            params.height = video.getHeight();
        }
        // Clears every child of the player's parent, not only the player, so the page's slot is
        // left empty.
        parent.removeAllViews();
        videoLayout.addView(video);
        floatView.setVisibility(View.VISIBLE);
        layout.addView(floatView);
    }

}
