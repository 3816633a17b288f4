/*
 * Sends chat messages and starts picture picking for a chat screen. Text and audio messages become
 * form maps that send posts to the task's URL, while image messages go to FileUploadService
 * instead. For the camera choice, selectImages stores the target path in imgPath. The hosting
 * activity must then forward its onActivityResult arguments to getUploadResult, which gives that
 * path to the ISelectListener set through setISelectListener and then calls sendImageMsg with the
 * uploadTask field.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.fileupload.FileUploadService;
import com.zenbefen.android.factory.fileupload.UploadTask;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CommunityChatSendUtil {

    private String fileDir;
    private Context mContext;
    private UploadTask uploadTask;
    /**
     * Request code the camera intent is started with; it is the only request code that
     * getUploadResult acts on.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int IMAGE_CODE = 21;

    private ISelectListener listener;
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_IMAGE = 2;
    public static final int MSG_TYPE_AUDIO = 3;

    /**
     * Passed to the image selection screen as its button color.
     */
    private int buttonColor = Color.GREEN;

    public CommunityChatSendUtil(Context mContext, int msgType) {
        this.mContext = mContext;
        fileDir = StorageUtils.getPath(mContext.getApplicationContext());
        buttonColor = Color.GREEN;
    }

    /**
     * The listener fires only when the validated response is non-empty; the error callback below
     * does nothing, so a failed send produces no callback at all.
     */
    public void send(final Context mContext, String url, HashMap<String, Object> map, final ISendMsgListener listener) {
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                json = ValidateHelper.getValidDataStyle2(mContext, json);
                if (!TextUtils.isEmpty(json)) {
                    if (null != listener) {
                        listener.next();
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {

            }
        }, map);
    }

    public void sendAudioMsg(Context context, UploadTask uploadTask,
                             ISendMsgListener listener) {
        // With a null task nothing is posted and the listener is never called.
        if (uploadTask == null)
            return;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", uploadTask.getUser_id());
        map.put("audiofile", uploadTask.getAudioFile());
        // The task's pub_time is sent under the period field.
        map.put("period", uploadTask.getPub_time());
        send(context, uploadTask.getUrl(), map, listener);
    }

    public void sendTextMsg(Context context, UploadTask uploadTask,
                            ISendMsgListener listener) {
        if (uploadTask == null)
            return;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", uploadTask.getUser_id());
        map.put("message", uploadTask.getMessage());
        send(context, uploadTask.getUrl(), map, listener);
    }

    public void sendImageMsg(Context context, UploadTask uploadTask) {
        if (uploadTask == null)
            return;
        // Images skip the form post and hand the whole task to the upload service, so no
        // ISendMsgListener is involved.
        FileUploadService.startM2OUpload(context, uploadTask);
    }

    /**
     * Camera output path, set when the camera choice is picked and read later by getUploadResult,
     * so both calls must run on the same instance.
     */
    private String imgPath;

    /**
     * 选择图片，拍照或者从相册选择
     */
    public void selectImages(final Activity mContext) {
        MMAlert.showAlert(mContext, "选择图片",
                mContext.getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                // The file name is the storage path plus the capture time in
                                // yyyyMMdd_HHmmss form with a .jpg suffix.
                                imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                        + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                                File file = new File(imgPath);
                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                } else {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }

                                mContext.startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:

                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                                // The gallery picker is opened through Go2Util with the button
                                // color and a limit of 15 images.
                                bundle.putInt(CameraConfig.camera_image_max_num, 15);
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                        }
                    }
                });
    }

    public void getUploadResult(Context context, int requestCode, int resultCode, Intent data) throws OutOfMemoryError {
        context.getContentResolver();
        // Cancelled or failed results are ignored, and so is any request code other than
        // IMAGE_CAPTURE_CODE.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    if (listener != null) {
                        // The listener receives the path chosen in selectImages before the upload
                        // starts.
                        listener.next(imgPath);
                    }
                    sendImageMsg(context, uploadTask);
                    break;
                default:
                    break;
            }
        }
    }

    public void setISelectListener(ISelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the local path of a captured picture.
     */
    public interface ISelectListener {
        void next(String str);
    }

    /**
     * Signals that a text or audio message was accepted.
     */
    public interface ISendMsgListener {
        void next();
    }
}
