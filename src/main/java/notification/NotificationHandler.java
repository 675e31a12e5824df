/*
 * Builds and posts one speed notification from TrafficTotals' current download and upload speeds,
 * with a pause action that starts NotificationIntentService. DataService's per-second samples call
 * it, and so does the refresh screen. Each call posts under the same id, so it replaces the
 * earlier notification instead of adding another.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;

import networkrefresh.slowpin.NotificationIntentService;
import traffic.TrafficTotals;

/**
 * Posts the speed notification: the current download and upload speeds, and a "pause" action
 * that NotificationIntentService handles by cancelling the app's notifications.
 */
public class NotificationHandler {
    /**
     * DataService cancels this id when it stops, so posting and cancelling must agree on it.
     */
    public static final int NOTIFICATION_ID = 1;

    public static void updateNotification(Context context) {
        Intent pauseIntent = new Intent(context, NotificationIntentService.class);
        pauseIntent.setAction("pause");
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses the one PendingIntent and
        // refreshes it rather than creating another.
        PendingIntent pausePendingIntent = PendingIntent.getService(context, 0, pauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps the reposts each second from alerting again after the first one.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Download " + Formatter.formatShortFileSize(context, TrafficTotals.downloadSpeed) + "/s")
                .setContentText("Upload " + Formatter.formatShortFileSize(context, TrafficTotals.uploadSpeed) + "/s")
                .setOnlyAlertOnce(true)
                .addAction(0, "pause", pausePendingIntent)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, notification);
    }
}
