/*
 * Shows live download and upload speeds, refreshed about once a second, and keeps running byte
 * totals from the platform traffic counters. onCreate records counter baselines, starts
 * RefreshThread, starts DataService and puts a TrafficFragment into content_frame. RefreshThread
 * only sleeps and posts an UpdateTask to the UI thread. That task computes deltas against the
 * *Prev fields and writes the formatted text for whichever network type reports connected. The
 * *Prev fields are read and written only on the UI thread, from onCreate and UpdateTask, and the
 * polling thread ends when onDestroy interrupts it.
 */
package networkrefresh.slowpin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import ui.TrafficFragment;

public class HomeActivity extends Activity {
    String formattedValue;
    TextView uploadText;
    TextView downloadText;
    TextView upKbText;
    TextView downKbText;
    LinearLayout graphButton;
    LinearLayout historyButton;
    RelativeLayout topLayout;
    private ImageView backButton;
    FragmentTransaction fragmentTransaction;
    RefreshThread refreshThread;
    String downSpeedText;
    String upSpeedText;
    /**
     * The same divisor appears in all three rate formulas in UpdateTask, so changing it scales
     * every displayed speed alike.
     */
    double timeDivisor = 1000.0d;
    /**
     * Nothing in this class assigns baseBytes, so it stays 0 and the usage totals below are the
     * raw device-wide counter sums divided by 1000000.
     */
    private long baseBytes = 0;
    private long mobileRxPrev = 0;
    private long mobileRxTimeNs;
    private long mobileSessionBytes;
    private long mobileStartTimeMs;
    private long mobileTotalBytes = 0;
    private long mobileTxBase;
    private long mobileTxPrev = 0;

    private DecimalFormat decimalFormat = new DecimalFormat("0");
    private long totalBytesPrev = 0;
    private long wifiRxPrev = 0;
    private long wifiTxPrev = 0;
    private long wifiSessionMb;
    private long wifiStartTimeMs;
    private long wifiTimeNowMs;
    private long wifiTotalBytes = 0;
    private long wifiUsageMb = 0;
    private long mobileUsageMb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
        // The first tick counts only the traffic since the screen opened.
        totalBytesPrev = TrafficStats.getTotalRxBytes();
        // Wi-Fi upload is estimated as total minus mobile, the same split UpdateTask uses, so the
        // first upload delta compares like with like.
        mobileTxPrev = TrafficStats.getMobileTxBytes();
        wifiTxPrev = TrafficStats.getTotalTxBytes() - mobileTxPrev;
        // initViews must already have run, because every UpdateTask writes to the TextViews that
        // it binds.
        refreshThread = new RefreshThread();
        refreshThread.start();

        Intent serviceIntent = new Intent(this, DataService.class);
        // Starting a service that is already running only delivers another start command to it, so
        // re-creating this screen does not stack copies.
        startService(serviceIntent);

