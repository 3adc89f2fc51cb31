// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/** How a preference fragment opens a nested preference screen. */
public abstract class PreferenceScreenNavigationStrategy {

    /** Opens a nested screen by replacing the fragment with a new one rooted at that screen. */
    public static class ReplaceFragment extends PreferenceScreenNavigationStrategy {

        public interface Callbacks {
            PreferenceFragmentCompat onBuildPreferenceFragment(String rootKey);
        }

        private final Callbacks callbacks;
        private final int animEnter;
        private final int animExit;
        private final int animPopEnter;
        private final int animPopExit;

        public ReplaceFragment(Callbacks callbacks, int animEnter, int animExit, int animPopEnter, int animPopExit) {
            this.callbacks = callbacks;
            this.animEnter = animEnter;
            this.animExit = animExit;
            this.animPopEnter = animPopEnter;
            this.animPopExit = animPopExit;
        }

        public void onPreferenceStartScreen(FragmentManager fragmentManager, PreferenceFragmentCompat fragment,
                                            PreferenceScreen preferenceScreen) {
            String key = preferenceScreen.getKey();
            Fragment next = callbacks.onBuildPreferenceFragment(key);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit)
                    .replace(fragment.getId(), next, fragment.getTag())
                    .addToBackStack(key)
                    .commit();
        }

        /** With a rootKey, shows only the nested screen of that key. Call at the end of onCreatePreferences. */
        public static void onCreatePreferences(PreferenceFragmentCompat fragment, String rootKey) {
            if (rootKey == null || fragment.getPreferenceScreen() == null) return;
            Preference found = fragment.getPreferenceScreen().findPreference(rootKey);
            if (found instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen) found;
                if (screen.getParent() != null) screen.getParent().removePreference(screen);
                fragment.setPreferenceScreen(screen);
            }
        }
    }
}
