/*
 * Holds one process-wide instance that hands out a VideoStatisticsListener whose callbacks forward
 * to ThirdVideoStatisticsReflectUtil. getInstance creates the instance with the application
 * context and records the bean on every call. initVideoStatisticsListener must be called before
 * getVideoStatisticsListener returns a non-null listener. A failed init or a call to destory
 * clears both the listener and the instance, so the next getInstance builds a fresh one.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

public class ThirdVideoStatisticsUtil {

    private static ThirdVideoStatisticsUtil mInstance;
    /**
     * Static and set by the constructor to the application context passed from getInstance.
     */
    private static Context mContext;
    private static ThirdVideoStatisticsBean bean;
    //视频状态枚举
    public static final int PLAYING = 11;
    public static final int BUFFERING = 12;
    public static final int PAUSED = 13;
    public static final int STOPPED = 14;
    public static final int SEEKING = 15;

    /**
     * Static, so it is shared by every caller and survives the instance until destory or an init
     * failure clears it.
     */
    public static VideoStatisticsListener listener;

    private ThirdVideoStatisticsUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static ThirdVideoStatisticsUtil getInstance(Context mContext,
                                                       ThirdVideoStatisticsBean mBean) {
        // Overwritten on every call, even when the instance already exists.
        bean = mBean;
        if (mInstance == null) {
            // The application context is stored so the static field does not hold on to an
            // Activity.
            mInstance = new ThirdVideoStatisticsUtil(mContext.getApplicationContext());
        }
        return mInstance;
    }

    //视频播放统计监听
    public VideoStatisticsListener getVideoStatisticsListener() {
        return listener;
    }

    //初始化视频播放统计监听
    public ThirdVideoStatisticsUtil initVideoStatisticsListener() {
        listener = new VideoStatisticsListener() {

            @Override
            public void init(ThirdVideoStatisticsBean bean, GetVideoInfoListener getVideoInfoListener) {
                // Uses the stored application context instead of any caller's context.
                initStatistics(mContext, bean, getVideoInfoListener);
            }

            @Override
            public void beginPreparing() {
                onBeginPreparingAction();

            }

            @Override
            public void endPreparing(ThirdVideoStatisticsBean bean) {
                onEndPreparingAction(bean);
            }

            @Override
            public void endPlay() {
                onEndPlayAction();
            }

            @Override
            public void pause() {
                onPause();
            }

            @Override
            public void resume() {
                onResume();
            }

            @Override
            public void onStateChanged(int currentState) {
                onStateChangedAction(currentState);
            }

            @Override
            public void destoty() {
                // Reports the STOPPED state instead of calling destory, so the listener and
                // instance stay in place.
                onStateChangedAction(STOPPED);
            }
        };
        return this;
    }

    //初始化
    public void initStatistics(Context mContext, ThirdVideoStatisticsBean bean, GetVideoInfoListener getVideoInfoListener) {
        ThirdVideoStatisticsReflectUtil.initVideoGridSum(mContext, bean, getVideoInfoListener, new IInitFailedCallBack() {
            @Override
            public void failed() {
                // Clearing both fields makes getVideoStatisticsListener return null and lets the
                // next getInstance build a new instance.
                listener = null;
                mInstance = null;
            }
        });
    }

    //开始准备
    public void onBeginPreparingAction() {
        ThirdVideoStatisticsReflectUtil.beginPreparing();

    }

    //结束准备
    public void onEndPreparingAction(ThirdVideoStatisticsBean bean) {
        ThirdVideoStatisticsReflectUtil.endPreparing(bean);
    }

    //结束播放
    public void onEndPlayAction() {
        ThirdVideoStatisticsReflectUtil.endPlay();
    }

    //onPause
    public void onPause() {
        ThirdVideoStatisticsReflectUtil.onPause();
    }

    //onResume
    public void onResume() {
        ThirdVideoStatisticsReflectUtil.onResume();
    }

    //状态切换
    public void onStateChangedAction(int currentState) {
        ThirdVideoStatisticsReflectUtil.onStateChanged(currentState);
    }

    //onDestory
    public static void destory() {
        ThirdVideoStatisticsReflectUtil.destory();
        listener = null;
        mInstance=null;
    }

    //初始化失败回调
    public interface IInitFailedCallBack{
        void failed();
    }

}
