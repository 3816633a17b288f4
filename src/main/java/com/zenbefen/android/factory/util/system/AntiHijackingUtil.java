/*
 * Checks whether the foreground belongs to this app, a whitelisted third-party app or a system
 * app, and reports anything else as a possible hijack. On older platforms checkActivity finds the
 * foreground package through getRunningTasks. Otherwise it scans running processes for the
 * foreground one using a reflected processState field. It then compares the result with the
 * whitelist, this app's own package and the installed system packages. isHome reports whether a
 * launcher is the top task, and isReflectScreen reports whether the keyguard is restricting input.
 * The whitelist is a static set shared by the whole process.
 */
package com.zenbefen.android.factory.util.system;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Anti hijacking
 */
public class AntiHijackingUtil {

    public static final String TAG = "AntiHijackingUtil";

    /**
     * These packages are accepted as legitimate foreground apps. addThirdPackage extends the set
     * for the life of the process, and the set ignores duplicates.
     */
    private static HashSet<String> customPackages = new HashSet<>();

    static {
        customPackages.add("com.tencent.connect");//QQsdk
        customPackages.add("com.tencent.tauth");//QQsdk
        customPackages.add("com.tencent.mobileqq");
        customPackages.add("com.tencent.qq");
        customPackages.add("com.tencent.tim");
        customPackages.add("com.tencent.mm");
        customPackages.add("com.sina.weibo");
        customPackages.add("com.alibaba.android.rimet");
        customPackages.add("com.facebook.katana");
        customPackages.add("jp.naver.line.android");
        customPackages.add("com.android.email");
        customPackages.add("com.android.mms");// Messaging
        customPackages.add("com.google.zxing");
    }

    /**
     * Customize the whitelist according to requirements
     */
    public static void addThirdPackage(String packageName) {
        customPackages.add(packageName);
    }


    /**
     * Judging whether the current top is the APP's own Activity, you can determine whether the hijacking behavior occurs
     */
    public static boolean checkActivity(Context context) {

        // Because this returns true, callers never see a hijack on API 23 and up; everything below
        // runs only on API 22 and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >= 23
            // Not checked on Android 6.0 and above
            return true;
        }

        String packageName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // The task lookup is used only below API 21. On API 21 and 22 packageName is still
            // null at this point, so the process scan provides the answer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // < 5.0
                List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
                packageName = info.get(0).topActivity.getPackageName();
            }

            // The process scan also runs when the top task is the app's own package as given by
            // Variable.PACKAGE_NAME, replacing that result with the scan's result.
            if (TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, Variable.PACKAGE_NAME)) {
                packageName = getCurrentPkgName(activityManager, context);
            }
        }

        // A whitelisted foreground package passes before any installed-app query is made.
        if (!TextUtils.isEmpty(packageName) && customPackages != null && customPackages.size() > 0 && customPackages.contains(packageName)) {
            return true;
        }

        // Every installed app with FLAG_SYSTEM is collected, so any system app in front counts as
        // legitimate.
        PackageManager pm = context.getPackageManager();
        // Get all installed APP information
        List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Order the gathered ApplicationInfo
        Collections.sort(infos, new ApplicationInfo.DisplayNameComparator(pm));
        List<String> systemPackages = new ArrayList<>();// System app package names
        for (ApplicationInfo info : infos) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // If the result of the sum of a bit is not 0, the application is a system APP
                systemPackages.add(info.packageName);
            }
        }
        // A null packageName, for example when no foreground process matched, falls through to
        // false, so an unidentified foreground counts as hijacking.
        if (packageName != null) {
            if (packageName.equals(context.getPackageName())) {
                return true;// Detected that the foreground is its own APP
            }
            for (String packName : systemPackages) {
                if (packName.equals(packageName)) {
                    return true;// Detected that the foreground is the system Activity
                }
            }
        }
        return false;// The top is the other APP Activity, and there is a hijacking behavior of the third party.
    }

    /**
     * Returns a process name rather than a package name. For an app's default process the two are
     * equal, but a named secondary process has a ":suffix" and will not match.
     */
    private static String getCurrentPkgName(ActivityManager am, Context context) {
        // Find the foreground process through the hidden processState field
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

        ActivityManager.RunningAppProcessInfo currentInfo = null;
        // The first process with IMPORTANCE_FOREGROUND whose processState equals
        // START_TASK_TO_FRONT is taken; other foreground processes are skipped.
        int START_TASK_TO_FRONT = 2;
        for (int i = 0; i < pids.size(); i++) {
            ActivityManager.RunningAppProcessInfo app = pids.get(i);
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    // If the field lookup above failed, field is null and getInt throws; the catch
                    // leaves state null, so no process matches and the method returns null.
                    state = field.getInt(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (state != null && state == START_TASK_TO_FRONT) {
                    currentInfo = app;
                    break;
                }
            }
        }
        String pkgName = null;
        if (currentInfo != null) {
            pkgName = currentInfo.processName;
        }
        return pkgName;
    }

    public static boolean isHome(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected. The result is true when its package is any app that
        // answers the HOME intent.
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes(context).contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Get a collection of package names for running home
     */
    private static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category. Each matching
        // launcher adds its package name, so a launcher with several such activities appears more
        // than once.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Determine if the lock screen is currently showing
     *
     * @return true if input is restricted by the keyguard, otherwise false
     */
    public static boolean isReflectScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

}
