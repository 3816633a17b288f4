/*
 * Turns an incoming push broadcast into either a status-bar notification or an in-app broadcast.
 * onReceive copies the extras into a jump intent and loads the jump and main activity classes by
 * name. It wraps both classes' intents in one PendingIntent. When the app process is in the
 * foreground and the reflected initSuccess flag is true, it rebroadcasts the payload as
 * "push_in_app". Otherwise, or on API 23 and up when FloatPermissionUtil.checkPermission is false,
 * it fills the builder and calls loadImg, which posts the notification. mBuilder,
 * mNotificationManager and notifyId are set in onReceive and read later by loadImg and its image
 * callbacks, so onReceive must run first.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.comppushgetui.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.lang.reflect.Field;
import java.util.List;

public class GeituiNotificationReceiver extends BroadcastReceiver {
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Replaced on each onReceive. The same value is both the notification id and the PendingIntent
     * request code, which keeps each notification paired with its own tap action.
     */
    private int notifyId = 101;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String indexpic = intent.getStringExtra("indexpic");
        String module_id = intent.getStringExtra("module_id");
        String id = intent.getStringExtra("id");
        String outLink = intent.getStringExtra("outlink");
        // 是否存在图片
        boolean isExist_pic = intent.getBooleanExtra("isEixstPic", false);
        Class<?> jumpActivity = null;
        Class<?> mainActivity = null;
        try {
            jumpActivity = Class.forName("com.zenbefen.android.factory.notification.GetuiJumpActivity");
            mainActivity = Class.forName("com.zenbefen.android.factory.main.MainTabActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // 如果跳转页面为空，直接退出
        if (jumpActivity == null) {
            return;
        }
        Log.e("push", " title = " + title + "  module_id = " + module_id);
        // The cast keeps the low 32 bits of the millisecond clock, so the value can be negative.
        // Messages arriving in different milliseconds get different ids, so a new notification
        // does not replace an earlier one and FLAG_UPDATE_CURRENT does not overwrite an earlier
        // notification's extras.
        notifyId = (int) System.currentTimeMillis();
        Intent jumpIntent = new Intent(context, jumpActivity);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jumpIntent.putExtra("outlink", outLink);
        jumpIntent.putExtra("module_id", module_id);
        jumpIntent.putExtra("id", id);
        jumpIntent.putExtra("title", title);
        jumpIntent.putExtra("content", content);
        jumpIntent.putExtra("notifyId", notifyId);

        //创建backIntent
        Intent backIntent = new Intent(context, mainActivity);
        //创建intent数组
        Intent[] intents = {backIntent, jumpIntent};
        // Intents are stacked in array order: the main activity sits underneath and the jump
        // activity on top, so Back from the opened page lands on the main activity.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, notifyId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(context, "PUSH_CHANNEL_ID");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up a notification is shown only on an existing channel, and this id
            // matches the builder's. Creating a channel that already exists keeps any settings the
            // user changed.
            NotificationChannel channel = new NotificationChannel("PUSH_CHANNEL_ID", "PUSH_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // Any failure to reach the field reads as false, which routes the message to the system
        // notification.
        boolean initSuccess = getBoolean("com.zenbefen.android.factory.variable.Variable", "initSuccess");
        if (!isBackground(context) && initSuccess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!FloatPermissionUtil.checkPermission(context)) {
                    mBuilder.setSmallIcon(R.drawable.app_logo).setContentTitle(title)
                            .setContentText(TextUtils.isEmpty(content) ? title : content)
                            .setTicker(title);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setAutoCancel(true);
                    loadImg(context, indexpic, isExist_pic);
                    // Returning here stops the in-app broadcast from also being sent.
                    return;
                }
            }
            Intent sendIntent = new Intent();
            // An implicit broadcast carrying the same payload plus the image fields, so the
            // running app can present the message itself. The content falls back to the title, as
            // the notification text does.
            sendIntent.setAction("push_in_app");
            sendIntent.putExtra("outlink", outLink);
            sendIntent.putExtra("module_id", module_id);
            sendIntent.putExtra("title", title);
            sendIntent.putExtra("indexpic", indexpic);
            sendIntent.putExtra("isEixstPic", isExist_pic);
            sendIntent.putExtra("content", !TextUtils.isEmpty(content) ? content : title);
            sendIntent.putExtra("id", id);
            sendIntent.putExtra("notifyId", notifyId);
            context.sendBroadcast(sendIntent);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_logo).setContentTitle(title)
                    .setContentText(TextUtils.isEmpty(content) ? title : content)
                    .setTicker(title);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            loadImg(context, indexpic, isExist_pic);
        }
    }

    /**
     * Without the picture flag the notification is posted plain. With the flag but an empty URL,
     * the app logo becomes the large icon. Otherwise the notification is posted only after the
     * 50dp thumbnail loads, with the logo used if loading fails.
     */
    private void loadImg(final Context context, String indexpic, boolean isExist_pic) {
        if (!isExist_pic) {
            mNotificationManager.notify(notifyId, mBuilder.build());
            return;
        }
        if (TextUtils.isEmpty(indexpic)) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
            mNotificationManager.notify(notifyId, mBuilder.build());
            return;
        }
        HGLImageLoader.loadingImg(context, getUrl(indexpic, SizeUtils.dp2px(50f), SizeUtils.dp2px(50f)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bitmap) {
                mBuilder.setLargeIcon((Bitmap) bitmap);
                mNotificationManager.notify(notifyId, mBuilder.build());
            }

            @Override
            public void onLoadFailed() {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
                mNotificationManager.notify(notifyId, mBuilder.build());
            }
        });
    }

    /**
     * For example, with 150 by 150, "x/img/b.jpg" becomes "x/img/150x150/b.jpg" when
     * LOADIMG_BY_M2OPLUS is false, and "x/img/b.jpg?imageView/0/w/150/h/150" when it is true. A
     * URL without "/img/" always takes the query form. Null or empty input is returned unchanged.
     */
    public String getUrl(String imgUrl, int width, int height) {
        String thumbUrl = imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("/img/") && !getBoolean("com.zenbefen.android.factory.variable.Variable", "LOADIMG_BY_M2OPLUS")) {
                thumbUrl = imgUrl.replace("/img/", "/img/" + width + "x" + height + "/");
            } else {
                thumbUrl = imgUrl + "?imageView/0/w/" + width + "/h/" + height;
            }
        }
        return thumbUrl;
    }

    /**
     * Finds this app's own process by package name. Foreground importance gives false, and any
     * other importance gives true. A process missing from the list also gives false, which
     * onReceive treats as foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    System.out.print(String.format("Foreground App:", appProcess.processName));
                    return false;
                } else {
                    System.out.print("Background App:" + appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The field must be static, since get is called with a null instance. A missing class or
     * field, a null or non-boolean value, or any other exception yields false.
     */
    public static boolean getBoolean(String path, String param) {
        boolean _booleanvalue = false;
        try {
            Class<?> variable = Class.forName(path);
            Field fi = variable.getDeclaredField(param);
            _booleanvalue = (Boolean) fi.get(null);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            _booleanvalue = false;
        }
        return _booleanvalue;
    }
}
