/*
 * Stand-in for the ironSource ad SDK: no ad network is reachable here, so no interstitial ever
 * loads or becomes ready, and nothing is shown.
 */
package com.ironsource.mediationsdk;

import android.content.Context;

public class IronSource {
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }
}
