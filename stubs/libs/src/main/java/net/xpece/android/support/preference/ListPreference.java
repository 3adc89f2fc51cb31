// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

/** A list preference (the androidx one). */
public class ListPreference extends androidx.preference.ListPreference {
    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
