/*
 * Places a native video player at a page-supplied position inside an X5WebView and switches it
 * among inline, vertical full-screen and landscape layouts. It has two hosting modes. With a
 * video_layout frame, the frame is sized with RelativeLayout margins and the web view is hidden
 * during full screen. Without one, the player is a child of the web view with AbsoluteLayout
 * params, and the web view is scrolled to 0 and later back to mCurrentPoint. The inline geometry,
 * saved scroll and action bar visibility are shared by every layout switch. setActionbar should
 * precede addVideoView, and the activity forwards configuration changes, resume, pause and
 * destory.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5WebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebFixedVideoUtil {

    private String videoUrl, videoTitle;
    private String is_svideo, is_audio, logo;
    private VideoPlayerBase mVideoViewLayout;// 视频播放框
    private boolean actionbarVisibility;// 标题栏是否原显示状态
    private int x, y, right, ratioWidth, ratioHeight, mCurrentPoint;// 视频框的位置，大小，和webview的卷曲高度
    private boolean mScrollSaved;// fullScreen已存下卷曲高度
    private BaseActionBar actionBar;// 标题栏
    private Activity mContext;
    private X5WebView mWebView;
    /**
     * Event target for video_play_action posts and the key for the module check when orientation
     * changes.
     */
    private String sign;
    private String containerSign;  //不为空时取代webview本身的sign
    private FrameLayout video_layout;

    public X5WebFixedVideoUtil(Activity context, X5WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * Captures the action bar's visibility at call time; every return to inline layout restores
     * exactly this state.
     */
    public void setActionbar(BaseActionBar actionBar, String sign, String containerSign, FrameLayout video_layout) {
        this.actionBar = actionBar;
        this.sign = sign;
        this.containerSign = containerSign;
        if (!TextUtils.isEmpty(containerSign)) {
            this.sign = containerSign;
        }
        this.video_layout = video_layout;
        if (actionBar != null) {
            actionbarVisibility = actionBar.getVisibility() == View.VISIBLE;
        } else {
            actionbarVisibility = false;
        }
    }

    /**
     * Vertical is true only when is_svideo is exactly "1"; an empty or missing value gives false.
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
        public void share() {
        }

        // The new url goes to setUploadData, but the PlayBean still carries the videoUrl and title
        // stored by addVideoView.
        @Override
        public void loadVideoUrl(String url) {
            mVideoViewLayout
                    .setUploadData(false, url, "", "", "")
                    .setPlayBean(getPlayBean());
        }

        @Override
        public void fullScreen() {
            // The scroll is saved before it is zeroed. mScrollSaved then stops the landscape
            // branch of onConfigurationChangedAction from overwriting it with the already-zeroed
            // value.
            mCurrentPoint = mWebView.getScrollY();
            mScrollSaved = true;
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
            // In landscape, this requests portrait and keeps the playback position so play can
            // resume there. In portrait, it detaches and destroys the player, so the next
            // initVideoView builds a new one.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mWebView.removeView(mVideoViewLayout);
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }
    };

    /**
     * 视频旋转监听事件
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            // The player may already be destroyed by back, pause, resume or destory; later
            // rotation callbacks are ignored.
            if (mVideoViewLayout == null) {
                return;
            }
            if (isFull) {
                updateVericalFull();
            } else {
                updatePortraitVideo();
            }
        }
    };


    /**
     * Fills Variable.WIDTH by Variable.HEIGHT minus Variable.VIRTUAL_HEIGHT. In web-view mode the
     * player sits at 0,0 and the web view scrolls to the top so that point is on screen. The prior
     * scroll is kept in mCurrentPoint for updatePortraitVideo.
     */
    private void updateVericalFull() {
        mCurrentPoint = mWebView.getScrollY();
        Util.setVisibility(actionBar, View.GONE);
        if (video_layout != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT - Variable.VIRTUAL_HEIGHT);
            video_layout.setLayoutParams(layoutParams);
            mWebView.setVisibility(View.GONE);
        } else {
            AbsoluteLayout.LayoutParams linearParams = new AbsoluteLayout.LayoutParams(
                    Variable.WIDTH, Variable.HEIGHT - Variable.VIRTUAL_HEIGHT, 0, 0);
            mVideoViewLayout.setLayoutParams(linearParams);
            mWebView.setScrollY(0);
        }
        mVideoViewLayout.onOrientationPortraitFull();
        mVideoViewLayout.hideCloseBackBtn();
    }

    /**
     * Restores the inline geometry computed in addVideoView, including the extra pixel on each
     * side. It then scrolls the web view back to the scroll saved when full screen began.
     */
    public void updatePortraitVideo() {
        if (video_layout != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1);
            layoutParams.leftMargin = x;
            layoutParams.rightMargin = right;
            layoutParams.topMargin = y;
            video_layout.setLayoutParams(layoutParams);
            mWebView.setVisibility(View.VISIBLE);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE
                    : View.GONE);
        } else {
            AbsoluteLayout.LayoutParams linearParams = new AbsoluteLayout.LayoutParams(
                    ratioWidth + 1, ratioHeight + 1, x, y);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE
                    : View.GONE);
            mVideoViewLayout.setLayoutParams(linearParams);
        }
        mWebView.setScrollY(mCurrentPoint);
        mVideoViewLayout.showVideoCloseBtn();
        mVideoViewLayout.onOrientationPortrait();
    }

    /**
     * 初始化视频播放框
     */
    protected void initVideoView() {
        // An existing player is reused and only made visible. Its listeners were set when it was
        // created.
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }

        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);

        if (mVideoViewLayout == null) {
            return;
        }

        mVideoViewLayout
                .setOnVideoPlayListener(videoPlayListener);
        mVideoViewLayout.setVideoVerticalFullListener(verticalFullListener);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onComplement() {
                // From landscape full screen, requesting portrait lets
                // onConfigurationChangedAction restore the inline layout. From vertical full
                // screen, the player handles its own return.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mVideoViewLayout.isVerticalFull()) {
                    mVideoViewLayout.updateOrientationPortraitFull();
                }
            }
        });
    }

    /**
     * 添加视频播放控件
     *
     * @param json
     */
    public void addVideoView(String json) {
        // initVideoView runs before parsing, so a player exists even when the JSON is rejected.
        initVideoView();
        try {
            // Only this constructor can throw JSONException; the opt getters return "" or 0 for
            // missing keys instead of throwing.
            JSONObject videoObject = new JSONObject(json);
            videoUrl = videoObject.optString("url");
            videoTitle = videoObject.optString("title");
            x = SizeUtils.dp2px(videoObject.optInt("left"));
            y = SizeUtils.dp2px(videoObject.optInt("top"));
            right = SizeUtils.dp2px(videoObject.optInt("right"));
            // Width is screen width minus the left and right insets. If both insets convert to 30
            // px and Variable.WIDTH is 1080, the width is 1020. An aspect_ratio of "0.5625" then
            // gives (int) 573.75 = 573, and the views are sized 1021 by 574.
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(videoObject.optInt("right"));
            ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(videoObject.optString("aspect_ratio")));
            is_svideo = videoObject.optString("is_svideo");
            is_audio = videoObject.optString("is_audio");
            logo = videoObject.optString("image_url");

            // Errors while configuring or attaching the player are printed and swallowed here,
            // leaving the stored geometry in place.
            try {
                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener)
                        .setIs_audio(is_audio)
                        .setAutoRoate(true)
                        .onOrientationPortrait();
                if (null != mVideoViewLayout.getAudioLogo()) {
                    ImageLoaderUtil.loadingImg(mContext, logo, mVideoViewLayout.getAudioLogo());
                }
                mVideoViewLayout.hideCloseBackBtn();// 默认隐藏盖层关闭标识

                if (null == video_layout) {
                    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                            ratioWidth + 1, ratioHeight + 1, x, y);
                    mVideoViewLayout.setLayoutParams(layoutParams);
                    // Removing first lets repeated calls re-add the same player; adding a view
                    // that still has a parent would throw.
                    mWebView.removeView(mVideoViewLayout);
                    mWebView.addView(mVideoViewLayout);
                } else {
                    if (null != video_layout) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1);
                        layoutParams.leftMargin = x;
                        layoutParams.rightMargin = right;
                        layoutParams.topMargin = y;
                        video_layout.setLayoutParams(layoutParams);
                        // The frame is cleared so it holds only this player, and the frame itself
                        // carries the position through its margins.
                        video_layout.removeAllViews();
                        video_layout.addView(mVideoViewLayout);
                        video_layout.setVisibility(View.VISIBLE);
                    }
                }

                // Play data is set last, after the player is attached and sized.
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "")
                        .setPlayBean(getPlayBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The actionBar parameter, not the field, is hidden and restored here. Orientations other than
     * landscape and portrait change nothing.
     */
    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        if (mVideoViewLayout == null)
            return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses Variable.HEIGHT as width and Variable.WIDTH as height.
            if (video_layout != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH);
                video_layout.setLayoutParams(layoutParams);
                mWebView.setVisibility(View.GONE);
            } else {
                AbsoluteLayout.LayoutParams linearParams = new AbsoluteLayout.LayoutParams(
                        Variable.HEIGHT, Variable.WIDTH, 0, 0);
                mVideoViewLayout.setLayoutParams(linearParams);
                // The scroll is read only if fullScreen has not already saved it. The flag is then
                // cleared so the next rotation reads the scroll afresh.
                if (!mScrollSaved) {
                    mCurrentPoint = mWebView.getScrollY();
                }
                mScrollSaved = false;
                mWebView.setScrollY(0);
            }
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(actionBar, View.GONE);
            // The main tab hide event is skipped for modules that ConfigureUtils.isMoreModule
            // accepts for this sign. The value 2 is posted on entering landscape and 1 on return
            // to portrait.
            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post(
                        "hide_main_tab_sign", "hide_main_tab_action", Integer.valueOf(2));
            }
            EventUtil.getInstance().post(sign, "video_play_action", Integer.valueOf(2));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (video_layout != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ratioWidth + 1, ratioHeight + 1);
                layoutParams.leftMargin = x;
                layoutParams.rightMargin = right;
                layoutParams.topMargin = y;
                video_layout.setLayoutParams(layoutParams);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                AbsoluteLayout.LayoutParams linearParams = new AbsoluteLayout.LayoutParams(
                        ratioWidth + 1,
                        ratioHeight + 1, x, y);
                mVideoViewLayout.setLayoutParams(linearParams);
            }
            // The saved scroll is restored in both hosting modes, after the inline size is back.
            mWebView.setScrollY(mCurrentPoint);// 恢复之前滑动高度
            mVideoViewLayout.hideCloseBackBtn();// 隐藏盖层关闭标识
            mVideoViewLayout.onOrientationPortrait();
            if (!ConfigureUtils.isMoreModule(sign)) {
                EventUtil.getInstance().post(
                        "hide_main_tab_sign", "hide_main_tab_action",
                        Integer.valueOf(1));
            }
            EventUtil.getInstance().post(sign, "video_play_action",
                    Integer.valueOf(1));
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE
                    : View.GONE);
        }
    }

    public void resume() {
        // The player is resumed only while visible, so a hidden player stays paused.
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        // If the activity is finishing, the player is torn down here as in destory. Later calls
        // then see a null player.
        if (mContext.isFinishing()) {
            if (null != mVideoViewLayout) {
                if (null != video_layout) {
                    video_layout.removeAllViews();
                    video_layout.setVisibility(View.GONE);
                } else {
                    mWebView.removeView(mVideoViewLayout);
                }
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }
    }

    public void pause() {
        // The player is paused only while visible, matching resume.
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if (mContext.isFinishing()) {
            if (null != mVideoViewLayout) {
                if (null != video_layout) {
                    video_layout.removeAllViews();
                    video_layout.setVisibility(View.GONE);
                } else {
                    mWebView.removeView(mVideoViewLayout);
                }
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }
    }

    public void destory() {
        // Teardown leaves the field null, so a second call does nothing.
        if (null != mVideoViewLayout) {
            if (null != video_layout) {
                video_layout.removeAllViews();
                video_layout.setVisibility(View.GONE);
            } else {
                mWebView.removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }
}
