package lib.app.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the default shared preferences, the same store the ad layer uses.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while the new value is visible to readers at
        // once.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Null when key is absent. The returned set must not be modified.
     */
    public static Set<String> getStringSet(Context context, String key) {
        return prefs(context).getStringSet(key, null);
    }

    /**
     * Adds value to the set under key, creating it if absent; a value already present is not
     * added twice. Writes a new copy, since the stored set must not be changed in place.
     */
    public static void addToSet(Context context, String key, String value) {
        // Copy first: the set returned by getStringSet must not be modified, and storing that same
        // instance back may not be persisted.
        Set<String> set = new HashSet<>();
        Set<String> stored = getStringSet(context, key);
        if (stored != null) {
            set.addAll(stored);
        }
        set.add(value);
        prefs(context).edit().putStringSet(key, set).apply();
    }
}
