/*
 * Stand-in for the app's ad manager over the ad SDK: no ad network is reachable here, so the
 * banner container stays empty.
 */
package v2;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdManager {
    public static void initialize(Activity activity) {
    }

    public static void showBanner(Activity activity, LinearLayout container, String size) {
    }
}
