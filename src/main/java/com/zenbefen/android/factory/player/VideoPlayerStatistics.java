/*
 * Counts polling ticks while a video plays and grants a credit once 30 ticks accumulate in a day.
 * The count and the day it belongs to are kept in shared preferences.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.util.SharedPreferenceService;

public class VideoPlayerStatistics {
    /**
     * Starts true, so polls count before any playing event. Paused or stopped clears it, playing
     * sets it, and any other type leaves it alone.
     */
    private static boolean isPlaying = true;

    public static void statisticsVideoPlay(Context mContext, String type) {

        if (TextUtils.equals(type, "paused") || TextUtils.equals(type, "stopped")) {
            isPlaying = false;
        } else if (TextUtils.equals(type, "playing")) {
            isPlaying = true;
        } else if (isPlaying && TextUtils.equals(type, "polling")) {
            // A stored time from an earlier day, or 0 when nothing is stored yet, resets the count
            // to 0 and stamps it with the current time.
            if (MXUTimeFormatUtil.isToday(SharedPreferenceService.getInstance(mContext).get("look_video_three_minutetime", (long) 0))) {

                if (SharedPreferenceService.getInstance(mContext).get("look_video_three_minute", 0) >= 30) {
                    return;
                }
            } else {
                SharedPreferenceService.getInstance(mContext).put("look_video_three_minute", 0);
                SharedPreferenceService.getInstance(mContext).put("look_video_three_minutetime", System.currentTimeMillis());
            }
            // Trace: a stored 29 becomes 30, the credit call fires, and 30 is saved.
            int time = SharedPreferenceService.getInstance(mContext).get("look_video_three_minute", 0);
            time++;
            // On the 30th tick the credit is granted; the stored count stops later polls today.
            if (time >= 30) {
                CCMemberCreditUtil.creditOpration("look_video_three_minute", null);
            }
            SharedPreferenceService.getInstance(mContext).put("look_video_three_minute", time);
        }


    }
}
