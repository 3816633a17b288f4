/*
 * Places a video player over a WebView at a rectangle described by a JSON configuration string,
 * and moves it between an inline portrait slot and full-screen landscape. addVideoView creates or
 * reuses the player through initVideoView, computes the slot from the JSON and the current scroll,
 * and adds the player as a child of the WebView. The shared listener and
 * onConfigurationChangedAction then swap layout params and save or restore the WebView scroll in
 * mCurrentPoint as the orientation changes. The host must forward its configuration change,
 * resume, pause and destroy callbacks to the matching methods.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web组件的视频播放功能工具类
 */
public class NewsDetailWebVideoUtil {
    private VideoPlayerBase mVideoViewLayout;
    private String videoUrl;
    private String videoTitle;
    private WebView mWebView;
    /**
     * WebView scroll offset saved on entering landscape; portrait restores it and then resets it
     * to 0.
     */
    private int mCurrentPoint;
    /**
     * x, y, ratioWidth and ratioHeight form the inline slot computed by addVideoView and are
     * reused to rebuild the portrait layout after full screen.
     */
    private int x;
    private int y;
    private int ratioWidth;
    private int ratioHeight;
    public static int p;
    private Activity mContext;

    public NewsDetailWebVideoUtil(Activity mContext, WebView mWebView) {
        this.mContext = mContext;
        this.mWebView = mWebView;
    }

    private PlayBean getPlayBean() {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setTitle(videoTitle);
        return playBean;
    }

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void share() {
        }

        @Override
        public void loadVideoUrl(String url) {
            // Swaps the player's source to the given url, while the play bean still carries
            // videoUrl and videoTitle from the last addVideoView call.
            mVideoViewLayout.setUploadData(false, url, "", "", "").setPlayBean(getPlayBean());
        }

        @Override
        public void fullScreen() {
            //横屏时获取要全屏的ScrollY
            mCurrentPoint = mWebView.getScrollY();
            // Scrolling to 0 brings into view the full-screen player, which is laid out at 0,0 in
            // the WebView; the landscape change that follows is handled by
            // onConfigurationChangedAction.
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void finish() {
        }

        @Override
        public void comment() {

        }

        @Override
        public void back() {
            // In landscape, back only rotates to portrait and keeps the current position in the
            // player; in portrait it destroys the player, removes every child of the WebView and
            // drops the reference, so the next addVideoView builds a new one.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }
    };

    /**
     * 初始化视频播放器
     */
    protected void initVideoView() {
        // An existing player is only made visible again; its listeners were attached when it was
        // first created.
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // createVideoPlayer can give null, in which case no listeners are attached.
        if (mVideoViewLayout == null) {
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);

        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // On completion a full-screen player is rotated back to portrait, while an inline
                // one is hidden until the next initVideoView shows it.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Util.setVisibility(mVideoViewLayout, View.GONE);
                }
            }
        });
    }

    public void addVideoView(String param) {
        initVideoView();
        try {
            JSONObject configJson = new JSONObject(param);
            videoUrl = configJson.optString("url");
            videoTitle = configJson.optString("title");
            x = configJson.optInt("left");
            // top is relative to the visible area, so the current scroll is added to place the
            // player in WebView content coordinates; e.g. top 200 with scrollY 500 gives y 700.
            y = configJson.optInt("top") + mWebView.getScrollY();
            // The width runs from x to a right margin; e.g. Variable.WIDTH 1080, left 0 and right
            // 16 dp at 3 px per dp gives 1080 - 0 - 48 = 1032. Only right goes through dp2px; left
            // and top are used as given.
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(configJson.optInt("right"));
            // aspect_ratio is height over width: 1032 times "0.5625" is 580.5, truncated to 580.
            ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(configJson.optString("aspect_ratio")));
            try {
                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener)
                        .setAutoRoate(true)
                        .onOrientationPortrait();
                mVideoViewLayout.showVideoCloseBtn();
                // Removing first lets a reused player be added again with new params, since a view
                // cannot be added to a parent while it already has one.
                mWebView.removeView(mVideoViewLayout);
                mWebView.addView(mVideoViewLayout, layoutParams);
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").setPlayBean(getPlayBean());
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onConfigurationChangedAction(HogeActionBar mHogeActionBar, Configuration newConfig) {
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives Variable.HEIGHT as width and Variable.WIDTH as height at 0,0, the
            // two stored sizes swapped for the rotated screen.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(params);
            // A zero scroll is not stored, so the offset fullScreen saved before it set the scroll
            // to 0 is not overwritten.
            if (mWebView.getScrollY() != 0) {
                mCurrentPoint = mWebView.getScrollY();
            }
            mWebView.setScrollY(0);
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(mHogeActionBar, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Rebuilds the inline slot with the same +1 sizes and position as addVideoView.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(params);
            mWebView.setScrollY(mCurrentPoint);
            mCurrentPoint = 0;
            mVideoViewLayout.showVideoCloseBtn();
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(mHogeActionBar, View.VISIBLE);
        }
    }

    public void resume() {
        // Only a visible player is resumed, so one hidden after completion stays as it is.
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        // A finishing activity also releases the player here, after which destory finds nothing to
        // release.
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    public void pause() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    public void destory() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }
}
