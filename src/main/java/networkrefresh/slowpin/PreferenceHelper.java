/*
 * Reads a boolean from the app's default shared preferences, returning false when the key is
 * missing.
 */
package networkrefresh.slowpin;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    static
    public boolean getBooleanPreference(String prefName, Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefName, false);
    }
}
