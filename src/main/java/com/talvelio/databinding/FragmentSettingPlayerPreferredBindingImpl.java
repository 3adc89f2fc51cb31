/*
 * Implements the player-preference binding by mirroring the PlayerPreferred variable into the
 * checked state of the radio buttons type0 and type1. setPlayerPreferred and invalidateAll set
 * bits in mDirtyFlags under this object's lock and request a rebind. executeBindings later takes
 * and clears those bits under the same lock; if either bit is set, it compares the variable with
 * VIDEO and AUDIO and writes the results into type0 and type1 respectively. Views are located
 * once, in the constructor, from the array that mapBindings fills.
 */
package com.talvelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.PlayerPreferred;

@SuppressWarnings("unchecked")
public class FragmentSettingPlayerPreferredBindingImpl extends FragmentSettingPlayerPreferredBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // title and cancel have ids but no bound expressions, so they are mapped to slots 3 and 4;
        // slots 0 to 2, which the constructor reads as the CardView root and the two radio
        // buttons, are filled by mapBindings among the five slots requested.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public FragmentSettingPlayerPreferredBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the highest slot index, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingPlayerPreferredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Tags on the bound views are cleared once they have been mapped, and setRootTag then
        // stores this binding on the root view.
        this.mboundView0.setTag(null);
        this.type0.setTag(null);
        this.type1.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write the radio buttons even if setPlayerPreferred
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending flags rather than adding to them; 0x2 alone still passes
                // the 0x3 mask in executeBindings.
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
        // 5 is the only variable id handled here; any other id returns false so the caller knows
        // it was not consumed, while an object of the wrong type fails at the cast.
        if (5 == variableId) {
            setPlayerPreferred((com.talvelio.usecase.appSettingManager.PlayerPreferred) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerPreferred(@Nullable com.talvelio.usecase.appSettingManager.PlayerPreferred PlayerPreferred) {
        this.mPlayerPreferred = PlayerPreferred;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(5) informs listeners before the rebind is requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and zeroed inside the lock, so a setter that runs during the rebind
            // sets fresh bits for the next pass instead of having them lost.
            mDirtyFlags = 0;
        }
        com.talvelio.usecase.appSettingManager.PlayerPreferred playerPreferred = mPlayerPreferred;
        boolean playerPreferredType1 = false;
        boolean playerPreferredType0 = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null variable makes both comparisons false, which leaves both buttons
                // unchecked.
                playerPreferredType1 = (playerPreferred) == (PlayerPreferred.VIDEO);
                playerPreferredType0 = (playerPreferred) == (PlayerPreferred.AUDIO);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // type0 receives the VIDEO result and type1 the AUDIO result; after
            // setPlayerPreferred(AUDIO), flag 0x1 passes the mask, so type0 is unchecked and type1
            // is checked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, playerPreferredType1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, playerPreferredType0);
        }
    }
    /**
     * The all-ones initial value is overwritten by invalidateAll at the end of the constructor, so
     * the first pass runs with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerPreferred
        flag 1 (0x2L): null
    flag mapping end*/
}
