/*
 * Runs the same once-a-second memory check as AppJobIntentService, but from a started Service that
 * uses a java.util.Timer. The first start request creates the timer. Each tick sums the process
 * memory summary stats and, when auto-kill is on, the app is in the background, the sum is under
 * LOWMEMORY and the API level is M through P, it calls the app's killProcess directly on the timer
 * thread.
 */
package com.zenbefen.android.factory.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.IBinder;
import android.os.Process;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AppService extends Service {
    /**
     * Threshold in megabytes, since getRunningMemory divides a kilobyte sum by 1024.
     * AppJobIntentService also reads it.
     */
    public static final int LOWMEMORY = 70;
    /**
     * Belongs to this instance; the null check in onStart keeps repeated start requests from
     * adding more timers.
     */
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The default onStartCommand calls onStart for every start request, so the guard below is
        // what limits this to one timer.
        super.onStart(intent, startId);
        if (timer == null) {
            timer = new Timer();
            // The first run is immediate, then every 1000 ms on the Timer's own background thread.
            timer.schedule(new AppTimerTask(), 0, 1000);
        }
    }

    class AppTimerTask extends TimerTask {
        @Override
        public void run() {
            // Read on every tick, so turning auto-kill off stops kills without cancelling the
            // timer.
            if (!Variable.APP_AUTO_KILL) {
                return;
            }
            // The API test is evaluated first so getRunningMemory, which needs M, is never reached
            // on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getRunningMemory() < LOWMEMORY
                    && Util.isBackground(BaseApplication.getInstance())) {
                LogUtil.d("appplant", "已使用内存: " + getRunningMemory());
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    LogUtil.d("appplant", "低内存回收");
                    // Runs on the timer thread; unlike AppJobIntentService, nothing posts it to
                    // the main looper.
                    BaseApplication.getInstance().killProcess(BaseApplication.getInstance().getActivity());
                }
            }
        }
    }

    /**
     * 获取已运行内存大小
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private double getRunningMemory() {
        // Returns 0 if no memory info comes back, the sum is negative, or any step throws.
        double runningMemory = 0;
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
            if (memInfo.length > 0) {
                String summaryJavaHeap = memInfo[0].getMemoryStat("summary.java-heap");
                String summaryNativeHeap = memInfo[0].getMemoryStat("summary.native-heap");
                String summaryGraphics = memInfo[0].getMemoryStat("summary.graphics");
                String summaryStack = memInfo[0].getMemoryStat("summary.stack");
                String summaryCode = memInfo[0].getMemoryStat("summary.code");
                String summarySystem = memInfo[0].getMemoryStat("summary.system");

                int total = ConvertUtils.toInt(summaryJavaHeap, 0) + ConvertUtils.toInt(summaryNativeHeap, 0)
                        + ConvertUtils.toInt(summaryGraphics, 0) + ConvertUtils.toInt(summaryStack, 0)
                        + ConvertUtils.toInt(summaryCode, 0) + ConvertUtils.toInt(summarySystem, 0);
                if (total >= 0) {
                    // Kilobytes to megabytes: a sum of 102400 gives 100.0, above the threshold, so
                    // no kill.
                    runningMemory = total / 1024.0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningMemory;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start requests.
        return null;
    }
}
