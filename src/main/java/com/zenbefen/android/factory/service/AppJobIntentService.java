/*
 * Starts, once per process, a repeating memory check when background work reaches this
 * JobIntentService. The first onHandleWork call creates a shared scheduled executor under a class
 * lock, and later calls find it set and add nothing. Every second the check sums the process
 * memory summary stats. When auto-kill is on, the app is in the background, the sum is under
 * AppService.LOWMEMORY and the API level is M through P, it posts a process kill to the main
 * thread.
 */
package com.zenbefen.android.factory.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务
 */
public class AppJobIntentService extends JobIntentService {
    private static final String TAG = "AppJobIntentService";
    /**
     * Shared by every instance and only written inside the class lock in onHandleWork. Nothing
     * here clears it, so once started the schedule runs for the life of the process.
     */
    private static ScheduledExecutorService sMemoryCheckService;

    /**
     * Hands the intent to JobIntentService for this class; as that base class requires, callers
     * should pass the same jobId each time for this service.
     */
    public static void enqueueWork(Context context, Intent work, int jobId) {
        enqueueWork(context, AppJobIntentService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork callback");
        // Work can be handled on more than one thread, so the null test and the assignment must
        // happen under one lock, or two executors could each start a schedule.
        synchronized (AppJobIntentService.class) {
            if (sMemoryCheckService == null) {
                ScheduledExecutorService service = new ScheduledThreadPoolExecutor(2);
                // Runs immediately and then every 1000 ms at a fixed rate; the intent itself is
                // never read.
                service.scheduleAtFixedRate(new MemoryCheckRunnable(), 0, 1000, TimeUnit.MILLISECONDS);
                sMemoryCheckService = service;
            }
        }
    }

    private static class MemoryCheckRunnable implements Runnable {

        @Override
        public void run() {
            // The flag is read on every tick, so changing it takes effect within a second without
            // cancelling the schedule.
            if (!Variable.APP_AUTO_KILL) {
                return;
            }
            // The version test comes first so the M-only getRunningMemory is skipped on older
            // releases. For example, a summed 51200 kB gives 50.0, which is below 70, so a
            // backgrounded app continues to the kill branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getRunningMemory() < AppService.LOWMEMORY
                    && Util.isBackground(BaseApplication.getInstance())) {
                // Measures memory again, so the logged value can differ slightly from the one just
                // compared.
                LogUtil.d("AppJobIntentService", "已使用内存: " + getRunningMemory());
                // Above P the condition is still checked, but the branch only logs and never
                // kills.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    LogUtil.d("AppJobIntentService", "低内存回收");
                    // executor threads have no looper of their own
                    Handler handler = new Handler(Looper.getMainLooper());
                    // killProcess and getActivity run on the main thread, not on the executor
                    // thread.
                    handler.post(() -> {
                        BaseApplication.getInstance().killProcess(BaseApplication.getInstance().getActivity());
                    });
                }
            }
        }
    }

    /**
     * 获取已运行内存大小
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static double getRunningMemory() {
        // Stays 0 when no memory info comes back, when the sum is negative, or when any call
        // throws.
        double runningMemory = 0;
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
            if (memInfo.length > 0) {
                // Each getMemoryStat value is a string in kilobytes and may be missing; toInt is
                // given 0 as its fallback for each of the six parts.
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
                    // Converts kilobytes to megabytes, for example 71680 / 1024.0 = 70.0, which is
                    // not below LOWMEMORY.
                    runningMemory = total / 1024.0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningMemory;
    }
}
