/*
 * Runs a portrait camera screen that records a short video with the legacy Camera and
 * MediaRecorder APIs, or lets the user pick an existing video instead. Once camera and audio
 * permission is granted or the preview surface is created, the back camera is opened and bound to
 * the shared surface holder. A long press on the record button starts recording while myHandler
 * advances the button's progress every 100 ms, and lifting the finger or the button's onOver
 * callback stops it. Clips shorter than the configured minimum are deleted; otherwise the cancel
 * and next-step controls appear, and next-step passes the file path and any incoming column_id to
 * the edit screen. The camera must be open before startRecord unlocks it and hands it to the
 * recorder.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.images.SquareCameraPreview;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo8CameraRecordButton;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own surface callback and as the recorder's error and info listener; those two
 * recorder callbacks have empty bodies, so the button gestures alone decide when recording stops.
 */
public class ModShortVideoStyle8CameraActivity extends BaseSimpleActivity implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    // 用于采集的摄像头实例
    private Camera mCamera = null;

    /**
     * Its measured width and height are the target that getOptimalSize matches preview sizes
     * against.
     */
    private SquareCameraPreview surfaceView;
    // 用于录制
    private MediaRecorder mRecorder = null;
    /**
     * Set in initView and replaced in surfaceCreated; both the camera preview and the recorder's
     * preview display draw into it.
     */
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * switchCamera changes this only after it finds a camera facing the other way, and startRecord
     * reads it to pick the orientation hint.
     */
    private int cameraDirection = 0;    //0 为后置摄像头  1为前置摄像头
    private ImageView camera_close_iv;
    private LinearLayout camera_switch_layout, camera_cancel_layout, camera_upload_video_layout;
    private CircleImageView camera_upload_video_iv;
    private LinearLayout camera_next_step_layout;
    private ShortVideo8CameraRecordButton camera_record_btn;
    /**
     * Gates the progress loop in myHandler, makes switchCamera do nothing, and tells onPause
     * whether an in-progress clip must be discarded.
     */
    private boolean isRecording;
    /**
     * Empty means no clip exists; startRecord builds a new name only when this is empty, and
     * clearVideo or recordErrorForVideo empty it again.
     */
    private String video_Path;
    private String baseFilePath;
    /**
     * setListener passes this to the record button as its progress maximum, so initConfig must
     * convert it to milliseconds before setListener runs.
     */
    public int videoMaxDuration = 20;//最大拍摄时间，initConfig 中换算为毫秒
    /**
     * stopRecord compares mRecordTime against this and divides it by 1000 for the toast text.
     */
    public int videoMinDuration = 5;//最低拍摄时间，initConfig 中换算为毫秒

    /**
     * Built on the first gallery pick and reused after that.
     */
    private MediaSelectorUtil mediaSelectorUtil;

    /**
     * 数据--start
     **/
    private int mRecordTime = 0;

    /**
     * Reads whole seconds from module_data, with defaults "20" and "5", and multiplies them by
     * 1000; for example "20" becomes 20000 ms.
     */
    private void initConfig() {
        videoMaxDuration = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/videoMaxDuration", "20")) * 1000;
        videoMinDuration = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/videoMinDuration", "5")) * 1000;
    }

    /**
     * Ticks the recording progress: while isRecording is true, each message pushes mRecordTime to
     * the button, schedules the next message in 100 ms and adds 100. Once isRecording is false, no
     * new message is posted and the loop ends.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isRecording) {
                camera_record_btn.setProgress(mRecordTime);
                myHandler.sendEmptyMessageDelayed(0, 100);
                // The counter is advanced after it is shown, so it counts ticks rather than
                // reading a clock; about 50 ticks gives 5000, the default minimum.
                mRecordTime += 100;
            }
        }
    };
    /** 数据--end **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setListener, which reads videoMaxDuration.
        initConfig();
        // The granted callback opens the back camera; surfaceCreated also calls initBackCamera.
        reqForPermissions();
        enabledActionBar(false);
        setContentView(R.layout.short_video8_camera_layout);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before setListener attaches handlers to them.
        initView();
        setListener();
        // Sets baseFilePath, which startRecord needs to build the output file name.
        createFiles();
        if (tintManager != null) tintManager.setStatusBarTintEnabled(false);
        // Loads the gallery-button thumbnail off the main thread.
        new MyAsyncTask().execute();
    }

    /**
     * Queries the external MediaStore video table with no selection and no sort order and returns
     * the DATA paths in the provider's row order. The list is empty when there are no videos;
     * DURATION is requested but not read.
     */
    private List<String> getVideoFromSDCard(Context context) {
        List<String> data = new ArrayList<>();
        String[] videoProjection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        //创建一个Cursor指针来指向视频
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
        while (cursor.moveToNext()) {
            data.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        }
        cursor.close();
        return data;
    }

    /**
     * doInBackground runs the query; onPostExecute runs on the main thread and shows a thumbnail
     * of the first path. Any exception there becomes an error toast.
     */
    class MyAsyncTask extends AsyncTask<String, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... params) {
            return getVideoFromSDCard(mContext);
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            if (strings != null) {
                try {
                    if (strings.size() > 0) {
                        // Uses the first row of the unsorted query, not a chosen video.
                        File file = new File(strings.get(0));
                        if (file.exists()) {
                            // MINI_KIND asks for the smaller thumbnail size, which is enough for
                            // the small circular button.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                                    file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            camera_upload_video_iv.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.video_resources_error));
                }
            }
        }
    }

    private void reqForPermissions() {
        // A grant opens the back camera; a denial shows a toast and closes the screen.
        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                initBackCamera();
            }

            @Override
            public void permissionsDenied() {
                showToast(R.string.permission_camera_audio, 0);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every close path uses the slide-out-bottom exit animation, including the close on a
        // denied permission.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * 开启指定摄像头
     *
     * @param index
     */
    private void initCamera(int index) {
        // If the open fails, for example because the camera is busy, the error is logged and
        // mCamera stays null, so autoFocus and releaseCamera skip it.
        try {
            mCamera = Camera.open(index);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            if (mCamera != null) {
                // Rotates the preview to match the display before the preview starts.
                setCameraDisplayOrientation(ModShortVideoStyle8CameraActivity.this, index, mCamera);
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
                Log.d("jxd", "optionSize : surfaceView " + surfaceView.getWidth() + " * " + surfaceView.getHeight());
                Camera.Size optionSize = getOptimalSize(sizeList, surfaceView.getWidth(), surfaceView.getHeight());
                Log.d("jxd", "optionSize : " + optionSize.width + " * " + optionSize.height);
                parameters.setPreviewSize(optionSize.width, optionSize.height);
                // Continuous-video focus holds until the first touch, when autoFocus switches the
                // mode to FOCUS_MODE_AUTO.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);  // 设置聚焦,拍视频和拍照的聚焦效果有差别
                // A rejected parameter set is swallowed, so the preview still starts with the
                // camera's current settings.
                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCamera.setPreviewDisplay(mSurfaceHolder);// 设置预览显示
                mCamera.startPreview();// 开启预览
                // Shows a fixed hint toast 2500 ms after the preview starts.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(mContext, "请将手机竖向拍摄");
                    }
                }, 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private void initView() {
        surfaceView = (SquareCameraPreview) findViewById(R.id.surfaceView);
        camera_close_iv = (ImageView) findViewById(R.id.camera_close_iv);
        ((RelativeLayout.LayoutParams) camera_close_iv.getLayoutParams()).topMargin = Variable.BARHEIGHT;
        camera_cancel_layout = (LinearLayout) findViewById(R.id.camera_cancel_layout);
        camera_upload_video_layout = (LinearLayout) findViewById(R.id.camera_upload_video_layout);
        camera_upload_video_iv = (CircleImageView) findViewById(R.id.camera_upload_video_iv);
        camera_record_btn = (ShortVideo8CameraRecordButton) findViewById(R.id.camera_record_btn);
        camera_next_step_layout = (LinearLayout) findViewById(R.id.camera_next_step_layout);
        camera_switch_layout = (LinearLayout) findViewById(R.id.camera_switch_layout);

        mSurfaceHolder = surfaceView.getHolder();// 取得holder
        // Push buffers are required for camera preview on old platform versions; newer versions
        // ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering here means surfaceCreated will fire and open the back camera.
        mSurfaceHolder.addCallback(this); // holder加入回调接口
        mSurfaceHolder.setKeepScreenOn(true);
    }

    private void setListener() {
        // Progress and maximum are both in milliseconds, so with a 20 s limit the bar fills when
        // mRecordTime reaches 20000.
        camera_record_btn.setMax(videoMaxDuration);// 设置进度条最大值
        camera_record_btn.setOnGestureListener(new ShortVideo8CameraRecordButton.OnGestureListener() {

            @Override
            public void onLongClick() {
                // If startRecord fails, recordErrorForVideo sets this back to false, so the
                // progress loop stops after its first tick.
                isRecording = true;
                startRecord();
                // The first tick comes 50 ms after the press; after that, ticks are 100 ms apart.
                myHandler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onOver() {
                isRecording = false;
                // Only this path calls closeButton; both paths use stopRecord(false), so the
                // minimum-length check applies to each.
                camera_record_btn.closeButton();
                stopRecord(false);
            }

            @Override
            public void onLift() {
                isRecording = false;
                stopRecord(false);
            }

            @Override
            public void onClick() {
            }

        });

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch asks for a focus pass with an empty callback. Returning false leaves
                // the event unconsumed.
                autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
                return false;
            }
        });

        camera_switch_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                switchCamera();
            }
        });

        camera_close_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });

        camera_upload_video_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                pickVideoFromGallery();
            }
        });

        camera_cancel_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // clearVideo also calls cancelRecorder; together they delete the clip and restore
                // the idle controls.
                cancelRecorder();
                clearVideo();
            }
        });

        camera_next_step_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Same bundle keys as handleChooseVideoResult, so the edit screen gets a recorded
                // clip and a picked clip the same way.
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", video_Path);
                if (ModShortVideoStyle8CameraActivity.this.bundle != null) {
                    bundle.putString("column_id", ModShortVideoStyle8CameraActivity.this.bundle.getString("column_id"));
                }
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Edit", null, bundle);
            }
        });
    }

    /**
     * The picked video comes back through onActivityResult, which only handles request code 78.
     */
    private void pickVideoFromGallery() {
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder()
                    .with(mActivity)
                    .build();
        }
        mediaSelectorUtil.pickOneVideo();
    }

    /**
     * 切换前后台摄像头
     */
    @SuppressLint("NewApi")
    protected void switchCamera() {
        // The recorder owns the camera while recording, so switching is refused then.
        if (isRecording)
            return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // Finds the first camera facing opposite to cameraDirection and releases the current one
        // before opening it. On a device with no such camera nothing changes and the current
        // camera stays open.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraDirection == 1) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    initCamera(i);
                    cameraDirection = 0;
                    break;

                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    releaseCamera();
                    initCamera(i);
                    cameraDirection = 1;
                    break;

                }

            }

        }
    }

    /**
     * Returns true only when FOCUS_MODE_AUTO is supported. Parameters are written only when the
     * mode actually changes, and the camera then stays in auto mode.
     */
    public boolean autoFocus(Camera.AutoFocusCallback cb) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mCamera.setParameters(parameters);
                }
                if (cb != null) {
                    mCamera.autoFocus(cb);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Makes sure the save directory exists; the result of mkdirs is not checked.
     */
    protected void createFiles() {
        baseFilePath = Util.getPicSavePath();
        File file = new File(baseFilePath);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * 初始化录制参数
     */
    private void startRecord() {
        try {
            // Hides all controls before any recorder setup.
            recordering();

            try {
                // The camera must be unlocked before setCamera so MediaRecorder can use it. The
                // exception is swallowed, and setup failures are left to the outer catch.
                mCamera.unlock();
            } catch (RuntimeException ex) {

            }

            // A path left over from an earlier attempt is reused; a new name is built only when
            // the path is empty.
            if (TextUtils.isEmpty(video_Path)) {
                video_Path = baseFilePath + System.currentTimeMillis() + ".mp4";
            }
            mRecordTime = 0;
            // resetMediaRecorder normally nulls the recorder after each stop, so this usually
            // builds a new instance.
            if (mRecorder == null)
                mRecorder = new MediaRecorder();
            else
                mRecorder.reset();

            mRecorder.setCamera(mCamera);

            // In portrait, the back camera gets a 90 degree hint and the front camera 270. In
            // other orientations no hint is set, though onCreate locks the screen to portrait.
            if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                if (cameraDirection == 0) {

                    mRecorder.setOrientationHint(90);

                }else{
                    mRecorder.setOrientationHint(270);

                }
            }
            // Audio and video sources must be set before setProfile, which sets the output format,
            // encoders and frame size from the 1080p profile.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
            mRecorder.setVideoEncodingBitRate(8294400);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_1080P));

            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mRecorder.setOnInfoListener(this);
            mRecorder.setOnErrorListener(this);
            mRecorder.setOutputFile(video_Path);

            isRecording = true;

            // Any exception from here back to the try lands in recordErrorForVideo, which discards
            // the attempt and shows a dialog.
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordErrorForVideo(e);
        }
    }

    /**
     * Clears the recording state and path, tears down the recorder, restores the idle controls
     * through stopRecord(true), and then shows a blocking notice.
     */
    protected void recordErrorForVideo(Exception e) {
        isRecording = false;
        video_Path = "";
        stopRecord(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("该设备暂不支持视频录制");
        builder.setTitle("出错啦");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    /**
     * Does nothing unless a recorder exists. With isClear the clip is always discarded; otherwise
     * the length decides. For example, 3000 ms against a 5000 ms minimum shows a toast with "5"
     * and deletes the file, while 6000 ms goes to recorderSuccess. Any exception also discards the
     * clip.
     */
    protected void stopRecord(boolean isClear) {
        isRecording = false;
        if (mRecorder != null) {
            try {
                resetMediaRecorder();
                if (isClear) {
                    clearVideo();
                } else {
                    if (mRecordTime < videoMinDuration) {
                        showToast(getResources().getString(R.string.short_video_min_time, videoMinDuration / 1000 + ""));
                        clearVideo();
                    } else {
                        recorderSuccess();
                    }
                }
            } catch (Exception e) {
                clearVideo();
            }
        }
    }

    /**
     * Listeners are detached first so no callbacks arrive during teardown. MediaRecorder.stop
     * throws when no valid data was recorded, so stop, reset and release share one catch, and the
     * field is nulled in every case.
     */
    protected void resetMediaRecorder() {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            try {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder = null;
        }
    }

    /**
     * Restores the idle controls, deletes the clip file if one exists, and empties the path so the
     * next recording gets a new name.
     */
    private void clearVideo() {
        cancelRecorder();
        if (!TextUtils.isEmpty(video_Path)) {
            File file = new File(video_Path);
            if (file.exists()) {
                file.delete();
            }
            video_Path = "";
        }
    }

    /**
     * Shows only cancel and next-step, and calls Util.updateGallery so the gallery can list the
     * new file.
     */
    private void recorderSuccess() {

        Util.setVisibility(camera_close_iv, View.GONE);
        Util.setVisibility(camera_upload_video_layout, View.GONE);
        Util.setVisibility(camera_switch_layout, View.GONE);
        Util.setVisibility(camera_cancel_layout, View.VISIBLE);
        Util.setVisibility(camera_next_step_layout, View.VISIBLE);

        Util.updateGallery(mContext, video_Path);
    }

    /**
     * Hides every control for the length of the recording.
     */
    private void recordering() {

        Util.setVisibility(camera_close_iv, View.GONE);
        Util.setVisibility(camera_upload_video_layout, View.GONE);
        Util.setVisibility(camera_switch_layout, View.GONE);
        Util.setVisibility(camera_cancel_layout, View.GONE);
        Util.setVisibility(camera_next_step_layout, View.GONE);

    }

    /**
     * Idle state: close, gallery and switch are visible, and cancel and next-step are hidden.
     */
    private void cancelRecorder() {

        Util.setVisibility(camera_close_iv, View.VISIBLE);
        Util.setVisibility(camera_upload_video_layout, View.VISIBLE);
        Util.setVisibility(camera_switch_layout, View.VISIBLE);
        Util.setVisibility(camera_cancel_layout, View.GONE);
        Util.setVisibility(camera_next_step_layout, View.GONE);
    }

    /**
     * Preview sizes are compared width over height against the view's height over width, which is
     * the view's ratio turned sideways. For a 1080×1440 view the target is 1.333: 1440×1080 passes
     * with a height gap of 360 and beats 640×480, whose gap is 960, while 1920×1080 at 1.778 is
     * rejected. If no size is within 0.1, the fallback ignores the ratio and picks the closest
     * height. An empty list returns null.
     */
    private static Camera.Size getOptimalSize(@NonNull List<Camera.Size> sizeList, int width, int height) {
        double ASPECT_TOLERANCE = 0.1;

        double targetRatio = (double) height / width;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        for (Camera.Size size : sizeList) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Standard display-orientation formula. A back camera mounted at 90 on a display at ROTATION_0
     * gives (90 - 0 + 360) % 360 = 90. A front camera mounted at 270 gives 270, then (360 - 270) %
     * 360 = 90 after mirror compensation.
     */
    public void setCameraDisplayOrientation(
            Activity activity, int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            //horizontal
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            //horizontal
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 从文件中选择视频
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with request code 78 is handled; other results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 78:
                    handleChooseVideoResult(data);
                    break;
            }
        }
    }

    /**
     * A null intent or an empty selection shows an error toast. Otherwise the first entity's final
     * path goes to the edit screen.
     */
    private void handleChooseVideoResult(Intent data) {
        if (data == null) {
            CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.video_resources_error));
            return;
        }

        List<MediaEntity> result = MediaSelectorUtil.getResult(data);
        if (result != null && result.size() != 0) {
            String videoUrl = result.get(0).getFinalPath();
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", videoUrl);
            if (this.bundle != null) {
                bundle.putString("column_id", this.bundle.getString("column_id"));
            }
            Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Edit", null, bundle);
        } else {
            CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.video_resources_error));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // onResume does nothing, so this callback is what reopens the back camera when the surface
        // is created again.
        mSurfaceHolder = holder;
        initBackCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Tears down the recorder without the minimum-length check or any change to the controls.
        if (mRecorder != null)
            resetMediaRecorder();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discards an in-progress clip before the camera is released.
        if (isRecording) {
            stopRecord(true);
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handler reference and then frees the camera and the recorder.
        if (myHandler != null) {
            myHandler = null;
        }
        releaseCamera();

        if (mRecorder != null)
            resetMediaRecorder();
    }

    /**
     * Opens the first back-facing camera; if there is none, no camera is opened.
     */
    private void initBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                initCamera(i);
                break;
            }
        }
    }

    /**
     * Clears the preview callback, stops the preview and releases the camera. Nulling mCamera
     * makes repeated calls no-ops.
     */
    protected void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
    }
}
