/*
 * Overlays a native video player on part of an X5WebView and keeps it in step with screen
 * orientation. addVideoView parses a JSON description from the page, converts its dp offsets to
 * pixels, sizes the player by the given aspect ratio and adds it to the web view at absolute
 * coordinates. The player's listeners ask for rotation, and the activity then passes the
 * configuration change to onConfigurationChangedAction. That method swaps between a full-screen
 * landscape layout and the stored inline rectangle, saving and restoring the web view's scroll
 * offset. resume, pause and destory tie the player's lifetime to the activity's.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5WebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebVideoUtil {
    private String containerSign;
    private String sign;
    private Activity mContext;
    private X5WebView mWebView;

    private VideoPlayerBase mVideoViewLayout;
    /**
     * Web view scroll offset saved before a full-screen layout scrolls to the top, written back
     * when the inline layout returns.
     */
    private int mCurrentPoint;
    /**
     * Set by fullScreen so the next landscape change keeps the offset taken before scrollY was
     * reset to 0 instead of reading the reset value; the landscape branch clears it.
     */
    private boolean mScrollSaved;
    /**
     * Action bar visibility captured in setActionbar, so leaving full screen restores a hidden bar
     * as hidden rather than forcing it visible.
     */
    private boolean actionbarVisibility;

    private String videoUrl;
    private String videoTitle;
    /**
     * x, y, ratioWidth and ratioHeight form the inline rectangle in pixels set by addVideoView and
     * reused whenever the portrait layout is restored.
     */
    private int x;
    private int y;
    private String is_svideo;
    private int ratioWidth;
    private int ratioHeight;

    private BaseActionBar actionBar;
    private FrameLayout video_layout;

    public X5WebVideoUtil(Activity context, X5WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * The action bar must be non-null because its visibility is read here; a non-empty
     * containerSign replaces sign, which becomes the target of the video_play_action events.
     */
    public void setActionbar(BaseActionBar actionBar, String sign, String containerSign, FrameLayout video_layout) {
        this.actionBar = actionBar;
        this.sign = sign;
        this.containerSign = containerSign;
        this.video_layout = video_layout;

        if (!TextUtils.isEmpty(containerSign)) {
            this.sign = containerSign;
        }
        this.actionbarVisibility = this.actionBar.getVisibility() == View.VISIBLE;
    }

    /**
     * The vertical flag is true only when is_svideo is exactly "1"; all values come from the last
     * addVideoView call.
     */
    private PlayBean getPlayBean() {
        PlayBean bean = new PlayBean();
        bean.setM3u8(videoUrl);
        bean.setTitle(videoTitle);
        bean.setVertical(TextUtils.equals("1", is_svideo));
        return bean;
    }

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void comment() {

        }

        @Override
        public void share() {

        }

        // In landscape this only requests portrait and records the position so playback can
        // continue; the layout change happens in onConfigurationChangedAction. In portrait the
        // player is removed and destroyed, so the next addVideoView creates a fresh one.
        @Override
        public void back() {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mWebView.removeView(mVideoViewLayout);
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }

        @Override
        public void finish() {

        }

        // Title and vertical flag are taken from the fields stored by the last addVideoView call.
        @Override
        public void loadVideoUrl(String url) {
            mVideoViewLayout.setUploadData(false, url, "", "", "").setPlayBean(getPlayBean());
        }

        @Override
        public void fullScreen() {
            // Scroll is saved and flagged before scrolling to 0; otherwise the landscape
            // configuration change would read 0 and portrait could not restore the page position.
            mCurrentPoint = mWebView.getScrollY();
            mScrollSaved = true;
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };

    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isVerticalFull) {
            // Vertical-full events can arrive after back or destory has cleared the player.
            if (mVideoViewLayout == null) return;
            if (isVerticalFull) {
                updateVericalFull();
            } else {
                updatePortraitVideo();
            }
        }
    };

    /**
     * Fills the screen width and the height minus Variable.VIRTUAL_HEIGHT at the origin, hiding
     * the action bar and scrolling to the top so the origin is the visible top.
     */
    private void updateVericalFull() {
        mCurrentPoint = mWebView.getScrollY();

        Util.setVisibility(actionBar, View.GONE);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT - Variable.VIRTUAL_HEIGHT, 0, 0);
        mVideoViewLayout.setLayoutParams(layoutParams);

        mWebView.setScrollY(0);

        mVideoViewLayout.onOrientationPortraitFull();
        mVideoViewLayout.showVideoBackBtn();
    }

    public void updatePortraitVideo() {
        // Same rectangle addVideoView computed, so the player returns to its inline spot on the
        // page.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);

        Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE : View.GONE);
        mVideoViewLayout.setLayoutParams(layoutParams);

        mWebView.setScrollY(mCurrentPoint);

        mVideoViewLayout.showVideoCloseBtn();
        mVideoViewLayout.onOrientationPortrait();
    }

    /**
     * Reuses an existing player by making it visible; otherwise it creates one and wires the
     * listeners once. If the factory returns null the field stays null, and addVideoView's inner
     * catch absorbs the resulting failure.
     */
    protected void initVideoView() {
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        } else {
            mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
            if (mVideoViewLayout == null) return;

            mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
            mVideoViewLayout.setVideoVerticalFullListener(verticalFullListener);

            // on completion: leave landscape, restore vertical full, or hide the player
            mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onComplement() {
                    if (mVideoViewLayout.isFull()) {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (mVideoViewLayout.isVerticalFull()) {
                        mVideoViewLayout.updateOrientationPortraitFull();
                    } else {
                        Util.setVisibility(mVideoViewLayout, View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Example: left and right of 16dp at density 2 become 32px each; with Variable.WIDTH 1080,
     * ratioWidth is 1080 - 32 - 32 = 1016, and aspect_ratio "0.5625" gives ratioHeight (int)571.5
     * = 571. Missing left, top or right keys read as 0.
     */
    public void addVideoView(final String content) {
        initVideoView();
        try {
            // Invalid JSON logs and returns with the fields unchanged, though initVideoView has
            // already shown or created the player.
            JSONObject obj = new JSONObject(content);

            videoUrl = obj.optString("url");
            videoTitle = obj.optString("title");

            this.x = SizeUtils.dp2px(obj.optInt("left"));
            this.y = SizeUtils.dp2px(obj.optInt("top"));

            this.ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(obj.optInt("right"));
            this.ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(obj.optString("aspect_ratio")));

            is_svideo = obj.optString("is_svideo");
            try {
                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener)
                        .setAutoRoate(true)
                        .onOrientationPortrait();

                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
                mVideoViewLayout.hideCloseBackBtn();
                mVideoViewLayout.setLayoutParams(layoutParams);

                // Removing first keeps a reused player from being added twice, since addView
                // rejects a child that already has a parent.
                mWebView.removeView(mVideoViewLayout);
                mWebView.addView(mVideoViewLayout);

                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").setPlayBean(getPlayBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The actionBar parameter hides the field, so the bar passed in is the one shown or hidden
     * here. Landscape posts video_play_action with 2 and portrait with 1; the hide_main_tab event
     * is skipped when ConfigureUtils.isMoreModule(sign) is true.
     */
    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        if (mVideoViewLayout == null) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Variable.HEIGHT is used as the width and Variable.WIDTH as the height, swapping the
            // two stored dimensions for the rotated screen.
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(layoutParams);

            if (!mScrollSaved) {
                mCurrentPoint = mWebView.getScrollY();
            }
            mScrollSaved = false;
            mWebView.setScrollY(0);

            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(actionBar, View.GONE);

            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            }
            EventUtil.getInstance().post(sign, "video_play_action", 2);
            // 全屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(layoutParams);

            // Restores the offset saved by fullScreen or by the landscape branch above.
            mWebView.setScrollY(mCurrentPoint);

            mVideoViewLayout.hideCloseBackBtn();

            mVideoViewLayout.onOrientationPortrait();
            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            }
            EventUtil.getInstance().post(sign, "video_play_action", 1);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a visible player is resumed or paused; when the activity is finishing, the player is
     * also released so it does not outlive it.
     */
    public void resume() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mWebView.removeView(mVideoViewLayout);
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    public void pause() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mWebView.removeView(mVideoViewLayout);
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    /**
     * Releases unconditionally; later calls do nothing because the field is null.
     */
    public void destory() {
        if (mVideoViewLayout != null) {
            mWebView.removeView(mVideoViewLayout);
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }
}
