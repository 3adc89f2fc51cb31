// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.preference.DialogPreference;

/** A number between min and max (android:min, android:max) picked with a seek bar in a dialog. */
public class SeekBarDialogPreference extends DialogPreference {
    private int progress;
    private int min;
    private int max = 100;

    public SeekBarDialogPreference(Context context) {
        this(context, null);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        max = a.getInt(0, 100);
        min = a.getInt(1, 0);
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int value = Math.max(min, Math.min(max, progress));
        if (value != this.progress) {
            this.progress = value;
            persistInt(value);
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        int fallback = defaultValue instanceof Integer ? (Integer) defaultValue : 0;
        progress = Math.max(min, Math.min(max, getPersistedInt(fallback)));
    }

    /**
     * The androidx DialogPreference this extends would hand the click to its PreferenceManager, so
     * that the preference fragment shows a dialog fragment. This override instead builds and shows
     * a plain AlertDialog itself, so no dialog fragment is involved.
     */
    @Override
    protected void onClick() {
        final SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(max - min);
        seekBar.setProgress(progress - min);
        FrameLayout frame = new FrameLayout(getContext());
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad / 2);
        frame.addView(seekBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        new AlertDialog.Builder(getContext())
                .setTitle(getDialogTitle() != null ? getDialogTitle() : getTitle())
                .setMessage(getDialogMessage())
                .setView(frame)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = seekBar.getProgress() + min;
                        if (callChangeListener(value)) setProgress(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
