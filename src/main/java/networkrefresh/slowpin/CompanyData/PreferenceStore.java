package networkrefresh.slowpin.CompanyData;

import android.content.Context;
import android.preference.PreferenceManager;

import networkrefresh.slowpin.PreferenceHelper;

/**
 * Flags of the start screens, kept in the app's default shared preferences, and the address of
 * the privacy policy page shipped in the app's assets.
 */
public class PreferenceStore {
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    public static boolean getBoolean(Context context, String key) {
        return PreferenceHelper.getBooleanPreference(key, context);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
