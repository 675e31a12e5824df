/*
 * Runs a foreground service that keeps a small draggable overlay window on screen showing current
 * network throughput. onCreate adds the overlay, seeds the byte counter and starts a background
 * thread. That thread wakes about every 960 ms and posts a task to the handler. The task reads
 * TrafficStats totals, turns the byte delta into a rate, and writes it into the overlay text while
 * a Wi-Fi or mobile network is connected. A touch listener moves the window by changing the shared
 * layoutParams, and onDestroy removes the window and interrupts the thread.
 */
package networkrefresh.slowpin;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatingViewService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private TextView speedText;
    private  Notification notification;

    WindowManager.LayoutParams layoutParams;
    /**
     * The handler binds to the looper of the thread that constructs the service, and posted update
     * tasks run there.
     */
    final Handler handler = new Handler();
    /**
     * The tick multiplies by 1000 and then divides by this, so the two cancel out and speed is
     * simply the raw byte delta of one tick.
     */
    double unitDivisor = 1000.0;
    private long lastMobileRxBytes = 0;
    private long lastMobileTxBytes = 0;
    /**
     * Combined received plus sent bytes at the previous tick; each tick subtracts it from the new
     * total.
     */
    private long lastTotalBytes = 0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private long otherRxBytes = 0;
    private long otherTxBytes = 0;
    private Thread mainThread;
    private Thread trafficUpdateThread;



    /**
     * Drops the fraction by cutting the one-decimal text at its point, then scales by 1048576 with
     * two decimals for Mb/s, or by 1024 with the decimals cut off for Kb/s. For 5000, the text
     * 5000.0 becomes 5000, 5000/1024 formats as 4.88, and the result is 4 Kb/s; 2097152 gives 2.00
     * Mb/s. Locale.US keeps the dot that indexOf searches for.
     */
    private String formatSpeed(double speed) {
        String s = String.format(Locale.US, "%.1f", speed);
        s = s.substring(0, s.indexOf("."));
        String ret;
        if (speed >= 1024 * 1024) {
            ret = decimalFormat.format(Double.parseDouble(s) / 1048576.0) + " Mb/s";
        } else {
            String kilobytes = decimalFormat.format(Double.parseDouble(s) / 1024.0);
            ret = kilobytes.substring(0, kilobytes.indexOf(".")) + " Kb/s";
        }
        return ret;
    }

    class TrafficUpdateThread extends  Thread{
        @Override
        public void run() {
            super.run();
            while (!this.isInterrupted()) {
                try{
                    Thread.sleep(960);
                    // The counters and the TextView are touched by the posted task, not by this
                    // thread.
                    runOnMainThread(new TrafficUpdateTask());
                }catch (InterruptedException e){
                    // sleep clears the interrupt flag when it throws, so the loop condition alone
                    // would miss the interrupt sent from onDestroy; this break is what ends the
                    // thread.
                    break;
                }
            }
        }
        class TrafficUpdateTask implements  Runnable{
            @Override
            public void run() {
                long currentTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
                // Totals rising from 10000 to 12048 give 2048 * 1000 / 1000.0 = 2048.0 bytes for
                // the tick, shown as 2 Kb/s. The first tick measures from the total seeded in
                // onCreate.
                double speed = (currentTotalBytes - lastTotalBytes) * 1000 / unitDivisor;


                // Saved at once so the next tick measures only its own interval.
                lastTotalBytes = currentTotalBytes;
                long rxBytes = TrafficStats.getMobileRxBytes();
                long txBytes = TrafficStats.getMobileTxBytes();

                lastMobileRxBytes = rxBytes;
                lastMobileTxBytes = txBytes;
                // Non-mobile traffic is the device total less the mobile counts.
                otherRxBytes = TrafficStats.getTotalRxBytes() - rxBytes;
                otherTxBytes = TrafficStats.getTotalTxBytes() - txBytes;

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                // The same rate is written once per connected Wi-Fi or mobile network, so with
                // both up it is set twice; with neither connected the previous text stays.
                for (NetworkInfo info : allNetworkInfo) {
                    String typeName = info.getTypeName();
                    if (typeName.equalsIgnoreCase("WIFI")) {
                        if (info.isConnected()) {
                            speedText.setText(formatSpeed(speed));

                        }
                    }
                    if (typeName.equalsIgnoreCase("MOBILE")) {
                        if (info.isConnected()) {
                            speedText.setText(formatSpeed(speed));
                        }
                    }
                }
            }
        }

    }
    /**
     * Runs the task directly only when called from the thread stored in mainThread; from any other
     * thread it is queued on the handler.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() != mainThread) {
            handler.post(runnable);
        }
        else {
            runnable.run();
        }
    }
    public FloatingViewService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                notification=new Notification.Builder(this.getApplicationContext()).build();
            }else {
                notification = new NotificationCompat.Builder(this.getApplicationContext()).build();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Id 2 ties the notification to this service so it stays shown while the service runs in
        // the foreground.
        startForeground(2,notification);


        // From Android O apps overlay with TYPE_APPLICATION_OVERLAY; earlier ones lack that type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the drag code can add deltas to them directly; the overlay starts 300 px down.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 300;

        //Add the view to the window.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);

        speedText=floatingView.findViewById(R.id.text_view);
        // The first tick counts only the traffic since the service started.
        lastTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        // Started only after lastTotalBytes is seeded and speedText is looked up, so the first
        // posted task finds both ready.
        trafficUpdateThread = new TrafficUpdateThread();
        trafficUpdateThread.start();

        //Drag and move floating view using user's touch action.
        floatingView.findViewById(R.id.root_container).setOnTouchListener(new FloatingTouchListener());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay window and stops its updates so neither outlives the service. It is
        // skipped if nothing was inflated.
        if (floatingView != null) windowManager.removeView(floatingView);
        trafficUpdateThread.interrupt();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and rebuilds the overlay.
        return START_STICKY;
    }



    /**
     * Moves the floating view while the user drags it.
     */
    class FloatingTouchListener implements View.OnTouchListener {
        /**
         * Window position and raw touch point captured on ACTION_DOWN; each move adds the finger's
         * screen displacement to that start position.
         */
        private int startX;
        private int startY;
        private float startRawX;
        private float startRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    //get the touch location
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    // Returning true on ACTION_DOWN is needed to keep receiving the MOVE and UP
                    // events of the same gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                    int endX = (int) (event.getRawX() - startRawX);
                    if (endX < 10) {
                        event.getRawY();
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    //Calculate the X and Y coordinates of the view.
                    layoutParams.x = startX + (int) (event.getRawX() - startRawX);
                    layoutParams.y = startY + (int) (event.getRawY() - startRawY);

                    //Update the layout with new X & Y coordinate
                    windowManager.updateViewLayout(floatingView, layoutParams);
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are left unconsumed.
            return false;
        }
    }
}
