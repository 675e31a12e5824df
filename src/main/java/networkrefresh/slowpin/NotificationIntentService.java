/*
 * IntentService that handles "play" and "pause" actions one intent at a time on its worker thread.
 * For "pause", it posts a task to the main looper that cancels every notification this app has
 * posted.
 */
package networkrefresh.slowpin;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class NotificationIntentService extends IntentService {
    private int maxCount = 5;
    private int counter = 0;

    public NotificationIntentService() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A String switch throws NullPointerException when the intent carries no action.
        String action = intent.getAction();
        // "play" is recognised but does nothing.
        switch (action) {
            case "play":
                break;
            case "pause":
                // cancelAll runs on the main thread through a Handler rather than on the service's
                // worker thread.
                new Handler(Looper.getMainLooper()).post(new CancelNotificationTask(this));
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Holds the service so the posted task can reach its NotificationManager after onHandleIntent
     * returns.
     */
    class CancelNotificationTask implements Runnable {
        final NotificationIntentService service;

        CancelNotificationTask(NotificationIntentService notificationIntentService) {
            this.service = notificationIntentService;
        }

        @Override
        public void run() {
            ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
