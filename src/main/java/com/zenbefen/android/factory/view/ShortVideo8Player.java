/*
 * Plays one short video inside a frame that stacks the player view, a cover thumbnail and a
 * centered pause icon. setVideoLayoutData must be called first: it sizes the thumbnail and creates
 * the preload player, and several methods below use that player without a null check. Player
 * callbacks hide the thumbnail once the video is prepared or starts rendering, rewind to the start
 * on completion and forward preparation to an optional VideoPreparedListener. Lifecycle calls are
 * passed on to the player and toggle the pause icon.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.TencentPreLoadPlayer;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.player.IVideoPlayerLifeCycle;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ShortVideo8Player extends FrameLayout implements IVideoPlayerLifeCycle {
    private Context mContext;
    private TencentPreLoadPlayer iVideoPlayer;
    /**
     * Cover image, added in initView before the player exists; shown until the video is prepared
     * or rendering starts.
     */
    private ImageView thumb;
    /**
     * Centered pause icon; created in setVideoView, so it is null before setVideoLayoutData.
     */
    private ImageView pauseImg;

    private VideoPreparedListener mListener;

    /**
     * Pixel size of the player view, stored by setVideoLayoutData before setVideoView reads it.
     */
    private int width, height;

    public ShortVideo8Player(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShortVideo8Player(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        thumb = new ImageView(mContext);
        addView(thumb);
    }

    /**
     * Stores the player size, stretches the thumbnail over the frame with center cropping, then
     * creates the player.
     */
    public void setVideoLayoutData(int width, int height) {
        this.width = width;
        this.height = height;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setLayoutParams(layoutParams);

        setVideoView();
    }

    public void setThumlData(Drawable drawable){
        thumb.setImageDrawable(drawable);
    }

    public void resetState(){
        Util.setVisibility(pauseImg, GONE);
    }

    /**
     * Inserts the player view at child index 0 so it sits under the thumbnail, then adds the 52 by
     * 57 dp pause icon, hidden, on top of both.
     */
    public void setVideoView(){
        iVideoPlayer = new TencentPreLoadPlayer(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(17);

        addView(iVideoPlayer.getView(), 0, layoutParams);

        pauseImg = new ImageView(mContext);
        ThemeUtil.setImageResource(pauseImg, R.drawable.short_video8_pause);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                Util.toDip(52), Util.toDip(57));
        layoutParams1.gravity = Gravity.CENTER;
        addView(pauseImg, layoutParams1);
        Util.setVisibility(pauseImg, GONE);

        iVideoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void error(String msg, int what, int extra) {
            }

            @Override
            public void info(String msg, int what, int extra) {
                // 3: video rendering started, hide the thumbnail
                if (what == 3) {
                    thumb.setVisibility(GONE);
                }
            }

            @Override
            public void completed() {
                // Rewinds to the start when playback ends.
                iVideoPlayer.seek(0);
            }

            @Override
            public void prepared() {
                // Preparation also hides the cover, so the thumbnail goes away even if no
                // rendering-start info arrives.
                thumb.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }

            @Override
            public void close() {
            }

            @Override
            public void buffered(String msg, int what) {

            }

            @Override
            public void getVideoSize(int width, int height) {
            }

            @Override
            public void seekCompleted() {
            }
        });
    }

    /**
     * Sets the play-next flag before the URL; does nothing if the player has not been created.
     */
    public void setVideoUrl(String url, int isPlayNext){
        if (iVideoPlayer != null){
            iVideoPlayer.setIsPlayNext(isPlayNext);
            iVideoPlayer.setUrl(url);
        }
    }

    public void onResume(){
        if (iVideoPlayer != null){
            iVideoPlayer.onresume();
            Util.setVisibility(pauseImg, GONE);
        }
    }

    /**
     * Pausing shows the pause icon and resuming hides it, so the icon follows the player's paused
     * state.
     */
    public void onPause(){
        if (iVideoPlayer != null){
            iVideoPlayer.onpause();
            Util.setVisibility(pauseImg, VISIBLE);
        }
    }

    /**
     * Requires setVideoLayoutData to have been called, because the player is used without a null
     * check.
     */
    public boolean isPlay(){
        return iVideoPlayer.isplay();
    }

    public void onStop(){
        if (iVideoPlayer != null){
            iVideoPlayer.onstop();
        }
    }

    public void onDestroy(){
        if (iVideoPlayer != null){
            iVideoPlayer.onDestroy();
        }
    }

    /**
     * Shows the cover again before starting, so it covers the player view until the prepared or
     * rendering callback removes it.
     */
    public void play(){
        Util.setVisibility(thumb, VISIBLE);

        if (iVideoPlayer != null){
            iVideoPlayer.play();
        }
    }

    /**
     * Like isPlay, this needs the player that setVideoLayoutData creates.
     */
    public void setPrepared(String videoPath, String id){
        iVideoPlayer.setPrepared(videoPath,id);
    }

    public void setVideoPreparedListener(VideoPreparedListener listener){
        this.mListener = listener;
    }

    /**
     * Registers progress callbacks directly on the player, so the player must be created first.
     */
    public void setVideoProgressListener(VideoPlayerProgressListener listener) {
        iVideoPlayer.setVideoProgressListener(listener);
    }

    public interface VideoPreparedListener{
        void onPrepared();
    }
}