        TrafficFragment trafficFragment = new TrafficFragment();
        fragmentTransaction = getFragmentManager().beginTransaction();
        // replace removes any fragment already in content_frame before adding the new one.
        fragmentTransaction.replace(R.id.content_frame, trafficFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling thread ends with the screen.
        refreshThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the four TextViews that UpdateTask fills and wires the graph and history buttons to
     * open DisplayDraphActivity and UsagesActivity.
     */
    void initViews() {
        topLayout = findViewById(R.id.top);

        downloadText = findViewById(R.id.downloadTV);
        uploadText = findViewById(R.id.uploadTV);
        upKbText = findViewById(R.id.upKB);
        downKbText = findViewById(R.id.downKB);

        graphButton = findViewById(R.id.graphBtn);
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, DisplayDraphActivity.class));
            }
        });
        historyButton = findViewById(R.id.historyBtn);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, UsagesActivity.class));
            }
        });
    }

    /**
     * Picks a unit from the size and rounds to a whole number, since DecimalFormat("0") keeps no
     * decimals. For example, 1536 B/s becomes "2 KB/s" and 3145728 becomes "3 MB/s". The result
     * also lands in formattedValue.
     */
    private String formatSpeed(double data) {
        // The thresholds are binary, with 1048576 = 1024 * 1024, and rounding happens after the
        // unit is picked. For example, 1048000 B/s is 1023.44 KB and prints "1023 KB/s", while
        // 1048500 B/s is 1023.93 KB and prints "1024 KB/s".
        if (data >= 1048576.0d) {
            formattedValue = decimalFormat.format(data / 1048576.0d) + " MB/s";
        } else if (data >= 1024.0d) {
            String format = decimalFormat.format(data / 1024.0d);
            // This keeps the text before any decimal point. The "0" pattern emits none, so
            // split[0] is the whole rounded number.
            String[] split = format.split("\\.", 2);
            formattedValue = split[0] + " KB/s";
        } else {
            formattedValue = decimalFormat.format(data) + " B/s";
        }
        return formattedValue;
    }


    /**
     * This thread never touches views or counters itself. On each tick it hands a fresh UpdateTask
     * to the UI thread.
     */
    class RefreshThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The loop exits on either kind of interrupt: the flag check catches one that arrives
            // between sleeps, and sleep throws InterruptedException if the interrupt comes while
            // it waits.
            while (true) {
                if (isInterrupted()) {
                    return;
                }
                try {
                    // The interval between ticks is at least 960 ms plus scheduling time. Since
                    // timeDivisor is fixed, each displayed rate is really the bytes counted in one
                    // tick.
                    sleep(960L);
                    runOnUiThread(new UpdateTask());
                } catch (InterruptedException ex1) {
                    return;
                }
            }
        }

        /**
         * UpdateTask runs on the UI thread, so it reads and writes the activity's fields and views
         * without locking. Each run consumes the deltas since the previous run.
         */
        class UpdateTask implements Runnable {

            @Override
            public void run() {
                long rxTotal = TrafficStats.getTotalRxBytes();
                // Multiplying by 1000 and dividing by timeDivisor (1000) leaves the received byte
                // delta since the last tick. For example, 2048 bytes gives 2048 B/s.
                double totalBytes = (double)(rxTotal - totalBytesPrev) * 1000 / timeDivisor;
                // The baseline is saved before the network checks, so the next tick measures from
                // here even when no network is connected and nothing is shown.
                totalBytesPrev = rxTotal;
                long mobileRx = TrafficStats.getMobileRxBytes();
                long mobileTx = TrafficStats.getMobileTxBytes();
                // Because Wi-Fi is taken as total minus mobile, traffic on any interface not
                // counted as mobile lands in the Wi-Fi figures.
                long wifiRx = TrafficStats.getTotalRxBytes() - mobileRx;
                long wifiTx = TrafficStats.getTotalTxBytes() - mobileTx;

                // For example, mobileTx rising from 500000 to 503072 gives 3072, which formatSpeed
                // shows as "3 KB/s".
                double mobileUpRate = (double)(mobileTx - mobileTxPrev) * 1000 / timeDivisor;

                double wifiUpRate = (double)(wifiTx - wifiTxPrev) * 1000 / timeDivisor;
                // All four baselines advance on every tick, whatever network is active, so
                // switching networks does not yield one large delta built up while the other
                // network was in use.
                mobileRxPrev = mobileRx;
                mobileTxPrev = mobileTx;
                wifiRxPrev = wifiRx;
                wifiTxPrev = wifiTx;

                mobileSessionBytes = (mobileRxTimeNs - mobileStartTimeMs) / 1000000;
                wifiSessionMb = (wifiTimeNowMs - wifiStartTimeMs) / 1000000;



                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


                // If both a WIFI and a MOBILE entry report connected, both branches run. The text
                // of whichever matching entry comes later in the array stays on screen.
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();


                for (NetworkInfo info : networkInfo) {

                    // Download always uses the overall received rate; only the upload rate is
                    // chosen per network type.
                    if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {

                        downSpeedText = formatSpeed(totalBytes);
                        upSpeedText = formatSpeed(wifiUpRate);
                        // The first regex strips the leading digits, dots and spaces to leave the
                        // unit, so "3 KB/s" gives "KB/s"; the second replaces any plus sign with
                        // an underscore.
                        downKbText.setText(downSpeedText.replaceAll("^[\\s\\.\\d]+", "").replaceAll("\\+", "_"));
                        upKbText.setText(upSpeedText.replaceAll("^[\\s\\.\\d]+", "").replaceAll("\\+", "_"));
                        // "[^\d.]" keeps only digits and dots, so "3 KB/s" shows as "3" beside its
                        // unit label.
                        downloadText.setText(downSpeedText.replaceAll("[^\\d.]", ""));
                        uploadText.setText(upSpeedText.replaceAll("[^\\d.]", ""));

                        wifiTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
                        mobileSessionBytes = wifiTotalBytes - ((TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()) - mobileTxBase);
                        // Integer division truncates the total. For example, 2500000 combined
                        // bytes with baseBytes at 0 gives wifiUsageMb 2.
                        wifiUsageMb = (wifiTotalBytes - baseBytes) / 1000000;
                    }

                    // The MOBILE branch shows the same output as the Wi-Fi branch, but with the
                    // mobile upload rate.
                    if (info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {
                        downSpeedText = formatSpeed(totalBytes);
                        upSpeedText = formatSpeed(mobileUpRate);
                        downKbText.setText(downSpeedText.replaceAll("^[\\s\\.\\d]+", "").replaceAll("\\+", "_"));
                        upKbText.setText(upSpeedText.replaceAll("^[\\s\\.\\d]+", "").replaceAll("\\+", "_"));
                        downloadText.setText(downSpeedText.replaceAll("[^\\d.]", ""));
                        uploadText.setText(upSpeedText.replaceAll("[^\\d.]", ""));
                        mobileTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
                        mobileUsageMb = (mobileTotalBytes - baseBytes) / 1000000;

                    }

                }
            }
        }
    }
}
