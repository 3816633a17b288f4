/*
 * Shows a news item's video or audio at the top of the page, above a web view that renders the
 * article. onCreate can show a cover passed in by the caller right away and then builds the video
 * player. When the detail data arrives, showSuccessPage fills a PlayBean and either swaps the
 * container to the audio layout or sets up the video, which auto-plays only on Wi‑Fi. The
 * container height is kept at screen width times heightWidthRatio and is resized for landscape,
 * vertical full-screen and portrait. At most one of mVideoViewLayout and mAudioLayout is held at a
 * time, because each init method clears the container and drops the other.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDetailAudioLayoutListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoDetailAudioLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoAudioDetailBaseActivity extends NewsDetailSimpleBaseActivity {

    /**
     * Header views over the player area; setListener and showVideoLayout use them without null
     * checks, so they must exist before onCreate calls setListener.
     */
    protected ImageView video_back, video_more, video_img, video_play_img;

    private RelativeLayout mVideoContainerLayout;
    private RelativeLayout mVideoContainer;
    private VideoDetailAudioLayout mAudioLayout;
    /**
     * Height divided by width for the player container, e.g. 0.75 on a 1080 px wide screen gives
     * 810 px; set in initVideoPlayer and possibly replaced in setVideoDisplayed.
     */
    private float heightWidthRatio;

    /**
     * Stays null until showSuccessPage, so a play tap before the data arrives only changes
     * visibility.
     */
    private PlayBean playBean;//传递播放地址和其他信息给播放器
    /**
     * Cover URL from the launching bundle; when set, the cover shows before the request returns
     * and showSuccessPage skips loading its own cover.
     */
    private String preIndexPic;
    private boolean isDisplayedProportion;
    private boolean isAutoPlay;
    /**
     * Holds the raw config string; only "1" turns on the inherited right menu.
     */
    private String vodDetailTopRightIsCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preIndexPic = bundle.getString("indexpic");
        // With a caller-supplied cover, the request layout is hidden and the picture is shown at
        // full screen width while the detail loads.
        if (!TextUtils.isEmpty(preIndexPic)) {
            mRequestLayout.setVisibility(View.GONE);
            Util.setVisibility(mVideoContainerLayout, View.VISIBLE);
            video_img.getLayoutParams().width = Variable.WIDTH;
            ImageLoaderUtil.loadingImg(mContext, preIndexPic, video_img, ImageLoaderUtil.loading_400);
        }
        initVideoView();
        // Runs after initVideoView; the listeners only need the header views, not the player.
        setListener();
    }

    @Override
    protected void addRightMenu() {
        if (TextUtils.equals("1", vodDetailTopRightIsCollect)) {
            super.addRightMenu();
        }
    }

    @Override
    protected void getBundleData() {
        // Set before calling super so the inherited bundle handling already sees ofVod as true.
        ofVod = true;
        super.getBundleData();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // Auto-play defaults to "1" from module data, while proportional sizing and the collect
        // menu default to "0" from the global config.
        isAutoPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "1"));
        isDisplayedProportion = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/video_size_displayed_proportion", "0"));
        vodDetailTopRightIsCollect = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.vodDetailTopRightIsCollect, "0");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The page draws its own back and share buttons over the player, so the inherited action
        // bar is both flagged hidden and set to GONE.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // video_layout is the outer box whose size is changed; video_container holds either the
        // player or the audio layout.
        mVideoContainerLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        Util.setVisibility(mVideoContainerLayout, View.VISIBLE);
    }

    @Override
    protected void setView() {
        super.setView();
    }

    protected void setListener() {
        video_play_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                playVideo();
            }
        });
        video_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBack();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Passes the share bundle, unlike audioShare, which calls the overload without it.
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());
            }
        });
    }

    @Override
    public void showSuccessPage(JSONObject jsonObject, NewsDetailBean bean, boolean refresh) {
        super.showSuccessPage(jsonObject, bean, refresh);
        // Runs before the cover loads below because it may change heightWidthRatio, which sets the
        // cover height.
        setVideoDisplayed(jsonObject);
        playBean = new PlayBean();
        playBean.setM3u8(bean.getVideo_url());
        playBean.setId(bean.getId());
        playBean.setColumnName(bean.getColumn_name());
        playBean.setColumn_id(bean.getColumn_id());
        playBean.setDuration(bean.getDuration());
        playBean.setTitle(bean.getTitle());
        // Only a videoInfoType of exactly "svideo" marks the item as vertical video.
        playBean.setVertical(TextUtils.equals("svideo",bean.getVideoInfoType()));
        // Share is hidden only when sharing follows comments and comments are off ("0"); the same
        // rule is used again on return to portrait.
        if (shareFollowIsComment && TextUtils.equals(bean.getIsComment(), "0")) {
            Util.setVisibility(video_more, View.GONE);
        } else {
            Util.setVisibility(video_more, View.VISIBLE);
        }
        //播放音频
        if (TextUtils.equals("1", bean.getIs_audio())) {
            // initAudioView destroys the player and nulls mVideoViewLayout; playAudio then finds
            // mAudioLayout already built.
            initAudioView();
            playAudio();
        } else {
            //播放视频
            if (mVideoViewLayout != null) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    mVideoViewLayout.setProgramName(bean.getTitle());
                }
                // Cover handling only when no cover came in the bundle: no auto-play loads it with
                // the loading placeholder, auto-play without Wi‑Fi uses a transparent placeholder,
                // and auto-play on Wi‑Fi loads none because playVideo hides it anyway.
                if (TextUtils.isEmpty(preIndexPic)) {
                    if (!isAutoPlay) {
                        //非自动播放时加载封面图
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img,
                                ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    } else if (!NetworkUtils.isWifiAvailable()) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img,
                                R.drawable.transparent_pic, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    }
                }
                // Auto-play needs both the setting and Wi‑Fi; otherwise the user starts playback
                // with video_play_img.
                if (isAutoPlay && NetworkUtils.isWifiAvailable()) {
                    playVideo();
                }
                if (TextUtils.equals("1", bean.getIs_audio())) {
                    Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(),
                            ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                }
            }
        }
    }

    private void setVideoDisplayed(JSONObject jsonObject) {
        // Applies only when proportional display is on and the JSON has "video"; that value is
        // itself a JSON string, so it is parsed a second time.
        if (isDisplayedProportion && jsonObject.has("video")) {
            try {
                String video = jsonObject.getString("video");
                JSONObject videoJsonObject = new JSONObject(video);
                String aspect = videoJsonObject.getString("aspect");
                // Only "16:9" changes the ratio, to 0.5625 (9/16), e.g. 1080 px wide gives 607 px
                // high; any other aspect keeps the configured ratio, and a JSON error is logged
                // and leaves it unchanged.
                if (TextUtils.equals(aspect, "16:9")) {
                    SystemBarTintUtil.setSystemUiVisibility(this);
                    heightWidthRatio = 0.5625f;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    mVideoContainerLayout.setLayoutParams(layoutParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void playVideo() {
        // Swaps the cover and play button for the player; player data is handed over only once
        // playBean exists.
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
        // On API 21 and above, the "index_pic" transition name moves from the cover to the
        // container, so a shared-element transition targets the player box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVideoContainerLayout.setTransitionName("index_pic");
            video_img.setTransitionName("");
        }
    }

    private void playAudio() {
        //音频不显示分享，返回键，回退
        showVideoLayout(false);
        // Guards direct calls made before initAudioView has built the layout.
        if (mAudioLayout == null) {
            initAudioView();
        }
        mAudioLayout.startPlay(bean.getVideo_url(), bean.getTitle());
        mAudioLayout.setIndexPic(bean.getIndexpic());
    }


    /**
     * Toggles all four header views together; the audio layout uses its own back and share
     * callbacks instead.
     */
    private void showVideoLayout(boolean flag) {
        if (flag) {
            Util.setVisibility(video_img, View.VISIBLE);
            Util.setVisibility(video_play_img, View.VISIBLE);
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.VISIBLE);
        } else {
            Util.setVisibility(video_img, View.GONE);
            Util.setVisibility(video_play_img, View.GONE);
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
        }
    }

    @Override
    protected void initAudioView() {
        // Returns early when the layout already exists, so repeated calls do not rebuild it.
        if (mAudioLayout != null) {
            return;
        }
        showVideoLayout(false);
        // Clears the container and destroys the player before adding the audio layout; the null
        // player then makes onKeyDown, the orientation handler and the full-screen methods treat
        // the page as audio-only.
        mVideoContainer.removeAllViews();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        mVideoViewLayout = null;
        // Light status bar for audio, matching what onResume applies for audio items.
        SystemBarTintUtil.StatusBarLightMode(mActivity);
        mAudioLayout = new VideoDetailAudioLayout(mContext);
        mAudioLayout.setVideoDetailAudioLayoutListener(new VideoDetailAudioLayoutListener() {
            @Override
            public void audioBack() {
                goBack();
            }

            @Override
            public void audioShare() {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false);
            }
        });

        mVideoContainer.addView(mAudioLayout);
        // Audio uses a fixed height of 291 dp plus barHeight rather than the ratio.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, SizeUtils.dp2px(291f) + barHeight);
        mVideoContainerLayout.setLayoutParams(lp);
    }

    @Override
    protected void initVideoView() {
        initVideoPlayer();
    }

    protected void initVideoPlayer() {
        // Returns early when a player already exists, so repeated calls keep the current one.
        if (mVideoViewLayout != null) {
            return;
        }
        mVideoContainer.removeAllViews();
        // Drops any audio layout reference after removing it from the container.
        mAudioLayout = null;
        showVideoLayout(true);
        // Uses the config ratio with default "0.75"; an empty or unparsable value falls back to
        // 0.75, e.g. "0.5625" gives 1080×607.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.75f;
            }

        } else {
            heightWidthRatio = 0.75f;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mVideoContainerLayout.setLayoutParams(lp);
        try {
            mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
            mVideoViewLayout
                    .setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                    .setShowAboutActionView(true)
                    .showWithActionBar(actionBar)
                    .setHasFixedActionBar(true)
                    .setAutoRoate(true);//开启自动横竖屏
            // The player is set to portrait before it is added, so its first layout matches the
            // portrait container.
            mVideoViewLayout.onOrientationPortrait();
            mVideoContainer.addView(mVideoViewLayout);
            mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
            mVideoViewLayout.hideDanmu();
            mVideoViewLayout.setVideoVerticalFullListener(verticalFullListener);
            mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onComplement() {
                    // At completion, landscape full-screen is left by forcing portrait, and
                    // vertical full-screen is left through the player's own portrait update.
                    if (mVideoViewLayout.isFull()) {
                        //横向播放变为竖向播放
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (mVideoViewLayout.isVerticalFull()) {
                        mVideoViewLayout.updateOrientationPortraitFull();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void initReadNewsService() {

    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onPageFinish() {
        showContentView(false, mWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves vertical full-screen, otherwise it goes through back(); the key is
        // always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键
            if (mVideoViewLayout != null && mVideoViewLayout.isVerticalFull()) {
                mVideoViewLayout.updateOrientationPortraitFull();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 视频竖屏全屏
     */
    public void updateVericalFull() {
        // Vertical full-screen stretches the container to the whole screen; it does nothing on
        // audio-only pages.
        if (mVideoViewLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT);
        mVideoContainerLayout.setLayoutParams(lp);
        mVideoViewLayout.onOrientationPortraitFull(false,true);
        mVideoViewLayout.showVideoBackBtn();
    }

    /**
     * 取消视频竖屏全屏
     */
    public void updatePortraitVideo() {
        if (mVideoViewLayout == null) {
            return;
        }
        // Restores the ratio height and, on API 21 and above, the configured status bar colour,
        // defaulting to "#000000".
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mVideoContainerLayout.setLayoutParams(lp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager,
                    ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
        }
        mVideoViewLayout.onOrientationPortrait();
        mVideoViewLayout.hideCloseBackBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on each resume: light status bar for audio items, dark for video or before
        // the bean is loaded.
        if (bean != null && TextUtils.equals("1", bean.getIs_audio())) {
            SystemBarTintUtil.StatusBarLightMode(mActivity);
        } else {
            SystemBarTintUtil.StatusBarDarkMode(mActivity);
        }
    }

    @Override
    public void loadWebData(final String result_data) {
        try {
            // When isNet is true, the detail is pushed into the already loaded page through the JS
            // function updateNewsdetail as {"detail": responseData}.
            if (isNet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String newsdetailStr = "{\"detail\":" + responseData + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail(" + newsdetailStr + ")");
                    }
                });
            } else {
                final long start = System.currentTimeMillis();
                // Fills the template placeholders; font size is width / density / 750 * 100, e.g.
                // 1080 px at density 3 gives 360 / 750 * 100 = 48.
                htmlUrl = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH);
                htmlUrl = htmlUrl.replace("{appFontSize}", String.valueOf(((float) Variable.WIDTH / Variable.DESITY / 750) * 100));
                // The matcher scans htmlUrl as it was before the loop; each replace swaps every
                // occurrence, so "newdetail" gets the detail JSON, "content" is emptied, and other
                // names stay as they are.
                Matcher m = pattern.matcher(htmlUrl);
                while (m.find()) {
                    if (TextUtils.equals("newdetail", m.group(1))) {
                        htmlUrl = htmlUrl.replace("{##newdetail##}", "{\"detail\":" + responseData + "}");
                    } else if (TextUtils.equals("content", m.group(1))) {
                        htmlUrl = htmlUrl.replace("{##content##}", "");
                    }
                }
                // The built HTML is loaded on the UI thread with LOCAL_PATH as its base URL, and
                // the time spent replacing placeholders is logged.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i("ivy", isNet + " 替换模板耗时-->" + (System.currentTimeMillis() - start) + " ms");
                        mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChangedAction(Configuration newConfig) {
        // Audio-only pages keep their fixed layout on rotation.
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置横屏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH);
            mVideoContainerLayout.setLayoutParams(lp);
            Util.setVisibility(detailBottomView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 设置竖屏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
            mVideoContainerLayout.setLayoutParams(lp);
            // Portrait restores the ratio height and shows the bottom view unless comments are off
            // ("0").
            if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
                Util.setVisibility(detailBottomView, View.VISIBLE);
            }
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(video_back, View.VISIBLE);
            //分享跟随评论开关且不可评论时不显示分享
            if (!shareFollowIsComment || bean == null || !TextUtils.equals(bean.getIsComment(), "0")) {
                Util.setVisibility(video_more, View.VISIBLE);
            }
            Util.setVisibility(mWebView, View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the container and destroys the player after super.onDestroy; the audio layout is
        // released in onPause instead.
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the activity is finishing does it send "pause" to AudioService and release the
        // audio layout, so an ordinary pause leaves audio playing.
        if (mActivity.isFinishing() && mAudioLayout != null) {
            Intent intent = new Intent(mContext, AudioService.class);
            intent.putExtra("state", "pause");
            mContext.startService(intent);
            mAudioLayout.destory();
        }
    }

    public void back() {
        // Leaves landscape full-screen by forcing portrait; otherwise it leaves the page.
        if (mVideoViewLayout != null && mVideoViewLayout.isFull()) {//横向播放变为竖向播放
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls goBack directly, without the full-screen checks done in back().
        goBack();
    }
}
