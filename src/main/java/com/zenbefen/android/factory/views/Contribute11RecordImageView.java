/*
 * Turns a press on this image into a voice recording saved to the path given to setSavePath.
 * Pressing down shows a full-screen indicator dialog and starts a MediaRecorder. Lifting the
 * finger finishes the recording, and a touch cancel stops it and deletes the file. Recordings
 * shorter than two seconds are deleted and reported as a failure, while longer ones report the
 * path and length to the listeners. Each stop goes through a posted task that keeps the recorder
 * running at least one second, and its null check on recorder lets several stop paths overlap
 * without stopping twice.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.IOException;

public class Contribute11RecordImageView extends ImageView {

    private MediaRecorder recorder;
    /**
     * Record type value that selects the AAC encoder; any other value, including the default 0,
     * uses AMR narrowband.
     */
    public static final int AAC = 3;// 注意这个格式，后续录制音频，播放音频可能要兼容
    private String mFileName = null;
    private Dialog recordIndicator;
    private OnFinishedRecordListener finishedListener;
    private OnStateChangedListener onStateChangedListener;
    //设置录音类型 目前是两种格式，AAC 格式和 3gp 格式
    private int recordType = 0;
    /**
     * Length in ms of the last accepted recording; it is set only when a recording reaches the
     * minimum length.
     */
    private long recordTime = 0;
    private long startTime;

    private boolean isShowDefaultAninm = true;// 是否显示 弹出录音波纹提示框

    /**
     * Shared dismiss listener, so every way the indicator closes also queues a stop of the
     * recorder.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    public Contribute11RecordImageView(Context context) {
        super(context);
    }

    public Contribute11RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Contribute11RecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSavePath(String path) {
        mFileName = path;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        this.onStateChangedListener = l;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int type) {
        recordType = type;
    }

    /**
     * In this class the flag only decides whether cancelling shows a toast; the indicator dialog
     * appears either way.
     */
    public void setShowDefaultAninm(boolean isShowDefaultAninm) {
        this.isShowDefaultAninm = isShowDefaultAninm;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes pending callbacks and messages so nothing queued on this handler runs after the
        // view leaves the window.
        if (volumeHandler != null) {
            volumeHandler.removeCallbacksAndMessages(null);
            volumeHandler = null;
        }
    }

    private long downTime;
    private long clicktime;
    /**
     * Debounce window in ms between accepted presses.
     */
    public static final int DEFAULT_DELAY = 1000;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on when no save path is set.
        if (mFileName == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within DEFAULT_DELAY of the last accepted one records nothing; for
                // example a press 600 ms later is swallowed. downTime starts at 0, so the first
                // press always records. The swallowed press's ACTION_UP still reaches
                // finishRecord.
                clicktime = System.currentTimeMillis() - downTime;
                if (clicktime < DEFAULT_DELAY) {
                    return true;
                } else {
                    downTime = System.currentTimeMillis();
                    initDialogAndStartRecord();

                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        return true;
    }

    private int width;
    private int height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the measured size once the superclass has measured.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    private static final int MIN_INTERVAL_TIME = 2000;// 2s

    private void initDialogAndStartRecord() {
        // Set before recording starts, so both the minimum-length check and the stop delay measure
        // from here.
        startTime = System.currentTimeMillis();

        recordIndicator = new Dialog(getContext(),
                R.style.like_toast_dialog_style);
        view = LayoutInflater.from(getContext()).inflate(
                R.layout.contribute11_audio_record_layout, null);

        ImageView iv = (ImageView) view.findViewById(R.id.recordImg);
        final TextView textView = (TextView) view.findViewById(R.id.contribute11_audio_tip);

        recordIndicator.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        // 弹出菜单消失的时候，停止录音
        recordIndicator.setOnDismissListener(onDismiss);
        android.view.WindowManager.LayoutParams lp = recordIndicator
                .getWindow().getAttributes();
        // Gravity is set on the window attributes before show, which places the indicator at the
        // top centre.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        recordIndicator.show();
        // Recording starts only after the dialog is shown, and the APNG animation loads last.
        startRecording();
        // 显示动画
        ImageLoaderUtil.loadingApngImage(getContext(), iv, R.drawable.contribute11_recording_listen_2x);
    }

    private void finishRecord() {
        // Dismissing fires onDismiss, which queues another stop; that task does nothing once
        // recorder is null.
        if (recordIndicator != null && recordIndicator.isShowing()) {
            recordIndicator.dismiss();
        }
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;// 判断录音时间和最短录音时间
        // For example, release at 1500 ms gives a toast, deletes the file, calls onFailure and
        // leaves recordTime unchanged, while release at 2500 ms sets recordTime to 2500.
        if (intervalTime < MIN_INTERVAL_TIME) {

            CustomToast.showToast(getContext(), "录音时间过短，请重试", 0);

            File file = new File(mFileName);

            file.delete();

            if (null != onStateChangedListener) {
                // 录音出错
                onStateChangedListener.onFailure();
            }

            return;

        }
        recordTime = intervalTime;
        // The queued stop runs later even with zero delay, so the recorder is stopped and released
        // here first. Stop errors are ignored so that release still runs.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
        // Both listeners get the same path; only onStateChangedListener also gets the length.
        if (finishedListener != null)
            finishedListener.onFinishedRecord(mFileName);
        if (onStateChangedListener != null)
            onStateChangedListener.onFinish(mFileName, recordTime);
    }

    /**
     * A cancel always deletes the file and dismisses the dialog, while the toast appears only when
     * isShowDefaultAninm is true.
     */
    private void cancelRecord() {
        // Stops before dismissing; the stop that the dismiss queues then finds recorder null.
        stopRecording();
        if (recordIndicator != null && recordIndicator.isShowing()) {
            recordIndicator.dismiss();
        }
        if (isShowDefaultAninm) {
            CustomToast.showToast(getContext(), Util.getString(R.string.cancel_recording), 0, 0);
        }

        File file = new File(mFileName);
        file.delete();

    }

    private View view;
    private Handler volumeHandler;

    @SuppressLint("InlinedApi")
    private void startRecording() {

        // onStart fires before the recorder is built, so it is called even when prepare later
        // fails.
        if (null != onStateChangedListener) {
            onStateChangedListener.onStart();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The output container is the platform default; only the encoder changes with recordType.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);

        try {
            // If prepare fails, the failure is logged and the recorder is released without starting.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();// Recording is now started
    }

    private void stopRecording() {

        // Keeps the recorder running at least one second from startTime: a stop at 300 ms is
        // delayed by 700 ms, and one at 1500 ms runs with no delay. Errors from stop or release
        // are ignored.
        long stop_time = System.currentTimeMillis() - startTime;
        long stop_delayTime = 0;
        if (stop_time < 1000) {
            stop_delayTime = 1000 - stop_time;
        }
        Handler handler = Util.getHandler(getContext());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }

                } catch (Exception e) {
                }
            }
        }, stop_delayTime);

    }

    // 监听录制成功的回调【返回 录音文件地址】
    public interface OnFinishedRecordListener {
        /**
         * Receives the saved file path once a recording passes the minimum length.
         */
        void onFinishedRecord(String path);
    }

    // 监听录音状态变化的回调
    public interface OnStateChangedListener {
        /**
         * Called when a recording is rejected as too short.
         */
        public void onFailure();

        public void onMove(boolean needCancel);

        /**
         * Receives the file path and the recording length in ms.
         */
        public void onFinish(String pathname, long recordLength);

        public void onStart();


    }


}
