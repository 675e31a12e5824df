/*
 * Exercises the traffic sampling service, its notification, the live and graph screens, the
 * history list and the floating widget against Robolectric's fake traffic counters and
 * connectivity. The traffic helper moves cumulative byte counters, and the main looper's clock
 * only moves through idle, so one second of service sampling is one idle(1000). The screens poll
 * on their own threads in real time, so tick sleeps briefly before draining the looper and await
 * retries up to 60 ticks. Per-day usage is read back from the two usage preference files under
 * today's date, and static state such as TrafficTotals and DataService.active is read directly.
 */
package networkrefresh.slowpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import l1.k_2;
import notification.NotificationHandler;
import traffic.TrafficTotals;
import ui.TrafficFragment;

@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences wifiUsage = app.getSharedPreferences(DataService.WIFI_USAGE, 0);
    private final SharedPreferences mobileUsage = app.getSharedPreferences(DataService.MOBILE_USAGE, 0);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The key the service is expected to store today's usage under, in yyyy-MM-dd form.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * Running totals behind the shadow counters, which are set to absolute values, so each traffic
     * call adds its deltas here first.
     */
    private int rx, tx, mobileRx, mobileTx;

    /** Wi-Fi connected, mobile not, as the live screens read it; the counters at zero. */
    @Before
    public void connectWifi() {
        traffic(0, 0, 0, 0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        // The type name is not one of newInstance's arguments, so it is written into the field by
        // reflection.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Moves the counters on: bytes received, sent, and the mobile part of each. */
    private void traffic(int down, int up, int mobileDown, int mobileUp) {
        ShadowTrafficStats.setTotalRxBytes(rx += down);
        ShadowTrafficStats.setTotalTxBytes(tx += up);
        ShadowTrafficStats.setMobileRxBytes(mobileRx += mobileDown);
        ShadowTrafficStats.setMobileTxBytes(mobileTx += mobileUp);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a screen's own one-second thread post its updates. */
    private void tick() throws InterruptedException {
        Thread.sleep(50);
        idle(0);
    }

    private void await(TextView view, String text) throws InterruptedException {
        // Up to 60 ticks of about 50 ms give a screen roughly three seconds to show the text;
        // after that the assertion reports the last value seen.
        for (int i = 0; i < 60 && !view.getText().toString().equals(text); i++) tick();
        assertEquals(text, view.getText().toString());
    }

    /** Once its screen or service is gone, new traffic no longer moves the view's figure. */
    private void assertUpdatesStopped(TextView view) throws InterruptedException {
        // Pending posts are drained first so the recorded text is the final one. The 1.5 s sleep
        // spans more than one one-second poll, so a poller still running would have shown the
        // added 50 KB.
        idle(0);
        String shown = view.getText().toString();
        traffic(50 * 1024, 0, 0, 0);
        Thread.sleep(1500);
        idle(0);
        assertEquals(shown, view.getText().toString());
    }

    private static int plotted(LineChart chart) {
        // The number of entries in the chart's first data set, that is, the points plotted.
        return ((k_2) chart.getData().h().get(0)).entries.size();
    }

    @Test
    public void theServiceSamplesEachSecondIntoTheTotalsTheDayAndTheNotification() {
        // A far-off day checks that sampling today's traffic leaves other days' totals alone.
        wifiUsage.edit().putLong("2000-01-01", 5).commit();
        ServiceController<DataService> service = Robolectric.buildService(DataService.class).create();
        assertTrue(DataService.active);
        // In one second 4000 bytes move, 1500 of them mobile. The mobile day gets 1000 + 500 =
        // 1500 and Wi-Fi gets the rest, 4000 − 1500 = 2500. Index 299 is the newest of the 300
        // kept samples.
        traffic(3000, 1000, 1000, 500);
        idle(1000);
        assertEquals(3000L, (long) TrafficTotals.downloadSpeed);
        assertEquals(1000L, (long) TrafficTotals.uploadSpeed);
        assertEquals(1000L, (long) TrafficTotals.uploadSamples.get(299));
        assertEquals(2500, wifiUsage.getLong(today, 0));
        assertEquals(1500, mobileUsage.getLong(today, 0));
        assertEquals(5, wifiUsage.getLong("2000-01-01", 0));
        assertEquals(1, shadowOf(notifications).size());

        // Another 100 bytes down with nothing mobile brings Wi-Fi today to 2500 + 100 = 2600.
        traffic(100, 0, 0, 0);
        idle(1000);
        assertEquals(2600, wifiUsage.getLong(today, 0));
        service.destroy();
        assertFalse(DataService.active);
        assertEquals(0, shadowOf(notifications).size());
        // After destroy, the 14 bytes over two seconds are never sampled, so the speed stays at
        // the last sampled 100.
        traffic(7, 7, 0, 0);
        idle(2000);
        assertEquals(100L, (long) TrafficTotals.downloadSpeed);
    }

    @Test
    public void theSamplesKeepTheLast300SecondsAndTheSettingOffPostsNoNotification() {
        // With this setting off the service still samples but posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_state", false).commit();
        Robolectric.buildService(DataService.class).create();
        // Over 301 seconds the speeds run 1 to 301. Keeping 300 drops the first, so the oldest
        // sample is 2 and the newest 301.
        for (int i = 1; i <= 301; i++) {
            traffic(i, 0, 0, 0);
            idle(1000);
        }
        assertEquals(300, TrafficTotals.downloadSamples.size());
        assertEquals(2L, (long) TrafficTotals.downloadSamples.get(0));
        assertEquals(301L, (long) TrafficTotals.downloadSamples.get(299));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theNotificationShowsTheSpeedsAndPauseCancelsIt() {
        // The sample is fed directly without the service, so the title and text show exactly 2048
        // and 512 bytes per second in the platform's short size format.
        TrafficTotals.addSample(2048, 512);
        NotificationHandler.updateNotification(app);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Download " + Formatter.formatShortFileSize(app, 2048) + "/s", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Upload " + Formatter.formatShortFileSize(app, 512) + "/s", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("pause", shown.actions[0].title);

        // The pause action's pending intent must target NotificationIntentService. It is handled
        // here on the test thread, and draining the looper must leave no notification.
        Intent pause = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationIntentService.class.getName(), pause.getComponent().getClassName());
        NotificationIntentService service = Robolectric.buildService(NotificationIntentService.class, pause).create().get();
        service.onHandleIntent(pause);
        idle(0);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theLiveScreenShowsTheSecondsSpeedAndGraphsTheLastMinuteOrFive() throws Exception {
        // Traffic counted before the screen opens is not a speed.
        traffic(40_000_000, 6_000_000, 0, 0);
        // Setup asks for DataService, but Robolectric only records a started service without
        // creating it, so the service is built explicitly below.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        assertEquals(DataService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(DataService.class).create();
        TextView download = home.findViewById(R.id.downloadTV);
        // Waits for the first figure. The 40 MB counted before the screen opened must show as 0,
        // not as a speed.
        for (int i = 0; i < 60 && download.getText().length() == 0; i++) tick();
        assertEquals("0", download.getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.uploadTV)).getText().toString());
        // The screen's download figure counts the received bytes; its upload figure the sent ones.
        traffic(2048, 1024, 0, 0);
        // Over one second 2048 bytes are received and 1024 sent, so the figures read 2048 / 1024 =
        // 2 KB/s down and 1 up.
        idle(1000);
        await(download, "2");
        assertEquals("KB/s", ((TextView) home.findViewById(R.id.downKB)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.uploadTV)).getText().toString());
        // 5 × 1048576 bytes reads 5 in MB/s. The 500 bytes that follow stay under 1 KB, so they
        // read 500 in B/s.
        traffic(5 * 1048576, 0, 0, 0);
        await(download, "5");
        assertEquals("MB/s", ((TextView) home.findViewById(R.id.downKB)).getText().toString());
        traffic(500, 0, 0, 0);
        await(download, "500");
        assertEquals("B/s", ((TextView) home.findViewById(R.id.downKB)).getText().toString());
        // Only idle(1000) advances the service's sampling, so its newest sample is still the
        // 2048-byte second. The label reads 2 KB/s and the last of the 60 points is 2.
        await((TextView) home.findViewById(R.id.text_download), "2 KB/s");
        LineChart chart = home.findViewById(R.id.lineChart);
        assertEquals(60, plotted(chart));
        List<?> last = ((k_2) chart.getData().h().get(0)).entries;
        assertEquals(2f, ((l1.i_2) last.get(59)).y, 0f);

        // The switch to 300 points shows on a later poll, hence the wait.
        home.findViewById(R.id.radio5min).performClick();
        for (int i = 0; i < 60 && plotted(chart) != 300; i++) tick();
        assertEquals(300, plotted(chart));

        home.findViewById(R.id.graphBtn).performClick();
        assertEquals(DisplayDraphActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.historyBtn).performClick();
        assertEquals(UsagesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The screen's polling ends with it.
        screen.destroy();
        // The screen's polling must end with the screen.
        assertUpdatesStopped(download);
    }

    /** The graph's polling threads alive now, leaving out the given ones. */
    private static Set<Thread> pollers(Set<Thread> others) {
        // Collects every thread with a PollingTask frame on its stack. Removing the threads alive
        // before the test keeps pollers left over from earlier tests out of the count.
        Set<Thread> pollers = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("TrafficFragment$PollingTask")) pollers.add(thread.getKey());
            }
        }
        pollers.removeAll(others);
        return pollers;
    }

    @Test
    public void theGraphScreenShowsTheLiveGraphKeepsOnePollerWhenTurnedAndItsBackArrowCloses() throws Exception {
        Set<Thread> before = pollers(new HashSet<Thread>());
        ActivityController<DisplayDraphActivity> screen = Robolectric.buildActivity(DisplayDraphActivity.class).setup();
        idle(0);
        assertEquals(60, plotted((LineChart) screen.get().findViewById(R.id.lineChart)));
        // Recreating the activity builds a new view and fragment. The old poller must stop,
        // leaving exactly one new one.
        screen.recreate();
        idle(0);
        // The turned-away view's pollers end within their one-second sleep.
        for (int i = 0; i < 30 && pollers(before).size() > 1; i++) Thread.sleep(100);
        assertEquals(1, pollers(before).size());
        DisplayDraphActivity graph = screen.get();
        graph.findViewById(R.id.back).performClick();
        assertTrue(graph.isFinishing());
    }

    @Test
    public void eachGraphTickFinishesOnAnyPeakAndLabelsTheSpeedInItsUnit() {
        DisplayDraphActivity graph = Robolectric.buildActivity(DisplayDraphActivity.class).setup().get();
        idle(0);
        TrafficFragment fragment = (TrafficFragment) graph.getFragmentManager().findFragmentById(R.id.content_frame);
        LineChart chart = graph.findViewById(R.id.lineChart);
        // Sixty zero samples fill the one-minute window. The peaks rise, so each added peak is the
        // window's highest value.
        for (int i = 0; i < 60; i++) {
            TrafficTotals.addSample(0, 0);
        }
        // Rising peaks in KB/s, one in each range the tick scales by.
        int[] peaks = {100, 240, 500, 1000, 1500, 5000, 40000};
        // The labels switch to MB/s above 1000 KB/s: 1500 / 1024 = 1.46, 5000 / 1024 = 4.88 and
        // 40000 / 1024 = 39.06.
        String[] labels = {"100 KB/s", "240 KB/s", "500 KB/s", "1000 KB/s", "1.46 MB/s", "4.88 MB/s", "39.06 MB/s"};
        // The left-axis maximum expected for each peak, in order.
        float[] tops = {256, 512, 1024, 2048, 2048, 8192, 32768};
        for (int i = 0; i < peaks.length; i++) {
            // The 512-byte upload stays under 1 KB, so its label stays in B/s.
            TrafficTotals.addSample(peaks[i] * 1024L, 512);
            fragment.updateChart();
            assertEquals(labels[i], ((TextView) graph.findViewById(R.id.text_download)).getText().toString());
            assertEquals("512 B/s", ((TextView) graph.findViewById(R.id.text_upload)).getText().toString());
            // The limit line sits at the peak in KB/s.
            assertEquals(peaks[i], chart.getAxisLeft().limitLines.get(0).limit, 0f);
            assertEquals(tops[i], chart.getAxisLeft().maximum, 0f);
            assertEquals(60, plotted(chart));
        }
    }

    @Test
    public void theHistoryListsTheRecordedDaysNewestFirst() {
        // The old day totals 2,000,000 + 500,000 = 2,500,000. One sampled second of 1,000,000
        // bytes, none of it mobile, adds today as a second row with 1,000,000 on Wi-Fi, listed
        // first.
        wifiUsage.edit().putLong("2000-01-01", 2_000_000).commit();
        mobileUsage.edit().putLong("2000-01-01", 500_000).commit();
        Robolectric.buildService(DataService.class).create();
        traffic(1_000_000, 0, 0, 0);
        idle(1000);

        UsagesActivity history = Robolectric.buildActivity(UsagesActivity.class).setup().get();
        idle(0);
        RecyclerView list = (RecyclerView) ((ViewGroup) history.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(today, ((TextView) newest.findViewById(R.id.id_date)).getText().toString());
        assertEquals(Formatter.formatFileSize(app, 1_000_000), ((TextView) newest.findViewById(R.id.id_wifi)).getText().toString());
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Formatter.formatFileSize(app, 2_500_000), ((TextView) older.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void theFloatingWidgetShowsTheSpeedMovesAndLeavesNoOverlay() throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Overlay views already open are counted so only this service's view is checked.
        int before = windows.getViews().size();
        // The 40 MB counted before the service starts must not show as speed.
        traffic(40_000_000, 6_000_000, 0, 0);
        ServiceController<FloatingViewService> service = Robolectric.buildService(FloatingViewService.class).create();
        assertEquals(before + 1, windows.getViews().size());
        View widget = windows.getViews().get(before);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) widget.getLayoutParams()).type);
        TextView speed = widget.findViewById(R.id.text_view);
        for (int i = 0; i < 60 && speed.getText().toString().equals("0 Kb/s"); i++) tick();
        assertEquals("0 Kb/s", speed.getText().toString());
        // 50 × 1024 bytes reads 50 Kb/s, and 2 × 1048576 bytes reads 2.00 Mb/s with two decimals.
        traffic(50 * 1024, 0, 0, 0);
        await(speed, "50 Kb/s");
        traffic(2 * 1048576, 0, 0, 0);
        await(speed, "2.00 Mb/s");

        // The drag moves 50 right and 80 down. The expected position (50, 380) equals a start of
        // (0, 300) plus that move.
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 180, 0));
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) widget.getLayoutParams();
        assertEquals(50, position.x);
        assertEquals(380, position.y);

        // Destroying the service must remove its overlay view and stop the figure from updating.
        service.destroy();
        assertEquals(before, windows.getViews().size());
        assertUpdatesStopped(speed);
    }
}
