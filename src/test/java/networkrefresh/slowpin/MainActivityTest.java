/*
 * Tests the hub screen. Each button opens its screen or the system settings, and the Wi-Fi button
 * toggles Wi-Fi through WifiManager, swapping its icon and toast. onResume redraws the Wi-Fi and
 * mobile data icons from the current state. The phone permissions are requested with request code
 * 1 until both coarse location and phone state are granted. The app context and WifiManager are
 * shared fields, so a test sets the Wi-Fi state before building the activity whenever the first
 * draw depends on it.
 */
package networkrefresh.slowpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * Returns the resource id the ImageView's drawable was loaded from, so icons are compared by
     * resource rather than by bitmap.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theButtonsOpenTheirScreens() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: button i must open screens[i].
        int[] buttons = {R.id.lin_refresh, R.id.lin_statistics, R.id.lin_setting, R.id.lin_speed_test_next};
        Class<?>[] screens = {RefreshActivity.class, MainActivity_Sim_Device.class, SettingsActivity.class, HomeActivity.class};
        // Clearing the queue first means each getNextStartedActivity below pops the intent of the
        // click just made.
        shadowOf(hub).clearNextStartedActivities();
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // The mobile data icon opens the general settings by action, not by class.
        hub.findViewById(R.id.img_mobile_data1).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(hub).getNextStartedActivity().getAction());
    }

    @Test
    public void theWifiButtonTogglesWifiWithItsIconAndToast() {
        // Wi-Fi is turned on before the activity is built, so the first draw shows the on icon.
        wifi.setWifiEnabled(true);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView wifiIcon = hub.findViewById(R.id.lin_wifi_data);
        assertEquals(R.drawable.wifidataon, icon(wifiIcon));

        // The click target is lin_wifi_data1 while the icon is lin_wifi_data. Each click flips
        // Wi-Fi, and the icon and toast follow the new state.
        hub.findViewById(R.id.lin_wifi_data1).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifidataoff, icon(wifiIcon));
        assertEquals("wifi Data disable", ShadowToast.getTextOfLatestToast());

        hub.findViewById(R.id.lin_wifi_data1).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifidataon, icon(wifiIcon));
        assertEquals("wifi Data enable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onResumeTheIconsFollowTheState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity hub = controller.get();
        // With mobile data not enabled in the shadow telephony, the first draw shows the off icon
        // and its toast.
        assertEquals(R.drawable.mobiledataoff, icon((ImageView) hub.findViewById(R.id.img_mobile_data)));
        assertEquals("Mobile Data disable", ShadowToast.getTextOfLatestToast());

        wifi.setWifiEnabled(false);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow is registered as the manager for the default data subscription. The data flag
        // set next is then seen even when the manager is fetched for that subscription.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(true);
        // Pausing and then resuming runs onResume again, which must redraw both icons from the
        // changed states.
        controller.pause().resume();
        assertEquals(R.drawable.wifidataoff, icon((ImageView) hub.findViewById(R.id.lin_wifi_data)));
        assertEquals(R.drawable.mobiledataon, icon((ImageView) hub.findViewById(R.id.img_mobile_data)));
        assertEquals("Mobile Data enable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phonePermissionsAreAskedUntilBothAreHeld() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each build with a permission still missing asks again with request code 1. Once both
        // permissions are granted, no request is made.
        assertEquals(1, shadowOf(hub).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, shadowOf(hub).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(hub).getLastRequestedPermission());
    }
}
