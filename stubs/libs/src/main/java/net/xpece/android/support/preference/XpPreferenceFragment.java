// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/** A preference fragment whose subclasses build their screen in onCreatePreferences2. */
public abstract class XpPreferenceFragment extends PreferenceFragmentCompat {

    public abstract void onCreatePreferences2(@Nullable Bundle savedInstanceState, @Nullable String rootKey);

    @Override
    public final void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        onCreatePreferences2(savedInstanceState, rootKey);
    }

    /** The preference with this key anywhere in the screen, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Preference findPreference(@NonNull CharSequence key) {
        return super.findPreference(key);
    }
}
