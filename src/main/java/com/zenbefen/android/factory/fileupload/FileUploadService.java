/*
 * Callers start an upload with startM2OUpload, which puts the task in the start intent.
 * onStartCommand reads the task, and upload builds a form of the user id, an optional message, the
 * image files and an optional audio file with its period, then posts it through
 * DataRequestUtil.postWithProgress. Each step goes out through sendState as a broadcast carrying
 * the task, a state code, a progress number and an error text. An upload ends with
 * STATE_COMPLETED, sent after STATE_SUCCESS or after STATE_ERROR.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Posts the files of an UploadTask (the pictures of a chat message) to the task's url with the
 * receiving user's id, and reports progress, success, completion and errors through the
 * broadcast that FileUploadServiceReceiver listens to.
 */
public class FileUploadService extends Service {

    public static final String ACTION_UPLOAD_BROADCAST = "com.zenbefen.android.factory.upload.broadcast";
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_ERROR = "error";

    /**
     * Receivers map these codes back to callbacks; an absent or unknown code is treated as
     * progress.
     */
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * The task goes into the intent as a Serializable, so its image list must be a serializable
     * list such as ArrayList.
     */
    public static void startM2OUpload(Context context, UploadTask task) {
        Intent intent = new Intent(context, FileUploadService.class);
        intent.putExtra(EXTRA_TASK, task);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent, or no task in it, nothing is posted and no broadcast is sent.
        if (intent != null) {
            UploadTask task = (UploadTask) intent.getSerializableExtra(EXTRA_TASK);
            if (task != null) {
                upload(task);
            }
        }
        // The system does not restart the service after killing it, so it does not retry an
        // interrupted upload.
        return START_NOT_STICKY;
    }

    private void upload(final UploadTask task) {
        // An empty or null url fails at once, with no request: STATE_ERROR at 0, then
        // STATE_COMPLETED at 100.
        if (TextUtils.isEmpty(task.getUrl())) {
            sendState(task, STATE_ERROR, 0, "无效地址");
            sendState(task, STATE_COMPLETED, 100, null);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", task.getUser_id());
        if (!TextUtils.isEmpty(task.getMessage())) {
            params.put("message", task.getMessage());
        }
        List<String> imgList = task.getImgList() == null ? new ArrayList<String>() : task.getImgList();
        // The index follows the list position, so skipped empty paths leave gaps: the list a,
        // empty, b sends photos[0] and photos[2].
        for (int i = 0; i < imgList.size(); i++) {
            String path = imgList.get(i);
            if (!TextUtils.isEmpty(path)) {
                params.put("photos[" + i + "]", new File(path));
            }
        }
        // period is sent only together with the audio file.
        if (task.getAudioFile() != null) {
            params.put("audiofile", task.getAudioFile());
            params.put("period", task.getPub_time());
        }
        // Progress 0 goes out before the request, so listeners learn that the upload began.
        sendState(task, STATE_PROGRESS, 0, null);
        DataRequestUtil.getInstance(this).postWithProgress(task.getUrl(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Success is reported at 100 and followed by STATE_COMPLETED, which receivers get
                // on every outcome.
                sendState(task, STATE_SUCCESS, 100, null);
                sendState(task, STATE_COMPLETED, 100, null);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The error broadcast carries the listener's text at progress 0, and
                // STATE_COMPLETED follows as it does after success.
                sendState(task, STATE_ERROR, 0, s);
                sendState(task, STATE_COMPLETED, 100, null);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                sendState(task, STATE_PROGRESS, progress, null);
            }
        }, params);
    }

    private void sendState(UploadTask task, int state, int progress, String error) {
        Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_STATE, state);
        intent.putExtra(EXTRA_PROGRESS, progress);
        // The error extra is null for every state except STATE_ERROR.
        intent.putExtra(EXTRA_ERROR, error);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
