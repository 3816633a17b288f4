/*
 * Both public actions send one request to the caller's URL and check the answer with
 * ValidateHelper. A valid answer shows a success toast and hands the action word to the shared
 * callback. An answer that fails the check reports failure without a toast from this class, and a
 * network error shows a failure toast and reports failure.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

/**
 * Runs the manage actions of a live's posts (pass or reject, delete) against the URL the caller
 * built, and reports the result to the callback in MANAGE_CALLBACK.
 */
public class SpotManageUtil {

    /**
     * The callback of the pending action; the screen sets it right before calling doPassOrBack or
     * doDelete, and the callback clears it when done.
     */
    public static SpotManageCallBack MANAGE_CALLBACK;

    public static void doPassOrBack(Context context, String url) {
        // Pass and reject both send the word "pass"; only the caller's URL differs between them.
        doManage(context, url, "pass");
    }

    public static void doDelete(Context context, String url) {
        doManage(context, url, "delete");
    }

    private static void doManage(final Context context, String url, final String action) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(context, response)) {
                    CustomToast.showToast(context, "操作成功", CustomToast.TYPE_SUCCESS);
                    // MANAGE_CALLBACK is read when the answer arrives, not when the request
                    // starts, so whichever callback is set at that moment gets the result; if it
                    // is null, the result ends after the toast.
                    if (MANAGE_CALLBACK != null) {
                        MANAGE_CALLBACK.manageSuccess(action);
                    }
                } else if (MANAGE_CALLBACK != null) {
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(context, "操作失败", CustomToast.TYPE_FAIL);
                if (MANAGE_CALLBACK != null) {
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        });
    }
}
