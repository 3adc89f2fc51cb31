// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

/** Turns values into the text drawn for them; override what you need. */
public abstract class ValueFormatter {

    /** The text for a value; by default up to one decimal, without a trailing ".0". */
    public String getFormattedValue(float value) {
        if (value == Math.rint(value)) {
            return String.format(Locale.getDefault(), "%d", (long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /** The text for an axis label; by default getFormattedValue(value). */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
