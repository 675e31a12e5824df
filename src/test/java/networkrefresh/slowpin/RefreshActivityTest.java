/*
 * Drives the refresh screen's Wi-Fi and mobile data refresh sequences on Robolectric's main
 * looper. It advances virtual time with idle() and checks the status text, the Wi-Fi state and
 * whether the buttons are enabled at each step. A Wi-Fi refresh needs Wi-Fi on and names the
 * joined network. A mobile refresh steps through its texts and ends in success once a signal
 * appears, or in failure after 70 seconds without one. The notification is touched only when the
 * notification setting is on.
 */
package networkrefresh.slowpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefreshActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private RefreshActivity refresh;

    /**
     * Runs before each test, so each test gets a newly built activity with the carrier name
     * already set, which the status texts quote.
     */
    @Before
    public void open() {
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        refresh = Robolectric.buildActivity(RefreshActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs every task due by then.
     * Successive calls add up, so the times below count from the click.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String status() {
        return refresh.statusText.getText().toString();
    }

    @Test
    public void wifiRefreshNeedsWifiOnEndsWithWifiOnAndNamesTheNetwork() {
        // With Wi-Fi off, the click only shows the toast and leaves Wi-Fi unchanged.
        wifi.setWifiEnabled(false);
        refresh.wifiButton.performClick();
        assertEquals("Please enable WiFi first...", ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isWifiEnabled());

        wifi.setWifiEnabled(true);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(joined);
        // The click turns Wi-Fi off and disables the button at once. The stopping text shows at
        // 200 ms, Wi-Fi is back on with the button enabled at 5000 ms, and by 17000 ms the text
        // names the SSID.
        refresh.wifiButton.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(refresh.wifiButton.isEnabled());
        idle(200);
        assertEquals("Stopping current connection...", status());
        idle(4800);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(refresh.wifiButton.isEnabled());
        idle(12000);
        assertEquals("Setting up \"Home\" connection...", status());

        // No active network: the name stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // After the same 17000 ms, the empty name leaves a double space in the message.
        refresh.wifiButton.performClick();
        idle(17000);
        assertEquals("Setting up  connection...", status());
    }

    @Test
    public void mobileRefreshStepsThroughItsTextsAndSucceedsAfterAGoodSignal() {
        // A connected Wi-Fi is off while the data cycles, and on again after it.
        wifi.setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // From this click: stopping at 200 ms, Wi-Fi back on at 2000 ms, getting at 4000 ms,
        // finding at 7000 ms, setting up at 12000 ms once a signal exists, and success at 14000
        // ms.
        refresh.mobileButton.performClick();
        assertFalse(refresh.mobileButton.isEnabled());
        idle(200);
        assertEquals(refresh.getString(R.string.status_stopping), status());
        assertFalse(wifi.isWifiEnabled());
        idle(1800);
        assertTrue(wifi.isWifiEnabled());
        idle(2000);
        assertEquals(refresh.getString(R.string.status_getting), status());
        idle(3000);
        assertEquals(refresh.getString(R.string.status_finding), status());

        // GSM signal strength 20 (on the 0-31 scale) once the network is being found.
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        idle(5000);
        assertEquals("Setting up Carrier connection...", status());
        idle(2000);
        assertEquals("Reconnected to Carrier successfully.", status());
        assertTrue(refresh.mobileButton.isEnabled());
        // A further 70 seconds past success, beyond the failure limit, the success text must still
        // stand, with no failure message replacing it.
        idle(70000);
        assertEquals("Reconnected to Carrier successfully.", status());
    }

    @Test
    public void mobileRefreshFailsAfter70SecondsWithoutASignal() {
        // No signal is ever set here. The setting-up text holds at 69000 ms, the failure text
        // appears at 70000 ms, and both buttons are enabled again.
        refresh.mobileButton.performClick();
        idle(69000);
        assertEquals("Setting up Carrier connection...", status());
        idle(1000);
        assertEquals(refresh.getString(R.string.status_fail2), status());
        assertTrue(refresh.mobileButton.isEnabled() && refresh.wifiButton.isEnabled());
    }

    @Test
    public void aRefreshUpdatesTheNotificationOnlyWithTheSettingOn() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // commit() writes synchronously, so the setting is already stored when the click runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_state", false).commit();
        refresh.mobileButton.performClick();
        // With the setting off, the refresh posts nothing. With it on, the same click posts
        // exactly one notification.
        assertEquals(0, shadowOf(notifications).size());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_state", true).commit();
        refresh.mobileButton.performClick();
        assertEquals(1, shadowOf(notifications).size());
    }
}
