/*
 * Keeps the two radio buttons of the pronunciation dialog in step with a DefaultPronunciation
 * value. Construction finds the views through mapBindings, clears their tags and marks everything
 * dirty. setLeitnerPronunciation stores the value, sets a dirty bit and asks for a rebind.
 * executeBindings reads and clears the bits under the instance lock, then checks one button for
 * AMERICAN or BRITISH, or neither for any other value including null. mDirtyFlags is the state
 * that the setter, invalidateAll and the binding pass share.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.DefaultPronunciation;

public class FragmentSettingLeitnerDefaultPronunciationDialogBindingImpl extends FragmentSettingLeitnerDefaultPronunciationDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only referenced views are listed here: title goes to slot 3 and cancel to slot 4. The
        // root and both buttons are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public FragmentSettingLeitnerDefaultPronunciationDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in total: 0 is the root card, 1 and 2 the radio buttons, and 3 and 4 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingLeitnerDefaultPronunciationDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Tags on the root and both buttons are reset once mapping is done; setRootTag then ties
        // the root to this binding.
        this.mboundView0.setTag(null);
        this.type0.setTag(null);
        this.type1.setTag(null);
        setRootTag(root);
        // Forces a first pass, so both buttons start unchecked for the initial null value even if
        // the setter is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 stands for everything, and executeBindings
                // tests the combined mask 0x3, so any earlier bit is already covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 matches the id sent to notifyPropertyChanged in the setter. Any other id returns
        // false so the caller can tell the variable was not taken, and a value of the wrong type
        // throws ClassCastException.
        if (3 == variableId) {
            setLeitnerPronunciation((DefaultPronunciation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeitnerPronunciation(@Nullable DefaultPronunciation LeitnerPronunciation) {
        this.mLeitnerPronunciation = LeitnerPronunciation;
        synchronized(this) {
            // Bit 0x1 marks only the variable as changed; requestRebind below schedules the pass
            // that consumes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing inside the value is observed and only the setter
        // or invalidateAll triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during the pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DefaultPronunciation leitnerPronunciation = mLeitnerPronunciation;
        boolean leitnerPronunciationBritish = false;
        boolean leitnerPronunciationAmerican = false;

        // Example: BRITISH gives American false and British true, so type0 ends unchecked and
        // type1 checked; null matches neither and both stay unchecked.
        if ((dirtyFlags & 0x3L) != 0) {
                    leitnerPronunciationBritish = (leitnerPronunciation) == (DefaultPronunciation.BRITISH);
                    leitnerPronunciationAmerican = (leitnerPronunciation) == (DefaultPronunciation.AMERICAN);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // type0 is the American option, type1 the British one
            CompoundButtonBindingAdapter.setChecked(this.type0, leitnerPronunciationAmerican);
            CompoundButtonBindingAdapter.setChecked(this.type1, leitnerPronunciationBritish);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
