// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * A colour picked from a list: names from android:entries, colours from android:entryValues
 * (colour resources or "#rrggbb" strings). The colour is stored as an int.
 */
public class ColorPreference extends Preference {
    private CharSequence[] names = new CharSequence[0];
    private int[] colors = new int[0];
    private int color;

    public ColorPreference(Context context) {
        this(context, null);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
        CharSequence[] entries = a.getTextArray(0);
        int valuesId = a.getResourceId(1, 0);
        a.recycle();
        if (entries != null) names = entries;
        if (valuesId != 0) {
            TypedArray values = context.getResources().obtainTypedArray(valuesId);
            colors = new int[values.length()];
            for (int i = 0; i < colors.length; i++) colors[i] = readColor(values, i);
            values.recycle();
        }
    }

    private static int readColor(TypedArray a, int index) {
        TypedValue v = a.peekValue(index);
        if (v != null && v.type == TypedValue.TYPE_STRING && v.string != null) {
            return Color.parseColor(v.string.toString());
        }
        return a.getColor(index, Color.TRANSPARENT);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        persistInt(color);
        notifyChanged();
    }

    public int findIndexOfValue(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) return i;
        }
        return -1;
    }

    /** The name of a colour of the list, or null. */
    public CharSequence getNameForColor(int color) {
        int index = findIndexOfValue(color);
        return index >= 0 && index < names.length ? names[index] : null;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return readColor(a, index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        int fallback = defaultValue instanceof Integer ? (Integer) defaultValue : 0;
        color = getPersistedInt(fallback);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) frame;
        group.removeAllViews();
        int size = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        View swatch = new View(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        swatch.setBackground(circle);
        group.addView(swatch, new ViewGroup.LayoutParams(size, size));
        group.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick() {
        CharSequence[] labels = new CharSequence[colors.length];
        for (int i = 0; i < colors.length; i++) {
            labels[i] = i < names.length ? names[i] : String.format("#%06X", 0xFFFFFF & colors[i]);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(labels, findIndexOfValue(color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int picked = colors[which];
                        if (callChangeListener(picked)) setColor(picked);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
