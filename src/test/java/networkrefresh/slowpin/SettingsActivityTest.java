/*
 * Drives the settings screen through Robolectric and checks what each control does: the two
 * toggles flip their icon and stored preference and start or stop a service, while share, rate and
 * back start a chooser, open a web page and finish the screen. JUnit builds a new instance for
 * each test, so each test gets its own set-up activity and default preferences from the field
 * initialisers.
 */
package networkrefresh.slowpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);

    /**
     * Clicks the toggle, then checks its icon, its preference and the next started or stopped
     * service. The default passed to getBoolean is the opposite of the expected value, so a key
     * that was never written fails the check instead of matching its default.
     */
    private void checkToggle(int button, String key, boolean on, Class<?> service) {
        settings.findViewById(button).performClick();
        assertEquals(on ? R.drawable.toggle_on : R.drawable.toggle_off, MainActivityTest.icon((ImageView) settings.findViewById(button)));
        assertEquals(on, preferences.getBoolean(key, !on));
        // Turning a toggle on must start its service and turning it off must stop it, so the
        // matching recorded queue is read.
        Intent intent = on ? shadowOf(settings).getNextStartedService() : shadowOf(settings).getNextStoppedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theTogglesFlipTheirStateAndTheirService() {
        // The notification toggle starts on and the floating one off, so the notification pair
        // runs off then on and the floating pair on then off, each ending where it began.
        assertEquals(R.drawable.toggle_on, MainActivityTest.icon((ImageView) settings.findViewById(R.id.notiBtn)));
        assertEquals(R.drawable.toggle_off, MainActivityTest.icon((ImageView) settings.findViewById(R.id.fltBtn)));
        checkToggle(R.id.notiBtn, "notification_state", false, DataService.class);
        checkToggle(R.id.notiBtn, "notification_state", true, DataService.class);
        checkToggle(R.id.fltBtn, "floating", true, FloatingViewService.class);
        checkToggle(R.id.fltBtn, "floating", false, FloatingViewService.class);
    }

    @Test
    public void shareCarriesTheLinkAndRateWithoutAStoreOpensTheWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=networkrefresh.slowpin"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered for the store web page intent, so that page is the one
        // place the rate button's intent can resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=networkrefresh.slowpin", share.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checks on, starting an intent that nothing resolves throws, so the rate
        // click must use the registered web page intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }
}
