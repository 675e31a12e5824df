/*
 * Stand-in for the ironSource SDK's integration checker: there is no SDK to check here.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
