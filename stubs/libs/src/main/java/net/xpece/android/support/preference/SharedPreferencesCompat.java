// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.content.SharedPreferences;

import java.util.Set;

public final class SharedPreferencesCompat {
    private SharedPreferencesCompat() {
    }

    /** The stored string set under key, or defaultReturnValue when there is none. */
    public static Set<String> getStringSet(SharedPreferences prefs, String key, Set<String> defaultReturnValue) {
        try {
            return prefs.getStringSet(key, defaultReturnValue);
        } catch (ClassCastException e) {
            return defaultReturnValue;
        }
    }
}
