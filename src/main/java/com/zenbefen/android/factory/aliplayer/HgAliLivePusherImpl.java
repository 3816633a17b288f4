/*
 * Wraps an AlivcLivePusher camera streaming session behind the HgAliLivePusher interface.
 * Construction loads reminder strings, builds an AlivcLivePushConfig from fixed defaults plus
 * optional HgAliPusherConfig overrides, initializes the pusher, and registers this object as info,
 * error and network listener along with a beauty custom filter. onStartPush only starts the
 * preview, and onPreviewStarted carries on into the push, while onStartPushDirectly pushes without
 * a preview. SDK errors and connection failures become toasts and HgAliPusherCallback calls, some
 * posted through a lazily created Handler. Methods that drive the pusher check mLivePusher for
 * null first, so after releasePush they do nothing.
 */
package com.zenbefen.android.factory.aliplayer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.filter.TaoBeautyFilter;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcAudioChannelEnum;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcBeautyLevelEnum;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.alivc.live.pusher.LogUtil;
import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPusherConfig;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPusherCallback;

/**
 * Implementing all three SDK listener interfaces lets one instance receive every pusher callback,
 * and setListener registers it for all three.
 */
public class HgAliLivePusherImpl  implements HgAliLivePusher, AlivcLivePushInfoListener, AlivcLivePushErrorListener, AlivcLivePushNetworkListener {
    private static final String TAG = "HgAliLivePusherImpl";
    private Context mContext;

    /**
     * Created in initPushConfig and set to null by releasePush; null means there is no pusher left
     * to control.
     */
    private AlivcLivePusher mLivePusher;
    /**
     * Kept after init because beautyFilter writes the beauty level to it again.
     */
    private AlivcLivePushConfig mLivePushConfig;
    private SurfaceView mSurfaceView;

    /**
     * Desired flash state, starting off and flipped by switchFlash.
     */
    private boolean isFlashON = false;
    /**
     * True only after pause() returned normally; it lets onPausePush run only from the running
     * state and onResumePush only from the paused state.
     */
    private boolean isPause = false;
    /**
     * Stored by both start methods and read later by onPreviewStarted to start the push.
     */
    private String pushUrl;

    /**
     * Created and destroyed only inside the custom filter callbacks; while it is null, frames pass
     * through unchanged.
     */
    private TaoBeautyFilter taoBeautyFilter;
    private Handler mHandler;
    /**
     * Stays null until one of the start methods stores it, so errors reported before that reach no
     * callback.
     */
    private HgAliPusherCallback pusherCallback;
    /**
     * Optional overrides passed to the constructor; when null, only the fixed defaults in
     * initPushConfig apply.
     */
    private HgAliPusherConfig pushConfig;
    /**
     * 调用disconnect时弹出的toast
     */
    private Toast disconnectToast;
    /**
     * Loaded in initView and shown by onNetError.
     */
    private String disconnectRemind;
    /**
     * 网络状况不好弹出的toast
     */
    private Toast mNetBusyToast;
    private String netBusyRemind;

