/*
 * Reads and writes single integers in the default SharedPreferences file, under the caller's key.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Integer values kept in the app's default SharedPreferences.
 */
public class AppPreference {

    /** Returns -1 when nothing is saved under the key. */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getInt straight after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
