/*
 * At process start onCreate stores the instance for getInstance, initialises ContextUtils and
 * fills Variable and ShareVariable from the display metrics and package info. It then loads the
 * configuration, so these static values are set before any activity is created. A lifecycle
 * callback weakly tracks the latest created or resumed activity and clears it when that activity
 * is destroyed; getActivity reads it. killProcess finishes an activity and ends the process.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.ref.WeakReference;

/**
 * The application: fills the shared Variable values of the device and app and loads the
 * configuration at start, and knows the activity in front.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate and null before it, so getInstance returns null to any code that runs before
     * the application has started.
     */
    private static BaseApplication instance;

    /**
     * Held weakly so the tracked activity can still be garbage-collected once it is gone.
     */
    private WeakReference<Activity> currentActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers below run, so getInstance already returns this instance
        // while they work.
        instance = this;
        com.zenbefen.android.factory.util.ContextUtils.init(this);
        initVariable();
        ConfigureUtils.loadConfig(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one tracked, so destroying a
                // background activity keeps the front one.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void initVariable() {
        Variable.PACKAGE_NAME = getPackageName();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        ShareVariable.WIDTH = metrics.widthPixels;
        // The status bar height is looked up by name among the platform's resources; when it is
        // not found (id 0), BARHEIGHT keeps its earlier value.
        int barId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (barId > 0) {
            Variable.BARHEIGHT = getResources().getDimensionPixelSize(barId);
        }
        Variable.APP_NAME = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Variable.APP_VERSION_NAME = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity in front, or null.
     */
    public Activity getActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Closes the activity and ends the app's process.
     */
    public void killProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // The whole process ends right after finish, so the app's other activities and services
        // stop without their normal shutdown.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