    /**
     * Reads string resources through mContext, so the constructor must set mContext before calling
     * this; initPushConfig runs last so that all the reminder texts exist before any listener can
     * fire.
     */
    @Override
    public void initView() {
        disconnectRemind = mContext.getResources().getString(R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(R.string.audio_encode_fail_remind);
        initPushConfig();
    }

    /**
     * 打开推流相机失败弹出的toast的提示
     */
    private Toast openCameraToast;
    private String openCameraFailRemind;
    /**
     * 打开麦克风失败的提示
     */
    private Toast openMicToast;
    private String openMicFailRemind;
    /**
     * 视频编码失败的提示
     */
    private Toast videoEncodeToast;
    private String videoEncodeFailRemind;
    /**
     * 音频编码失败的提示
     */
    private Toast audioEncodeToast;
    private String audioEncodeFailRemind;

    /**
     * 初始化自定义的推流参数配置
     */
    private void initPushConfig() {
        //Sdk的推流相关的参数配置对象
        mLivePushConfig = new AlivcLivePushConfig();
        //设置采集分辨率
        mLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        //设置是否开启自动对焦
        mLivePushConfig.setAutoFocus(true);
        //设置视频质量模式
        mLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        //设置是否开启码率自适应
        mLivePushConfig.setEnableBitrateControl(true);
        //设置初始化码率
        mLivePushConfig.setInitialVideoBitrate(1500);
        //设置目标码率
        mLivePushConfig.setTargetVideoBitrate(2000);
        //设置最小码率
        mLivePushConfig.setMinVideoBitrate(1500);

        //设置视频编码方式
        mLivePushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_HARD);
        //设置是否开启分辨率自适应，开启后SDK会根据系统CPU，MEM和网络情况自适应推流
        mLivePushConfig.setEnableAutoResolution(true);
        //前置摄像头
        mLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
        //采样率、帧率设置
        mLivePushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000);
        // The frame rate starts at 30 fps, and 8 fps is the lower bound the SDK may adjust it down
        // to.
        mLivePushConfig.setFps(AlivcFpsEnum.FPS_30);
        mLivePushConfig.setMinFps(AlivcFpsEnum.FPS_8);
        mLivePushConfig.setAudioChannels(AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO);
        mLivePushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);
        mLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        mLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT);
        mLivePushConfig.setConnectRetryCount(3);//重连3次
        // Overrides are applied after every default, so they win; for example, a soft-encode flag
        // replaces the hard encode mode set above.
        if (pushConfig != null) {
            setCustomConfig(pushConfig);
        }

        //推流对象
        mLivePusher = new AlivcLivePusher();

        // setListener runs only when init returns normally; both exception types are printed and
        // swallowed, so the constructor never fails here.
        try {
            mLivePusher.init(mContext, mLivePushConfig);
            LogUtil.d(TAG, "initPushConfig");
            setListener();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义的推流配置参数
     *
     * @param pushConfig
     */
    private void setCustomConfig(HgAliPusherConfig pushConfig) {

        // TextUtils.isEmpty treats null like the empty string, so a missing path leaves this image
        // unset in the config.
        String pauseImgPath = pushConfig.getPauseImgPath();
        //设置切后台图片
        if (!TextUtils.isEmpty(pauseImgPath)) {
            mLivePushConfig.setPausePushImage(pauseImgPath);
        }

        String netImgPath = pushConfig.getNetworkPoorImgPath();
        //设置网络差图片
        if (!TextUtils.isEmpty(netImgPath)) {
            mLivePushConfig.setNetworkPoorPushImage(netImgPath);
        }

        //设置录制的声音
        mLivePushConfig.setAudioOnly(pushConfig.isAudio());

        //设置预览镜像和推流镜像
        mLivePushConfig.setPreviewMirror(pushConfig.isMirror());
        // One mirror flag drives both the preview and the pushed stream; setMirror later changes
        // only the pushed stream.
        mLivePushConfig.setPushMirror(pushConfig.isMirror());


        //设置编码的方式
        if (pushConfig.isSoftEncode()) {
            // Only switches to soft encoding; when the flag is false, the hard mode set in
            // initPushConfig stays.
            mLivePushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_SOFT);
        }

        //设置是否美颜
        boolean isBeautyOpen = pushConfig.isBeautyON();
        // The beauty level is set only when beauty is on; otherwise the config keeps its own
        // level.
        mLivePushConfig.setBeautyOn(pushConfig.isBeautyON());
        if (isBeautyOpen) {
            mLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
        }
        // Landscape maps to the home-left orientation and every other case to portrait.
        if (pushConfig.isLandscape()) {
            //设置预览方向
            mLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT);
        } else {
            //设置预览方向
            mLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        }

    }

    /**
     * The custom filter forwards each SDK filter callback to a TaoBeautyFilter that it owns.
     */
    private void setListener() {
        mLivePusher.setLivePushInfoListener(this);
        mLivePusher.setLivePushErrorListener(this);
        mLivePusher.setLivePushNetworkListener(this);
        mLivePusher.setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                taoBeautyFilter = new TaoBeautyFilter();
                taoBeautyFilter.customFilterCreate();
            }

            @Override
            public void customFilterUpdateParam(float v, float v1, float v2, float v3, float v4, float v5, float v6) {
                if (taoBeautyFilter != null) {
                    taoBeautyFilter.customFilterUpdateParam(v, v1, v2, v3, v4, v5, v6);
                }
            }

            @Override
            public void customFilterSwitch(boolean b) {
                if (taoBeautyFilter != null) {
                    taoBeautyFilter.customFilterSwitch(b);
                }
            }

            @Override
            public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                if (taoBeautyFilter != null) {
                    return taoBeautyFilter.customFilterProcess(inputTexture, textureWidth, textureHeight, extra);
                }
                // With no filter, the input texture id is returned as is, so the frame passes
                // through unprocessed.
                return inputTexture;
            }

            @Override
            public void customFilterDestroy() {
                if (taoBeautyFilter != null) {
                    taoBeautyFilter.customFilterDestroy();
                }
                // Cleared after destroy so that any later process call passes frames through until
                // the next create.
                taoBeautyFilter = null;
            }
        });
    }

    /**
     * The context and pushConfig must be assigned before initView, because initView reads
     * resources and initPushConfig reads pushConfig.
     */
    public HgAliLivePusherImpl(Context context, SurfaceView surfaceView, HgAliPusherConfig pushConfig) {
        mContext = context;
        this.pushConfig = pushConfig;
        mSurfaceView = surfaceView;
        initView();
        // Debug logging is switched off only after setup has finished.
        LogUtil.disableDebug();
    }

    /**
     * Starts pushing without a preview, and the URL is used untrimmed, unlike the preview path.
     * The URL and callback are stored even when the URL is empty, so such a call replaces the
     * callback but starts nothing.
     */
    @Override
    public void onStartPushDirectly(String url, HgAliPusherCallback callback) {
        this.pushUrl = url;
        this.pusherCallback = callback;
        if (!TextUtils.isEmpty(url) && mLivePusher != null) {
            try {
                // Asynchronous; success arrives later through onPushStarted, which notifies the
                // callback.
                mLivePusher.startPushAysnc(url);
                LogUtil.d(TAG, "onStartPushDirectly");
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Starts only the preview; the push itself begins in onPreviewStarted, using the pushUrl
     * stored here.
     */
    @Override
    public void onStartPush(String url, HgAliPusherCallback callback) {
        this.pushUrl = url;
        this.pusherCallback = callback;
        if (!TextUtils.isEmpty(url) && mLivePusher != null) {
            try {
                mLivePusher.startPreviewAysnc(mSurfaceView);
                LogUtil.d(TAG, "onStartPush");
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }


    /**
     * isPause becomes false only after resumeAsync returns, so if it throws, the flag stays true
     * and a later call tries again.
     */
    @Override
    public void onResumePush() {
        LogUtil.d(TAG, "onResumePush");
        if (mLivePusher != null && isPause) {
            try {
                mLivePusher.resumeAsync();
                isPause = false;
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * isPause becomes true only after pause returns, so if it throws, the flag stays false and a
     * later call tries again.
     */
    @Override
    public void onPausePush() {
        LogUtil.d(TAG, "onPausePush");
        if (mLivePusher != null && !isPause) {
            try {
                mLivePusher.pause();
                isPause = true;
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }

    }

    /**
     * Stops only the stream; the pusher and its preview stay alive, unlike in releasePush.
     */
    @Override
    public void onStopPush() {
        LogUtil.d(TAG, "onStopPush");
        if (mLivePusher != null) {
            try {
                mLivePusher.stopPush();
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, "onStopPush error" + e.getMessage());
            }
        }
    }

    /**
     * Stopping the push and stopping the preview sit in separate try blocks, so a failure in the
     * first still lets the preview stop; any stopPreview exception is dropped without logging.
     * Nulling mLivePusher afterwards turns every later control call into a no-op.
     */
    @Override
    public void releasePush() {
        LogUtil.d(TAG, "releasePush");
        if (mLivePusher != null) {
            try {
                mLivePusher.stopPush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mLivePusher.stopPreview();
            } catch (Exception e) {
            }
            mLivePusher.destroy();
            mLivePusher.setLivePushInfoListener(null);
            mLivePusher = null;
        }
    }

    /**
     * Not wrapped in a try, so any exception from the SDK reaches the caller.
     */
    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
        }
    }

    /**
     * Forces beauty on even when the config disabled it; the three progress values become buffing,
     * whitening and ruddiness.
     */
    @Override
    public void beautyFilter(int smoothnessProgress, int luminanceProgress, int toneProgress) {
        if (mLivePusher != null) {
            mLivePusher.setBeautyOn(true);
            mLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
            mLivePusher.setBeautyBuffing(smoothnessProgress);
            mLivePusher.setBeautyWhite(luminanceProgress);
            mLivePusher.setBeautyRuddy(toneProgress);
        }
    }

    @Override
    public void setMirror(boolean isChecked) {
        if (mLivePusher != null) {
            mLivePusher.setPushMirror(isChecked);
        }
    }

    /**
     * The flag flips on every call but reaches the hardware only when the current camera supports
     * flash; for example, two calls on a camera without flash bring the flag back to false and
     * never touch the hardware.
     */
    @Override
    public void switchFlash() {
        isFlashON = !isFlashON;
        if (mLivePusher != null && mLivePusher.isCameraSupportFlash()) {
            mLivePusher.setFlash(isFlashON);
        }
    }

    @Override
    public void setMute(boolean isOn) {
        if (mLivePusher != null) {
            mLivePusher.setMute(isOn);
        }
    }

    /**
     * Restarts the push on the existing pusher rather than creating a new one.
     */
    @Override
    public void startRecord() {
        LogUtil.d(TAG, "startRecord");
        if (mLivePusher != null) {
            try {
                mLivePusher.restartPushAync();
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }

    }

    @Override
    public View getPreviewView() {
        return mSurfaceView;
    }

    /**
     * Needs a surface view as well as a pusher. If a push URL was stored earlier, onPreviewStarted
     * starts pushing again once this preview begins.
     */
    @Override
    public void startPreview() {
        if (mLivePusher != null && mSurfaceView != null) {
            try {
                mLivePusher.startPreviewAysnc(mSurfaceView);
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void stopPreview() {
        if (mLivePusher != null) {
            try {
                mLivePusher.stopPreview();
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
        LogUtil.d(TAG, "onPreviewStarted");
        // This is the second half of onStartPush. A preview started without a push URL only
        // previews; otherwise the URL is trimmed before use.
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        alivcLivePusher.startPushAysnc(pushUrl.trim());
    }

    @Override
    public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
        LogUtil.d(TAG, "onPreviewStoped");
    }

    /**
     * Forwarded only when a start method has registered a callback.
     */
    @Override
    public void onPushStarted(AlivcLivePusher alivcLivePusher) {
        LogUtil.d(TAG, "onPushStarted");
        if (pusherCallback != null) {
            pusherCallback.onPushStarted();
        }
    }

    @Override
    public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
        LogUtil.d(TAG, "onPushPauesed");
    }

    @Override
    public void onPushResumed(AlivcLivePusher alivcLivePusher) {
        LogUtil.d(TAG, "onPushResumed");
    }

    @Override
    public void onPushStoped(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushRestarted(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    @Override
    public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    /**
     * Both error callbacks go through onPushError, but only when a callback is registered, so
     * errors before a start call produce neither a toast nor a callback.
     */
    @Override
    public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
        if (pusherCallback != null && alivcLivePushError != null) {
            onPushError(alivcLivePushError);
        }
    }

    @Override
    public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
        if (pusherCallback != null && alivcLivePushError != null) {
            onPushError(alivcLivePushError);
        }
    }

    /**
     * The toast is built once and reused; it is shown directly, not posted through the handler as
     * in onNetError.
     */
    @Override
    public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
        if (mNetBusyToast == null) {
            mNetBusyToast = Toast.makeText(mContext, this.netBusyRemind, Toast.LENGTH_SHORT);
        }
        mNetBusyToast.show();
    }

    @Override
    public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onReconnectStart(AlivcLivePusher alivcLivePusher) {

    }

    /**
     * A failed reconnect, a send timeout and a failed connection all lead to the same onNetError
     * handling and the same onConnectFail callback.
     */
    @Override
    public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
        onNetError();
    }

    @Override
    public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
        onNetError();
    }

    @Override
    public void onConnectFail(AlivcLivePusher alivcLivePusher) {
        onNetError();
    }

    @Override
    public void onConnectionLost(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPacketsLost(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
        return null;
    }

    @Override
    public void onSendMessage(AlivcLivePusher alivcLivePusher) {

    }

    /**
     * The toast is posted through the handler, while onConnectFail runs at once on the calling
     * thread, so the callback can run before the toast appears.
     */
    private void onNetError() {
        if (disconnectToast == null) {
            disconnectToast = Toast.makeText(mContext, this.disconnectRemind, Toast.LENGTH_SHORT);
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                disconnectToast.show();
            }
        });
        if (pusherCallback != null) {
            pusherCallback.onConnectFail();
        }
    }

    /**
     * Camera and microphone open failures only show a toast and never reach the callback; every
     * other code is forwarded after 2000 ms. hgError copies the code and message first so that the
     * delayed runnable can use them.
     */
    private void onPushError(AlivcLivePushError error) {
        LogUtil.d(TAG, error.getMsg());
        final HgAliPlayerError hgError = new HgAliPlayerError();
        hgError.setCode(error.getCode());
        hgError.setMessage(error.getMsg());
        if (error.getCode() == AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_MIC_OPEN_FAILED.getCode()) {//麦克风
            if (openMicToast == null) {
                openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
            }
            openMicToast.show();
        } else if (error.getCode() == AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_CAMERA_OPEN_FAILED.getCode()) {//相机
            if (openCameraToast == null) {
                openCameraToast = Toast.makeText(mContext, openCameraFailRemind, Toast.LENGTH_SHORT);
            }
            openCameraToast.show();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked again when the runnable finally runs.
                    if (pusherCallback != null) {
                        pusherCallback.onError(hgError);
                    }
                }
            }, 2000);
        }
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that first calls this
     * method, and every later post runs on that thread.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
}
