/*
 * onReceive reads the task and progress from a FileUploadService broadcast and calls one abstract
 * callback, chosen by the state code. Subclasses supply the four callbacks, their owners register
 * them, and unregister undoes the registration.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts of FileUploadService and hands them to the four callbacks.
 */
public abstract class FileUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so the receiver can share a filter with other
        // actions.
        if (intent == null || !FileUploadService.ACTION_UPLOAD_BROADCAST.equals(intent.getAction())) {
            return;
        }
        UploadTask task = (UploadTask) intent.getSerializableExtra(FileUploadService.EXTRA_TASK);
        int progress = intent.getIntExtra(FileUploadService.EXTRA_PROGRESS, 0);
        // An absent state reads as STATE_PROGRESS, and any code not listed also goes to
        // onProgress.
        switch (intent.getIntExtra(FileUploadService.EXTRA_STATE, FileUploadService.STATE_PROGRESS)) {
            case FileUploadService.STATE_SUCCESS:
                onSuccess(task, progress);
                break;
            case FileUploadService.STATE_COMPLETED:
                onCompleted(task);
                break;
            case FileUploadService.STATE_ERROR:
                onError(task, intent.getStringExtra(FileUploadService.EXTRA_ERROR));
                break;
            default:
                onProgress(task, progress);
                break;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it makes a second unregister log the error instead of crashing.
     */
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public abstract void onProgress(UploadTask task, int progress);

    public abstract void onSuccess(UploadTask task, int progress);

    public abstract void onCompleted(UploadTask task);

    public abstract void onError(UploadTask task, String error);
}
