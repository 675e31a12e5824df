/*
 * Drives the exit confirmation screen under Robolectric, building a fresh activity for each test
 * through open(). Yes opens a rate sheet: its never option finishes the screen with RESULT_OK and
 * its close icon only dismisses the sheet. No finishes with RESULT_CANCELED, and back is ignored.
 * Rate now without a store app shows a toast, and the policy link starts SlowpinPolicy.
 */
package networkrefresh.slowpin.CompanyData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import networkrefresh.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class SlowpinExitTest {

    private SlowpinExit open() {
        return Robolectric.buildActivity(SlowpinExit.class).setup().get();
    }

    /**
     * Clicks yes and returns the newest dialog. It asserts the dialog is showing so that the later
     * clicks reach a live sheet.
     */
    private Dialog rateSheet(SlowpinExit exit) {
        exit.findViewById(R.id.yes).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void yesThenNeverExitsWithOk() {
        SlowpinExit exit = open();
        rateSheet(exit).findViewById(R.id.never).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void noClosesWithoutAResultAndBackDoesNothing() {
        SlowpinExit exit = open();
        // Back must not finish the screen, so the user has to answer yes or no.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void theSheetClosesOnItsIconAndRateNowWithoutAStoreShowsTheToast() {
        SlowpinExit exit = open();
        Dialog sheet = rateSheet(exit);
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(exit.isFinishing());

        // With checkActivities(true), starting an intent that no installed activity handles throws
        // instead of being recorded. That puts the rate now click into the no-store case that the
        // toast describes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A new sheet is opened because the close icon dismissed the first one.
        sheet = rateSheet(exit);
        sheet.findViewById(R.id.rate_now).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void policyLinkOpensThePolicy() {
        SlowpinExit exit = open();
        assertEquals("Privacy Policy", ((android.widget.TextView) exit.findViewById(R.id.privacypolicy)).getText().toString());
        exit.findViewById(R.id.privacypolicy).performClick();
        assertEquals(SlowpinPolicy.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
