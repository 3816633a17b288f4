package com.zenbefen.android.factory.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The notification of a live that plays on in the background: it shows the program saved under
 * "live_play_program" / "live_play_name" and a pause or play action, which it sends back as the
 * "state" extra of the "<package>.spotBarBroadcastReceiver" broadcast; a tap on it opens the
 * screen that go names, as Go2Util opens it; remove takes it away.
 */
public class RadioNotification {
    private static final String CHANNEL_ID = "SPOT_PLAY_CHANNEL_ID";
    public static final int NOTIFICATION_ID = 0x5107;

    private final Context context;
    private final NotificationManager manager;

    public RadioNotification(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param state 0 while playing (the action pauses), 1 while paused (the action plays)
     * @param type  what plays, e.g. "live"
     * @param go    the screen the notification opens, "sign/Name"
     */
    public void showSpot(Context ctx, int state, String type, String go) {
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "live", NotificationManager.IMPORTANCE_LOW));
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        String program = sp.get("live_play_program", "");
        String name = sp.get("live_play_name", "");
        String action = context.getPackageName() + ".spotBarBroadcastReceiver";
        Intent toggle = new Intent(action);
        toggle.putExtra("state", state == 0 ? "pause" : "playing");
        Intent stop = new Intent(action);
        stop.putExtra("state", "stop");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        String[] target = go.split("/", 2);
        Bundle extra = new Bundle();
        extra.putString("sign", target[0]);
        Intent open = new Intent().setClassName(context, Variable.GENERAL_PACKAGE_NAME + target[target.length - 1] + "Activity")
                .putExtras(extra).putExtra("extra", extra).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(program)
                .setContentText(name)
                .setOngoing(state == 0)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, flags))
                .addAction(state == 0 ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        state == 0 ? "暂停" : "播放", PendingIntent.getBroadcast(context, 1, toggle, flags))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", PendingIntent.getBroadcast(context, 2, stop, flags));
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void remove() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
