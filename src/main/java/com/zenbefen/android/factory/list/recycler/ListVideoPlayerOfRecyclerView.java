/*
 * Hosts a single video player inside a black container for a list row, and moves that container
 * into the activity's content view for full screen and back again. initVideoView creates the
 * player and must come before setPlayInfo, setShowQuiet, setVolumeState, hideCloseBackBtn and
 * showLoading, which call it directly. Playback completion, the player's back action, or onDestroy
 * tear everything down: they notify the listener, leave full screen, force portrait, destroy the
 * player and clear the container. After teardown mVideoPlayer is null, so the lifecycle and
 * full-screen methods do nothing.
 */
package com.zenbefen.android.factory.list.recycler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The annotation silences API-level lint for the four-argument FrameLayout constructor, which
 * exists only from API 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ListVideoPlayerOfRecyclerView extends FrameLayout {
    private OnDestoryListener destoryListener;
    private Context mContext;
    private VideoPlayerBase mVideoPlayer;
    private FrameLayout playerContainer;
    private String sign;
    /**
     * isFullScreen records which parent holds the container. isPlayComplete is set on completion
     * and consumed when portrait returns.
     */
    private boolean isFullScreen, isPlayComplete ,hideAll;

    /**
     * Used only to restore the status bar color when leaving full screen; setFragmentParent
     * supplies it.
     */
    private SystemBarTintManager tintManager;

    private ListVideoBean bean;

    public void setOnDestoryListener(OnDestoryListener listener){
        this.destoryListener = listener;
    }

    public ListVideoPlayerOfRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ListVideoPlayerOfRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListVideoPlayerOfRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, so the container exists before initVideoView adds the player to
     * it.
     */
    public ListVideoPlayerOfRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The context must be an Activity, because completion and onDestroy cast it to one. The player
     * is fixed to the outer measured size and starts in the portrait layout.
     */
    public void initVideoView(final Context mContext, Map<String, String> map, int outerMeasureW,
                              final int outerMeasureH) {
        this.mContext = mContext;

        this.mVideoPlayer = VideoPlayer.createVideoPlayer(mContext, false);
        mVideoPlayer.setFixSize(outerMeasureW, outerMeasureH);
        mVideoPlayer.setVideoLayoutBaseData(map.get("sign"), map, outerMeasureW, outerMeasureH, Variable.WIDTH)
                    .setOnVideoPlayListener(videoPlayListener)
                    .onOrientationPortrait();
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                isPlayComplete = true;
                // In full screen, rotate back first; the player is released once portrait is restored
                if (mVideoPlayer.isFull()){
                    ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    // Outside full screen, a finished video is torn down at once.
                    onDestroy();
                }
            }
        });

        mVideoPlayer.showVideoCloseBtn();

        // The player lives inside the container, so moving the container moves the player with it.
        playerContainer.addView(mVideoPlayer);
    }

    private VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String videoUrl) {

        }

        @Override
        public void share() {
            // Sharing needs the bean from setPlayInfo; a picture URL is added only for a non-empty
            // index image, sized to 640 by 480 dp in pixels.
            if (bean == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("title", bean.getTitle());
            bundle.putString("content_url", bean.getContent_url());
            if (bean.getIndexPicBean() != null && !Util.isEmpty(bean.getIndexPicBean().getUrl())) {
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexPicBean().getUrl(), Util.toDip(640), Util.toDip(480)));
            }
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }

        @Override
        public void comment() {
        }

        @Override
        public void back() {
            // The player's back action tears the player down fully rather than only leaving full
            // screen.
            onDestroy();
        }

        @Override
        public void finish() {
        }

        @Override
        public void fullScreen() {
        }
    };



    public void initView(){
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, layoutParams);
    }

    public void setFragmentParent(SystemBarTintManager tintManager){
        this.tintManager = tintManager;
    }

    public void setShowQuiet(boolean showQuiet){
        mVideoPlayer.setShowQuiet(showQuiet);
    }

    public void setVolumeState(boolean isQuiet){
        mVideoPlayer.quiet();
    }

    /**
     * Passing false only records the flag; it does not bring the buttons back.
     */
    public void hideCloseBackBtn(boolean flag){
        hideAll = flag;
        if(flag){
            mVideoPlayer.hideCloseBackBtn();
        }
    }

    public VideoPlayerBase getVideoPlayer(){
        return mVideoPlayer;
    }



    public void onStop(){
        if(mVideoPlayer != null){
            mVideoPlayer.onStop();
        }
    }

    public void onResume(){
        if(mVideoPlayer != null){
            mVideoPlayer.onResume();
        }
    }

    public void onPause(){
        if(mVideoPlayer != null){
            mVideoPlayer.onPause();
        }
    }

    /**
     * Order matters: stopFullScreen still needs mVideoPlayer, so it runs before the field is
     * nulled. A second call finds null and does nothing.
     */
    public void onDestroy(){
        if(mVideoPlayer != null){
            if(destoryListener != null){
                destoryListener.destory();
            }
            stopFullScreen();
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            playerContainer.removeAllViews();
        }
    }


    /**
     * The URL is stored as the play bean's m3u8 value. sign and bean are kept for sharing.
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.sign = sign;
        this.bean = bean;

        String videoUrl = bean.getUrl();
        String videoTitle = bean.getTitle();

        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setTitle(videoTitle);
        mVideoPlayer.setPlayBean(playBean);
    }

    public void showLoading() {
        mVideoPlayer.showLoading();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait enters full screen. When a video ends in full
        // screen, portrait is requested, this callback arrives, and portraitDestory both restores
        // the container and destroys the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitDestory();
        } else {
            startFullScreen();
        }
    }

    private void portraitDestory() {
        stopFullScreen();
        if (isPlayComplete){
            onDestroy();
            // The flag is cleared so a later rotation to portrait does not tear down a new video.
            isPlayComplete = false;
        }
    }

    public void startFullScreen(){
        if(mVideoPlayer == null){
            return;
        }
        // The player's context may be a wrapper, so the chain is unwrapped down to the hosting
        // Activity.
        Activity activity = scanForActivity(mVideoPlayer.getContext());
        if(activity == null){
            return;
        }
        if(isFullScreen){
            return;
        }
        mVideoPlayer.onOrientationLandscape();
        mVideoPlayer.showVideoBackBtn();
        // A view can have only one parent, so it must leave this layout before going into the
        // content view, or addView would throw IllegalStateException.
        removeView(playerContainer);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, layoutParams);
        isFullScreen = true;
    }

    public void stopFullScreen(){
        if(mVideoPlayer == null || !isFullScreen){
            return;
        }
        Activity activity = scanForActivity(mVideoPlayer.getContext());
        if(activity == null){
            return;
        }
        // The status bar color comes from configuration and falls back to black.
        int statusbarColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000");
        SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, statusbarColor);
        mVideoPlayer.onOrientationPortrait();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, layoutParams);
        requestFocus();
        isFullScreen = false;
    }

    /**
     * Recurses through ContextWrapper bases. A theme wrapper around an Activity yields that
     * Activity, while a chain ending in a non-wrapper base yields null.
     */
    public static Activity scanForActivity(Context cont) {
        Activity activity = null;
        if (cont == null)
            activity = null;
        else if (cont instanceof Activity)
            activity = (Activity) cont;
        else if (cont instanceof ContextWrapper)
            activity = scanForActivity(((ContextWrapper) cont).getBaseContext());

        return activity;
    }
}
