/*
 * Wraps a Tencent TXLivePusher behind the TencentLivePusher interface. The constructor builds a
 * TXCloudVideoView, loads the warning strings and configures a pusher, which starts camera preview
 * into that view straight away. onStartPush stores the URL and callback and begins streaming, and
 * the pause, resume, stop and reconnect calls drive the same pusher and view. The object registers
 * itself as the push listener, so SDK events come back through onPushEvent. That method shows
 * cached toasts, falls back to software encoding, and reports start success or delayed stream
 * errors to the stored callback.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One object both commands the pusher and receives its events, because initPushConfig passes this
 * instance to setPushListener.
 */
public class TencentLivePusherImpl implements TencentLivePusher, ITXLivePushListener {
    private static final String TAG = "TencentLivePusherImpl";
    private Context mContext;
    private boolean landscape = false;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    private TencentLiveCallback mTencentLiveCallback;
    private TXCloudVideoView mTXCloudVideoView;
    private boolean isFlashLight = false;//手电筒是否开启
    /**
     * Set true on each onStartPush and cleared on the first 1002 event, so onSuccess fires once
     * per start. startRecord does not reset it, so a reconnect after a first success does not
     * report success again.
     */
    private boolean isStart = true;//开始推流回调标志
    private String disconnectRemind, netBusyRemind, openCameraFailRemind, openMicFailRemind, videoEncodeFailRemind,
            audioEncodeFailRemind;//网络链接断开,网络不稳定,摄像头打开失败,麦克风打开失败,视频编码失败,音频编码失败
    private Toast disconnectToast, mNetBusyToast, openCameraToast, openMicToast, videoEncodeToast, audioEncodeToast;
    /**
     * Static, so every instance shares the last URL given to onStartPush. onResumePush and
     * startRecord reuse it, and an empty value makes onResumePush skip its restart.
     */
    private static String pushUrl = "";
    /**
     * True from an onStartPush with a non-empty URL and an existing pusher until onStopPush
     * finishes. It gates the restart in onResumePush.
     */
    private boolean isPushStream;
    /**
     * Tracked locally because the pusher is only told to toggle. It is set back to true by every
     * initPushConfig.
     */
    private boolean mFrontCamera = true;

    public TencentLivePusherImpl(Context context, boolean landScape) {
        this.mContext = context;
        this.landscape = landScape;
        initView();
    }

