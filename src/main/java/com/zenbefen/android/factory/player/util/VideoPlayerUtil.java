/*
 * Declares only a nested callback type; a video capture hands its result to onSuccess or onFaild.
 */
package com.zenbefen.android.factory.player.util;

/**
 * Helpers of the playback backends.
 */
public class VideoPlayerUtil {

    /** The answer to a screenshot of the playing video: the saved file's path, or a failure. */
    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }
}
