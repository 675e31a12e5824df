/*
 * Tests the start screen. Start refuses with a toast until the privacy checkbox is ticked, and
 * then opens MainActivity. A later launch shows the box pre-ticked only after a launch where the
 * user ticked it and pressed start. The policy link opens SlowpinPolicy, and back starts
 * SlowpinExit for a result, finishing only on RESULT_OK.
 */
package networkrefresh.slowpin.CompanyData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import networkrefresh.slowpin.MainActivity;
import networkrefresh.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class SlowpinScreenTest {

    private SlowpinScreen open() {
        return Robolectric.buildActivity(SlowpinScreen.class).setup().get();
    }

    @Test
    public void startOpensTheHubOnceThePolicyBoxIsChecked() {
        SlowpinScreen screen = open();
        CheckBox box = screen.findViewById(R.id.cb_privacy_policy);
        assertFalse(box.isChecked());

        screen.findViewById(R.id.btn_start_app).performClick();
        assertEquals("Please check privacy policy first!", ShadowToast.getTextOfLatestToast());
        // While the box is unticked, the click starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        box.performClick();
        screen.findViewById(R.id.btn_start_app).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchesPrecheckTheBoxOnlyOnceTheUserAgreed() {
        // A launch that is only opened and left must not count as agreement, so the second launch
        // still shows the box empty.
        open();
        SlowpinScreen second = open();
        CheckBox box = second.findViewById(R.id.cb_privacy_policy);
        assertFalse(box.isChecked());
        // Ticking and then pressing start is what the third launch must read back as the box
        // already checked. The choice outlives the activity instance.
        box.performClick();
        second.findViewById(R.id.btn_start_app).performClick();
        assertTrue(((CheckBox) open().findViewById(R.id.cb_privacy_policy)).isChecked());
    }

    @Test
    public void policyLinkOpensThePolicy() {
        SlowpinScreen screen = open();
        screen.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(SlowpinPolicy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndOnlyAnOkResultClosesTheScreen() {
        SlowpinScreen screen = open();
        screen.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SlowpinExit.class.getName(), exit.intent.getComponent().getClassName());
        // The exit screen is started with request code 3. receiveResult below answers that same
        // intent, first with CANCELED, which keeps the screen, then with OK, which finishes it.
        assertEquals(3, exit.requestCode);

        shadowOf(screen).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