    @Override
    public void initView() {
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        disconnectRemind = mContext.getResources().getString(R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(R.string.audio_encode_fail_remind);
        // The view must exist before this call, because the config step ends by starting preview
        // into mTXCloudVideoView.
        initPushConfig();
    }

    public void initPushConfig() {
        //摄像头预览，同时支持硬件加速
        mLivePusher = new TXLivePusher(mContext);
        // A freshly built pusher is treated as using the front camera, so rebuilding through
        // startRecord resets the flag.
        mFrontCamera = true;
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setTouchFocus(false);//setTouchFocus 为false，能避免点击屏幕时切换摄像头预览
        //设置视频质量
        mLivePusher.setVideoQuality(1, true, false);
        mLivePushConfig.setHardwareAcceleration(1);//配置为硬件编码模式
        mLivePushConfig.setAutoAdjustBitrate(true);//当检测到推流网速不佳时将动态调整视频码率，false为固定码率。
        // With auto-adjust on, the bitrate may move between 1500 and 2000 and starts at the
        // minimum of 1500.
        mLivePushConfig.setMaxVideoBitrate(2000);//最大码率
        mLivePushConfig.setMinVideoBitrate(1500);//最小码率
        mLivePushConfig.setVideoBitrate(1500);//设置直播默认码率
        //设置推流视频方向
        if (landscape) {
            //横屏
            mLivePushConfig.setHomeOrientation(0);
        } else {
            // 竖屏竖直方向
            mLivePushConfig.setHomeOrientation(1);
        }

        //切后台行为：暂停视频和音频
        mLivePushConfig.setPauseFlag(3);

        //美颜程度、美白程度、红润程度
        mLivePushConfig.setBeautyFilter(7, 7, 7);
        //设置采集增益
        mLivePusher.setMicVolume(1.5f);
        // The config is applied before mirroring and preview start, so preview opens with every
        // setting above.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setMirror(true);

        //开启预览
        mLivePusher.startCameraPreview(mTXCloudVideoView);
        // From here SDK events reach onPushEvent and onNetStatus until releasePush clears the
        // listener.
        mLivePusher.setPushListener(this);
    }

    @Override
    public void onStartPush(String url, String id, TencentLiveCallback callback) {
        // The URL is stored even when empty, so an empty call clears what onResumePush would
        // restart.
        pushUrl = url;
        isStart = true;
        if (!TextUtils.isEmpty(url)) {
            if (mLivePusher != null) {
                isPushStream = true;
                mTencentLiveCallback = callback;
                // The returned flag is only logged. The outcome reaches the caller through the
                // 1002 event or error events instead.
                boolean startPush = mLivePusher.startPusher(url.trim());
                Log.d(TAG, "======startPush======" + startPush);
            }
        }
    }

    @Override
    public void onResumePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePusher != null) {
            // After resuming, pushing restarts on the stored URL, but only if a stream was started
            // and not stopped since.
            mLivePusher.resumePusher();
            if (!TextUtils.isEmpty(pushUrl) && isPushStream) {
                mLivePusher.startPusher(pushUrl.trim());
            }
        }
    }


    @Override
    public void onPausePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onStopPush() {
        try {
            // The pusher is released before the view is destroyed. Any exception is printed and
            // swallowed, and if it is thrown before the last step, isPushStream stays true.
            releasePush();
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onDestroy();
            }
            isPushStream = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releasePush() {
        if (mLivePusher != null) {
            // Preview stops first, then pushing, and the listener is removed last so no more
            // events reach this object. mLivePusher is kept, not nulled, so later calls still go
            // to it.
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            mLivePusher.setPushListener(null);
        }
    }

    @Override
    public void setPushPauseImg(Bitmap pauseImage) {
        // Both pause-image settings go into the shared config, which takes effect only when
        // setConfig applies it again.
        mLivePushConfig.setPauseImg(300, 10);
        mLivePushConfig.setPauseImg(pauseImage);
        mLivePusher.setConfig(mLivePushConfig);
    }

    //切换摄像头
    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
            // The flag flips only when a pusher exists, matching the switch just requested.
            mFrontCamera = !mFrontCamera;
        }
    }

    //美颜
    @Override
    public void beautyFilter(int beauty, int white, int ruddiness, int progress) {
        if (mLivePusher != null) {
            mLivePusher.setBeautyFilter(beauty, white, ruddiness, progress);
        }
    }

    //镜像
    @Override
    public void setMirror(boolean mirror_h) {
        if (mLivePusher != null) {
            mLivePusher.setMirror(mirror_h);
        }
    }

    //是否是前置摄像头
    @Override
    public boolean isFrontCamera() {
        // Returns false instead of the flag when the pusher or config is missing.
        if (mLivePusher != null && mLivePushConfig != null) {
            return mFrontCamera;
        } else {
            return false;
        }

    }

    //开启关闭闪光灯
    @Override
    public void switchFlash() {
        if (mLivePusher != null) {
            // Toggled before the call, so successive calls alternate between on and off, starting
            // with on. initPushConfig does not reset it.
            isFlashLight = !isFlashLight;
            mLivePusher.turnOnFlashLight(isFlashLight);
        }
    }

    @Override
    public void setMute(boolean isChecked) {
        if (mLivePusher != null)
            mLivePusher.setMute(isChecked);
    }

    //重连
    @Override
    public void startRecord() {
        // Reconnects by rebuilding from scratch: release the old pusher, build a new one with
        // fresh preview and listener, then push to the stored static URL.
        releasePush();
        initPushConfig();
        if (mLivePusher != null) {
            mLivePusher.startPusher(pushUrl.trim());
        }
    }

    @Override
    public View getPreviewView() {
        // If the view is missing, the view, strings and whole pusher setup are rebuilt before
        // returning it.
        if (mTXCloudVideoView == null) {
            initView();
        }
        return mTXCloudVideoView;
    }

    @Override
    public void resumePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
    }

    @Override
    public void pausePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
    }

    @Override
    public void setHomeOrientation(int orientation) {
        if (mLivePusher != null) {
            if (mLivePushConfig != null) {
                if (mTXCloudVideoView != null) {
                    // The orientation is always saved into the config. It is applied at once, with
                    // a preview restart, only while pushing; otherwise it waits for the next
                    // setConfig.
                    mLivePushConfig.setHomeOrientation(orientation);
                    //推流状态下需要重新setConfig并重启预览
                    if (mLivePusher.isPushing()) {
                        mLivePusher.setConfig(mLivePushConfig);
                        mLivePusher.stopCameraPreview(true);
                        mLivePusher.startCameraPreview(mTXCloudVideoView);
                    }
                }
            }
        }
    }

    @Override
    public void setHostRenderRotation(int orientation) {
        if (mLivePusher != null) {
            if (mLivePushConfig != null) {
                if (mTXCloudVideoView != null) {
                    // Rotation goes straight to the pusher. The config is applied again and
                    // preview restarted only while pushing.
                    mLivePusher.setRenderRotation(orientation);
                    if (mLivePusher.isPushing()) {
                        mLivePusher.setConfig(mLivePushConfig);
                        mLivePusher.stopCameraPreview(true);
                        mLivePusher.startCameraPreview(mTXCloudVideoView);
                    }
                }
            }
        }
    }

    @Override
    public void setAudio(boolean isAudio) {
        // Applied immediately by the setConfig that follows.
        mLivePushConfig.enablePureAudioPush(isAudio); // 开启\关闭纯音频推流
        mLivePusher.setConfig(mLivePushConfig);
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onPushEvent(int option, Bundle bundle) {
        // The bundle must be non-null, because its EVT_MSG is read before any case runs.
        Log.d(TAG, option + ">>" + bundle.getString("EVT_MSG"));
        switch (option) {
            case -1301://摄像头打开失败
                // Each toast is created on first use and kept, so repeated events reuse one Toast
                // object.
                if (openCameraToast == null) {
                    openCameraToast = Toast.makeText(mContext, openCameraFailRemind, Toast.LENGTH_SHORT);
                }
                openCameraToast.show();
                // onError is reached only when the preview view is null; with a view present, only
                // the toast appears. Its message is the code followed by the text, for example
                // "-1301" and the camera text.
                if (mTXCloudVideoView == null)
                    mTencentLiveCallback.onError(new Exception(option + openCameraFailRemind, new Throwable("xx:" + option)));
                break;
            case -1302://麦克风打开失败
                if (openMicToast == null) {
                    openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
                }
                openMicToast.show();
                if (mTXCloudVideoView == null)
                    mTencentLiveCallback.onError(new Exception(option + openMicFailRemind, new Throwable("xx:" + option)));
                break;
            case -1303://视频编码失败
                if (videoEncodeToast == null) {
                    videoEncodeToast = Toast.makeText(mContext, videoEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                videoEncodeToast.show();
                // Encode failures and disconnects also go through onPushError, which forwards the
                // code to the callback after a delay.
                onPushError(-1303);
                break;
            case -1304://音频编码失败
                if (audioEncodeToast == null) {
                    audioEncodeToast = Toast.makeText(mContext, audioEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                audioEncodeToast.show();
                onPushError(-1304);
                break;
            case -1305://不支持的视频分辨率
                if (mTXCloudVideoView == null)
                    mTencentLiveCallback.onError(new Exception(option + mContext.getResources().getString(R.string.push_err_unsupported_resolution), new Throwable("xx:" + option)));
                break;
            case -1306://不支持的音频采样率
                if (mTXCloudVideoView == null)
                    mTencentLiveCallback.onError(new Exception(option + mContext.getResources().getString(R.string.push_err_unsupported_samplerate), new Throwable("xx:" + option)));
                break;
            case -1307://推流连接断开
                if (disconnectToast == null) {
                    disconnectToast = Toast.makeText(mContext, disconnectRemind, Toast.LENGTH_SHORT);
                }
                disconnectToast.show();
                onPushError(-1307);
                break;
            case 1103://硬编码启动失败，采用软编码
                // Besides switching to software encoding (0), the config is applied again to the
                // running pusher.
                mLivePushConfig.setHardwareAcceleration(0);
                mLivePusher.setConfig(mLivePushConfig);
                break;
            case 1101://网络状况不佳：上行带宽太小，上传数据受阻
                if (mNetBusyToast == null) {
                    mNetBusyToast = Toast.makeText(mContext, netBusyRemind, Toast.LENGTH_SHORT);
                }
                mNetBusyToast.show();
                break;
            case 1002://开始推流
                // If the view is null, the error is reported and isStart stays true, so a later
                // 1002 can still report success.
                if (mTencentLiveCallback != null && isStart) {
                    if (mTXCloudVideoView == null) {
                        mTencentLiveCallback.onError(new Exception("TXCloudVideoView is null", new Throwable("xx:TXCloudVideoView null")));
                        return;
                    }
                    isStart = false;
                    mTencentLiveCallback.onSuccess();
                }
                break;
            default://其他事件，不处理
                break;
        }
    }

    private void onPushError(final int option) {
        // The callback is read when the Runnable runs, 2000 ms after posting, not when it is
        // posted.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onStreamError(option);
                }
            }
        }, 2000);
    }

    private Handler mHandler;

    /**
     * Lazily creates a Handler bound to the Looper of the thread that first calls this, so that
     * thread needs a Looper. Delayed error reports from onPushError run on it.
     */
    public Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler;
    }
}
