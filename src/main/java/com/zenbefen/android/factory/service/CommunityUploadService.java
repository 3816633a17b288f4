/*
 * Uploads a community post's video, photos and audio to a URL given in the start intent, and
 * reports progress and the outcome. onStartCommand copies the extras into fields and starts a
 * background thread. That thread builds a multipart parameter map and calls
 * DataRequestUtil.postWithProgress. The network callbacks turn results into Messages with codes 0
 * success, 1 failure, 2 progress and 3 failure with text. The handler then updates the
 * notification, shows toasts, broadcasts the state to the app package, posts bus events when
 * post_fid is set, and stops the service on the final codes. The fields are shared between start
 * requests and callbacks, so the newest request replaces the earlier values.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUploadService extends Service {
    /**
     * Replaced by each start request. sendData names photo parts by their position in this list.
     */
    private List<String> picUrlList = new ArrayList<>();
    /**
     * Also acts as the upload's identity. Each callback compares the id captured when its thread
     * started with this field, so results from an earlier request are dropped once a newer request
     * changes it.
     */
    private String postId;
    private String post_fid;
    private String videoUrl;
    private String videoFile;
    private String audioUrl;
    private String duration;
    private String uploadUrl;

    private RemoteViews view = null;
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    /**
     * Holds the last progress percent; only the handler writes it.
     */
    private int currentCount = 0;
    private int buttonColor;
    /**
     * When true, the handler skips toasts but still cancels the notification, broadcasts and
     * stops.
     */
    private boolean isShowNoticePopup;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager and the view built here are reused by every progress message, which re-posts
        // the notification under id 0.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        view = new RemoteViews(getPackageName(), R.layout.community_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pendingIntent;
        notification.contentView = view;
        // Sent from onCreate, so "start" goes out once per service instance, not once per start
        // request.
        sendBroad("start", "");
        uploadInfo();
    }


    /**
     * Receivers tell states apart by the upload_state extra. setPackage restricts delivery to
     * Variable.PACKAGE_NAME.
     */
    private void sendBroad(String str, String text) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", str);
        intent.putExtra("toast_tip", text);
        sendBroadcast(intent);
    }

    /**
     * The progress variant carries an int percent instead of toast text.
     */
    private void sendBroad(String str, int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", str);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }


    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // A null intent carries no upload data, so only this start id is stopped and the system is
        // told not to restart it.
        if (i == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        picUrlList = i.getStringArrayListExtra("picUrlList");
        postId = i.getStringExtra("id");
        post_fid = i.getStringExtra("post_fid");
        videoUrl = i.getStringExtra("videoUrl");
        videoFile = i.getStringExtra("videoFile");
        audioUrl = i.getStringExtra("audioUrl");
        duration = i.getStringExtra("duration");
        uploadUrl = i.getStringExtra("uploadUrl");
        buttonColor = i.getIntExtra("buttonColor", 0);
        isShowNoticePopup = i.getBooleanExtra("isShowNoticePopup", false);
        UploadThread thread = new UploadThread();
        // The id is captured now so callbacks can later detect that a newer request has replaced
        // postId.
        thread.setId(postId);
        new Thread(thread).start();
        // Restart behaviour comes from the base implementation; a redelivery without an intent is
        // handled by the null check above.
        return super.onStartCommand(i, flags, startId);
    }

    public class UploadThread implements Runnable {

        public String upload_id;

        public void setId(String upload_id) {
            this.upload_id = upload_id;
        }

        public void run() {
            sendData(upload_id);
        }
    }

    private void uploadInfo() {
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 更新进度条
                    currentCount = msg.arg1;
                    // The bar has a maximum of 100, so arg1 45 shows a 45 percent bar and the
                    // label "上传45%".
                    notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                    manager.notify(0, notification);
                    sendBroad("update", msg.arg1);
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE", msg.arg1);
                    }
                    break;
                case 1:// 数据上传失败
                    // Code 1 carries no text, so a fixed message is used for both the toast and
                    // the broadcast.
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", "提交失败");
                    // stopSelf without a start id stops the service even if a later start request
                    // is still pending.
                    stopSelf();
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL", "");
                    }
                    break;
                case 3:// 数据上传失败提示信息
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // The broadcast carries the server's ErrorText, or "无效地址" when no upload URL
                    // was given.
                    sendBroad("fail", (String) msg.obj);
                    stopSelf();
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL", "");
                    }
                    break;
                case 0:// 上传成功
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // The toast and broadcast text is either the server notice with any credit
                    // line, or the default "发布成功".
                    sendBroad("success", (String) msg.obj);
                    stopSelf();
                    // 刷新详情
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS", "");
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // 上传数据
    private void sendData(final String upload_id) {
        // Values are either Strings or Files; the map keys become the form field names.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(postId)) {
            params.put("post_id", postId);
        }
        if (!TextUtils.isEmpty(post_fid)) {
            params.put("post_fid", post_fid);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // Without a separate videoFile, the video itself is also sent as the video image.
            params.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(videoFile)) {
                params.put("videoimages[]", new File(videoFile));
            } else {
                params.put("videoimages[]", new File(videoUrl));
            }
        }
        for (int i = 0; i < picUrlList.size(); i++) {
            String path = picUrlList.get(i);
            if (!TextUtils.isEmpty(path)) {
                // Empty entries are skipped but their index is kept, so ["a", "", "b"] yields
                // photos[0] and photos[2].
                params.put("photos[" + i + "]", new File(path));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            params.put("audios[]", new File(audioUrl));
            // The duration string is taken as milliseconds and sent as whole seconds; "12500"
            // becomes "12".
            params.put("audios_info[]", (Long.parseLong(duration) / 1000) + "");
        }
        // Checked after the parameters are built; a missing URL ends the upload through code 3
        // with no request made.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message message = new Message();
            message.what = 3;
            message.obj = "无效地址";
            handler.sendMessage(message);
            return;
        }

        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Ignores responses for an upload that a newer start request has replaced.
                if (TextUtils.equals(upload_id, postId)) {
                    String notice;
                    // A response that mentions ErrorText takes precedence and counts as failure.
                    // If it cannot be parsed as JSON, the generic code 1 is used instead.
                    if (!TextUtils.isEmpty(s) && s.contains("ErrorText")) {
                        JSONObject object;
                        try {
                            object = new JSONObject(s);
                            notice = JsonUtil.parseJsonBykey(object, "ErrorText");
                            Message message = new Message();
                            message.obj = notice;
                            message.what = 3;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(1);
                        }
                        return;
                    }

                    if (!TextUtils.isEmpty(s) && s.contains("notice")) {
                        JSONObject object;
                        try {
                            object = new JSONObject(s);
                            notice = JsonUtil.parseJsonBykey(object, "notice");
                            String credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                            // An empty notice falls back to "发布成功", and a credit is appended after
                            // a full-width comma, so notice "ok" and credit "+5" give "ok，+5".
                            if (TextUtils.isEmpty(notice)) {
                                notice = "发布成功";
                            }
                            if (!TextUtils.isEmpty(credit)) {
                                notice = notice + "，" + credit;
                            }
                            // 刷新详情
                            if (!TextUtils.isEmpty(post_fid)) {
                                EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                            }
                            Message message = new Message();
                            message.obj = notice;
                            message.what = 0;
                            handler.sendMessage(message);
                            return;
                        } catch (JSONException e) {
                        }
                    }
                    // 刷新详情
                    if (!TextUtils.isEmpty(post_fid)) {
                        // Reached when the body has no notice or fails to parse; it is still
                        // treated as success with the default text.
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                    }
                    Message message = new Message();
                    message.obj = "发布成功";
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (TextUtils.equals(upload_id, postId)) {
                    // Any transport-level error becomes the generic failure, unless the upload has
                    // been replaced.
                    handler.sendEmptyMessage(1);
                }
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                if (TextUtils.equals(upload_id, postId)) {
                    Message msg = new Message();
                    msg.what = 2;
                    // Passed straight through as the percent value; the handler assumes a range of
                    // 0 to 100.
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }
        }, params);
    }
}
