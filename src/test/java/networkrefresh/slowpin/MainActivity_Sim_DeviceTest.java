/*
 * Checks the device and SIM information screen. ShadowBuild and the shadow TelephonyManager get
 * known values before the activity is built. The device page must then show the model and brand,
 * and the SIM page the operator, country, roaming and network values, with the IMEI and SIM serial
 * rows hidden. The test switches pages by clicking the second tab view inside the
 * SlidingTabLayout, which must move the pager.
 */
package networkrefresh.slowpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_Sim_DeviceTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheDeviceAndTheSimValues() {
        // These values are set before the activity is built, so the pages' views see them when
        // first created.
        ShadowBuild.setModel("Model X");
        ShadowBuild.setBrand("BrandY");
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("SimOperator");
        shadowOf(telephony).setSimCountryIso("fr");
        shadowOf(telephony).setIsNetworkRoaming(true);
        shadowOf(telephony).setNetworkOperatorName("NetOperator");
        shadowOf(telephony).setNetworkCountryIso("de");
        shadowOf(telephony).setNetworkOperator("26201");

        MainActivity_Sim_Device info = Robolectric.buildActivity(MainActivity_Sim_Device.class).setup().get();
        SlidingTabLayout tabs = info.findViewById(R.id.tabs1);
        assertEquals("DEVICE INFO", tabs.getTabAt(0).getText());
        assertEquals("SIM INFO", tabs.getTabAt(1).getText());
        ViewPager pager = info.findViewById(R.id.viewpager);

        View device = info.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Model X", text(device, R.id.model));
        assertEquals("BrandY", text(device, R.id.brand));
        assertEquals(View.GONE, device.findViewById(R.id.linImei).getVisibility());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click above targets the second tab view inside the strip's first child. Idling lets
        // the page change settle before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        View sim = info.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("SimOperator", text(sim, R.id.simOperator));
        assertEquals("fr", text(sim, R.id.simCountry));
        // A roaming value of true is shown as the text YES.
        assertEquals("YES", text(sim, R.id.simRoaming));
        assertEquals("NetOperator", text(sim, R.id.operatorName));
        assertEquals("de", text(sim, R.id.networkCountry));
        // The network operator code given to the shadow appears unchanged as the operator ID.
        assertEquals("26201", text(sim, R.id.operatorID));
        assertEquals(View.GONE, sim.findViewById(R.id.linSimSerial).getVisibility());
    }
}
