/*
 * Embeds a video player inside a WebView's article content at coordinates the page reports, and
 * keeps it in step with rotation and the host activity's lifecycle. addVideoView parses a JSON
 * description, lazily creates the player through initVideoView, and places it with AbsoluteLayout
 * coordinates offset by the current scroll. The player's callbacks in videoPlayListener request
 * landscape or portrait. The host must call onConfigurationChangedAction on configuration changes,
 * which resizes the player and saves or restores the scroll position. resume, pause and destory
 * forward lifecycle events and release the player once the activity is finishing.
 */
package com.zenbefen.android.factory.util;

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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 正文嵌入的视频播放工具类
 *
 */

public class WebVideoUtil {
    private Activity mContext;
    private WebView mWebView;
    /**
     * The single player is created lazily; it is null before the first addVideoView, after a
     * portrait back press, and after release.
     */
    private VideoPlayerBase mVideoViewLayout;
    /**
     * 临时变量，在横竖屏切换时使用
     */
    private int x, y, ratioWidth, ratioHeight;
    /**
     * 当前的滚动的位置
     */
    private int mCurrentPoint;
    /**
     * Set by fullScreen after it has recorded the scroll offset and zeroed it. This stops the
     * landscape branch of onConfigurationChangedAction from overwriting the saved offset with 0.
     * It is cleared after that pass.
     */
    private boolean mScrollSaved;
    /**
     * The most recent title and URL parsed by addVideoView, read by getPlayBean, so they always
     * describe the last added video.
     */
    private String videoTitle;
    private String videoUrl;

    public WebVideoUtil(Activity context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String videoUrl) {
            // Dereferences the player without a null check, so it must already exist.
            // setUploadData gets the new URL, while the bean still carries videoUrl from
            // addVideoView.
            mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").
                    setPlayBean(getPlayBean());
        }

        @Override
        public void fullScreen() {
            // The scroll is saved before it is zeroed so that the portrait branch can return to
            // it. The landscape layout is placed at (0,0), which covers the screen only when the
            // WebView sits at the top.
            mCurrentPoint = mWebView.getScrollY();
            mScrollSaved = true;
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void back() {
            // In landscape, back rotates to portrait and keeps the playback position. In portrait,
            // it destroys the player and removes every child view of the WebView, so the next
            // addVideoView builds a new player.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //  横屏，返回
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                //  竖屏,关闭
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void share() {

        }

        @Override
        public void comment() {

        }
    };

    /**
     * Builds the bean from the last parsed URL, stored as m3u8, and its title.
     */
    private PlayBean getPlayBean() {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setTitle(videoTitle);
        return playBean;
    }

    /**
     * 初始化视频播放控件的状态
     */
    protected void initVideoView() {
        // An existing player is only made visible again, because the completion handler may have
        // set it to GONE.
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // With no player available, no listeners are attached.
        if(mVideoViewLayout == null){
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // When the video ends in full screen, the player rotates back to portrait and the
                // configuration change restores the embedded layout. An embedded player is hidden
                // instead.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Util.setVisibility(mVideoViewLayout, View.GONE);
                }
            }
        });
    }

    /**
     * 直接添加一个视频播放布局
     */
    public void addVideoView(String params) {
        initVideoView();
        try {
            JSONObject object = new JSONObject(params);
            videoUrl = object.optString("url");
            videoTitle = object.optString("title");

            x = object.optInt("left");
            // left and top are used as raw pixels, and top is shifted by the current scroll so the
            // view stays at its content position.
            y = object.optInt("top") + mWebView.getScrollY();
            // Only right goes through dp2px. Example: WIDTH 1080 with left 0, right 0 and
            // aspect_ratio "0.5625" gives a width of 1080 and a height of (int)607.5 = 607.
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(object.optInt("right"));
            ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(object.optString("aspect_ratio")));
            try {
                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener)
                        .setAutoRoate(true).onOrientationPortrait();
                // One extra pixel is added each way, and the portrait branch of
                // onConfigurationChangedAction rebuilds the same params from these fields.
                AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(ratioWidth + 1
                        , ratioHeight + 1, x, y);
                mVideoViewLayout.showVideoCloseBtn();
                // The view is removed before it is re-added because a reused player may already be
                // a child, and addView on a view that has a parent throws.
                mWebView.removeView(mVideoViewLayout);
                mWebView.addView(mVideoViewLayout, params1);
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "")
                        .setPlayBean(getPlayBean());
            }catch (Exception e){}
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器生命周期
     */
    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // HEIGHT and WIDTH are passed in swapped order to fill the rotated screen from the
            // top-left corner, which is why the scroll is reset to 0 below.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(params);
            // A rotation not started by fullScreen, such as an automatic one, saves the scroll
            // here instead.
            if (!mScrollSaved) {
                mCurrentPoint = mWebView.getScrollY();
            }
            mScrollSaved = false;
            mWebView.setScrollY(0);//横屏的时候滚动条置于0
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(actionBar, View.GONE);//隐藏actionbar

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Restores the embedded geometry computed in addVideoView, then the saved scroll.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(params);
            mWebView.setScrollY(mCurrentPoint);
            mVideoViewLayout.showVideoCloseBtn();
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(actionBar, View.VISIBLE);//显示actionbar
        }
    }

    public void resume() {
        // Only a visible player is resumed, so one hidden after completion stays paused.
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }

        // When the activity is finishing, both resume and pause release the player, so destory may
        // find it already null.
        if (mContext.isFinishing()) {
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }
    }

    public void pause() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }

        if (mContext.isFinishing()) {
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }

    }

    public void destory() {
        // Repeated calls do nothing once the player is null.
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

}
