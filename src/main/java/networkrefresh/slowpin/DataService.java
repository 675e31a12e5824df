package networkrefresh.slowpin;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import notification.NotificationHandler;
import traffic.TrafficTotals;

/**
 * Samples the traffic counters once a second while it runs. Each sample's bytes become
 * TrafficTotals' current speeds and newest samples, and are added to the day's Wi-Fi and mobile
 * totals, kept in the WIFI_USAGE and MOBILE_USAGE preferences under the date, one entry per day.
 * With the notification setting on, each sample also refreshes the speed notification.
 */
public class DataService extends Service {
    public static final String WIFI_USAGE = "wifi_usage";
    public static final String MOBILE_USAGE = "mobile_usage";
    // True from the service's creation until it is destroyed.
    public static boolean active = false;

    Handler handler;
    Runnable sampleTask;
    SharedPreferences wifiUsage, mobileUsage;
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private long lastRxBytes, lastTxBytes, lastMobileBytes;

    @Override
    public void onCreate() {
        super.onCreate();
        active = true;
        wifiUsage = getSharedPreferences(WIFI_USAGE, MODE_PRIVATE);
        mobileUsage = getSharedPreferences(MOBILE_USAGE, MODE_PRIVATE);
        // Counters start from the totals already counted, so only new traffic is recorded.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastMobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        handler = new Handler();
        sampleTask = new SampleTask();
        handler.postDelayed(sampleTask, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        handler.removeCallbacks(sampleTask);
        // The speed notification goes with the service, so no frozen figure stays.
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NotificationHandler.NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class SampleTask implements Runnable {
        @Override
        public void run() {
            long rxBytes = TrafficStats.getTotalRxBytes();
            long txBytes = TrafficStats.getTotalTxBytes();
            long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            long download = rxBytes - lastRxBytes;
            long upload = txBytes - lastTxBytes;
            // Mobile bytes come from the mobile counters; Wi-Fi is the rest, as on the live screen.
            long mobile = mobileBytes - lastMobileBytes;
            long wifi = download + upload - mobile;
            lastRxBytes = rxBytes;
            lastTxBytes = txBytes;
            lastMobileBytes = mobileBytes;

            TrafficTotals.addSample(download, upload);
            String day = dayFormat.format(new Date());
            wifiUsage.edit().putLong(day, wifiUsage.getLong(day, 0) + wifi).apply();
            mobileUsage.edit().putLong(day, mobileUsage.getLong(day, 0) + mobile).apply();

            if (PreferenceManager.getDefaultSharedPreferences(DataService.this).getBoolean("notification_state", true)) {
                NotificationHandler.updateNotification(DataService.this);
            }
            handler.postDelayed(this, 1000);
        }
    }
}
