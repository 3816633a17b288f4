/*
 * Gives screens one set of static hooks to call on page, login, registration and content events,
 * so callers stay the same whatever sits behind them. Every body is empty, so calls in any order,
 * from any thread and with null arguments return at once and keep no state.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * The hooks that hand page, user and content events to the third-party analytics SDKs (Umeng,
 * MAgent and the like). None of these SDKs is in the app, so every hook does nothing; the app's
 * own statistics go through HGLNewsReport.
 */
public class ThirdStatisticsUtil {

    /**
     * Takes the activity being resumed and, like onPause, records nothing, so page time is never
     * measured here.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * The member bean is accepted but not read, so a null or partly filled bean is harmless.
     */
    public static void onUserLogin(UserBean userBean) {
    }

    public static void onUserRegister(UserBean userBean) {
    }

    /** A module (sign) was opened. */
    public static void onEventUmeng(Context context, String sign) {
    }

    /** An event (comment, shoucang ...) in a module (sign). */
    public static void onEventMAgent(Context context, String event, String sign) {
    }

    /** An action on a content: its title, where it was (preAction), its id, type and action. */
    public static void onNormalAction(Context context, String title, String preAction, String id, String type, String action) {
    }

    /** A list video started playing (bundle: its id). */
    public static void onListVideoPlayAction(Context context, Bundle bundle) {
    }

    /** A video was clicked (bean: the video's statistics bean). */
    public static void onVideoClickAction(Context context, Object bean) {
    }
}
