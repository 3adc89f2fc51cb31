// Stand-in for support-preference (net.xpece.android.support.preference), which no registry serves: only the members this app calls, built on androidx.preference.
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

/**
 * The androidx seek bar preference, plus a listener for the seek bar and an info text shown
 * beside it. The value is stored when the user lets go of the bar.
 */
public class SeekBarPreference extends androidx.preference.SeekBarPreference {
    private SeekBar.OnSeekBarChangeListener userListener;
    private CharSequence info;
    private TextView infoView;
    private boolean tracking;

    public SeekBarPreference(Context context) {
        super(context);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    public void setInfo(CharSequence info) {
        this.info = info;
        if (infoView != null) {
            infoView.setText(info);
            infoView.setVisibility(info == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        infoView = (TextView) holder.findViewById(androidx.preference.R.id.seekbar_value);
        if (infoView != null && info != null) {
            infoView.setText(info);
            infoView.setVisibility(View.VISIBLE);
        }
        SeekBar seekBar = (SeekBar) holder.findViewById(androidx.preference.R.id.seekbar);
        if (seekBar == null) return;
        // This replaces the listener that androidx set in super.onBindViewHolder, so the androidx
        // handling that stores the value and updates the value text while the bar moves no longer
        // runs. Values are stored through commit, and the text shows the info instead.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && !tracking) commit(bar);
                if (userListener != null) userListener.onProgressChanged(bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
                if (userListener != null) userListener.onStartTrackingTouch(bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                commit(bar);
                if (userListener != null) userListener.onStopTrackingTouch(bar);
            }
        });
    }

    private void commit(SeekBar bar) {
        int value = bar.getProgress() + getMin();
        if (value == getValue()) return;
        if (callChangeListener(value)) {
            setValue(value);
        } else {
            bar.setProgress(getValue() - getMin());
        }
    }
}
