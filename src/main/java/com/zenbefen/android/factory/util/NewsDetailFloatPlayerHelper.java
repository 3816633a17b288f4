/*
 * Moves a video player view into an app-wide floating window built with EasyFloat and takes it
 * down again. show sizes the window from the video's aspect ratio and places it near the lower
 * right of the screen. In the layout callback it reparents the player into the window and wires
 * the close and restore buttons to the caller's CalBack. hide hides those two buttons and
 * dismisses the app float. The close and reset fields are only filled once EasyFloat inflates the
 * layout, so hide checks them for null.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 新闻详情/悬浮窗工具类
 */
public class NewsDetailFloatPlayerHelper {

    private Activity mActivity;
    /**
     * Window size in pixels. show recomputes both values on each call, and the layout callback
     * reads them when it inflates.
     */
    private int width = SizeUtils.dp2px(160);
    private int height = SizeUtils.dp2px(120);
    private View close, reset;

    public NewsDetailFloatPlayerHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 移除悬浮窗
     */
    public void hide() {
        if (close != null)
            close.setVisibility(View.GONE);
        if (reset != null)
            reset.setVisibility(View.GONE);
        remove();
    }

    private void remove() {
        // Dismisses the app-level float without naming a tag, which is the default float that show
        // creates.
        EasyFloat.dismissAppFloat();
    }

    /**
     * 显示悬浮窗
     *
     * @param videoPlayerParent 播放器
     * @param w                 视频宽 0则表示没有获取到视频宽
     * @param h                 视频高 0则表示没有获取到视频高
     * @param back              点击悬浮View触发的事件
     */
    public void show(final View videoPlayerParent, int w, int h, final CalBack back) {

        // Both sizes are reset first so that a call without a video size falls back to 160 by 120
        // dp instead of keeping the previous video's size.
        width = SizeUtils.dp2px(160);
        height = SizeUtils.dp2px(120);
        if (w > 0 && h > 0) {
            int screenDivide = 3;
            if (h < w) {//视频的宽大于高（横屏时）悬浮窗宽度占屏幕1/2
                screenDivide = 2;
            }
            // Portrait or square video takes a third of the screen width and landscape video a
            // half, minus a 24dp margin, and the height keeps the video's ratio. Example: with
            // Variable.WIDTH 1080, 24dp as 72 px and a 1920x1080 video, width is 540 - 72 = 468
            // and height is (int)(468 * 0.5625) = 263.
            width = Variable.WIDTH / screenDivide - SizeUtils.dp2px(24);
            height = (int) (width * (h * 1.0f / w));
        }

        // The start position keeps the right edge 24dp from the screen side and the bottom 104dp
        // above the area left after subtracting Variable.BARHEIGHT.
        int x = Variable.WIDTH - width - SizeUtils.dp2px(24);
        int y = Variable.HEIGHT - Variable.BARHEIGHT - height - SizeUtils.dp2px(104);

        EasyFloat.with(mActivity)
                .setLayout(R.layout.newsdetail_floating_layout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        LogUtil.e("EasyFloat invoke");
                        RelativeLayout floatingContent = view.findViewById(R.id.floating_content);
                        RelativeLayout floatingMantle = view.findViewById(R.id.floating_mantle);
                        close = view.findViewById(R.id.close);
                        reset = view.findViewById(R.id.reset);
                        // The size goes onto the layout params before the player is added, so the
                        // content area takes the size computed in show.
                        floatingContent.getLayoutParams().height = height;
                        floatingContent.getLayoutParams().width = width;
                        // A view can have only one parent, so the player is detached from its page
                        // before being added to the float; otherwise addView throws
                        // IllegalStateException.
                        if (videoPlayerParent.getParent() != null) {
                            ((ViewGroup) videoPlayerParent.getParent()).removeView(videoPlayerParent);
                        }
                        floatingContent.addView(videoPlayerParent);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackerAgent.onViewClick(view);
                                LogUtil.e("EasyFloat close");
                                back.close();
                            }
                        });
                        reset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackerAgent.onViewClick(view);
                                back.restore();
                            }
                        });
                        // Setting a listener makes the mantle clickable, so taps on it are
                        // consumed and tracked there instead of reaching the player below.
                        floatingMantle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackerAgent.onViewClick(view);
                            }
                        });
                        // The buttons are made visible on each inflate because hide sets them to
                        // GONE.
                        close.setVisibility(View.VISIBLE);
                        reset.setVisibility(View.VISIBLE);
                    }
                })
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setLocation(x, y)
                .registerCallbacks(new OnFloatCallbacks() {
                    // These callbacks only log, and the touch and drag events are left unhandled.
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                        LogUtil.e("EasyFloat createdResult " + isCreated + "  " + msg);
                    }

                    @Override
                    public void show(@NotNull View view) {
                        LogUtil.e("EasyFloat show");

                    }

                    @Override
                    public void hide(@NotNull View view) {
                        LogUtil.e("EasyFloat hide");
                    }

                    @Override
                    public void dismiss() {
                        LogUtil.e("EasyFloat dismiss");
                    }

                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(@NotNull View view) {

                    }
                })
                .show();
    }

    /**
     * The caller implements this. close runs when the float's close button is tapped and restore
     * when the reset button is tapped. Neither calls hide here, so the caller decides what
     * follows.
     */
    public interface CalBack {
        void close();

        void restore();
    }
}
