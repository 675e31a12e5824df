/*
 * Tests the privacy policy screen. It checks the two tabs, that the privacy tab's WebView loads
 * PreferenceStore.PRIVACY_POLICY_URL, that the asset behind that URL exists and is not empty, and
 * the permission tab's text. It also checks the progress and error dialogs that the WebViewClient
 * drives. The main looper is idled after setup and after a tab change so that posted work has run
 * before views and fragments are read.
 */
package networkrefresh.slowpin.CompanyData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import networkrefresh.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class SlowpinPolicyTest {

    @Test
    public void showsTheShippedPolicyPageAndThePermissionTab() throws Exception {
        SlowpinPolicy policy = Robolectric.buildActivity(SlowpinPolicy.class).setup().get();
        // Runs the tasks still pending on the main looper, so the pager's fragments can be looked
        // up below.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = policy.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("PRIVACY POLICY", tabs.getTabAt(0).getText());
        assertEquals("PERMISSION", tabs.getTabAt(1).getText());

        WebView web = policy.findViewById(R.id.privacy_webview);
        assertEquals(PreferenceStore.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());
        // The URL's last path segment is the asset's file name. Opening it and getting a positive
        // available() shows the page ships non-empty.
        String page = Uri.parse(PreferenceStore.PRIVACY_POLICY_URL).getLastPathSegment();
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open(page).available() > 0);

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) policy.findViewById(R.id.viewpager)).getCurrentItem());
        // Fragment index 1 belongs to the second tab, and the first child of its view must hold
        // the permission string.
        ViewGroup permissionPage = (ViewGroup) policy.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(policy.getString(R.string.permission_text), ((TextView) permissionPage.getChildAt(0)).getText().toString());
    }

    @Test
    public void theProgressDialogLastsUntilThePageLoadsAndAnErrorShowsADialog() {
        SlowpinPolicy policy = Robolectric.buildActivity(SlowpinPolicy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyFragment page = (PrivacyPolicyFragment) policy.getSupportFragmentManager().getFragments().get(0);
        WebView web = policy.findViewById(R.id.privacy_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The progress dialog is already showing after setup, before any page-finished callback.
        assertTrue(page.progressDialog.isShowing());

        // Robolectric's WebView renders nothing, so the client's callbacks are invoked directly:
        // finishing the page must close the dialog.
        client.onPageFinished(web, PreferenceStore.PRIVACY_POLICY_URL);
        assertFalse(page.progressDialog.isShowing());

        // The error's description must become the message of the alert that is shown.
        client.onReceivedError(web, -2, "net::ERR_FAILED", PreferenceStore.PRIVACY_POLICY_URL);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("net::ERR_FAILED", shadowOf(error).getMessage());
    }
}
