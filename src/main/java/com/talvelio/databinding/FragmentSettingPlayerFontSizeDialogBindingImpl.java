/*
 * Maps one nullable font-size enum onto six radio buttons. The constructor finds eight child views
 * by id, placing cancel, title and type0 to type5 in slots 1 to 8. It passes them to the parent
 * class and marks the binding dirty. setPlayerFontSize stores the value and raises the single
 * dirty bit before asking for a rebind. executeBindings clears the bit under the object lock and
 * checks only the button whose constant matches. VERY_LITTLE, LITTLE, MEDIUM, LITTLE_BIG, BIG and
 * VERY_BIG go to type0 through type5 in that order.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingPlayerFontSizeDialogBindingImpl extends FragmentSettingPlayerFontSizeDialogBinding {

    /**
     * Ids mapped to slots 1 to 8. Slot 0 stays reserved for the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.type0, 3);
        sViewsWithIds.put(R.id.type1, 4);
        sViewsWithIds.put(R.id.type2, 5);
        sViewsWithIds.put(R.id.type3, 6);
        sViewsWithIds.put(R.id.type4, 7);
        sViewsWithIds.put(R.id.type5, 8);
    }

    public FragmentSettingPlayerFontSizeDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root and eight mapped ids. Adding an id to the map above needs this count
        // raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentSettingPlayerFontSizeDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Raises the dirty bit at construction, so the first pass sets all six buttons, all
        // unchecked for a null value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is treated as unknown. The size reaches this binding only through
        // setPlayerFontSize.
        return false;
    }

    @Override
    public void setPlayerFontSize(@Nullable com.talvelio.tools.di.appSettingManager.PlayerFontSize playerFontSize) {
        // Assigned before the bit is set under the lock, so the pass the bit triggers sees this
        // value.
        this.mPlayerFontSize = playerFontSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing happens before the read, so a setter call that lands during this pass sets
            // the bit again and is picked up by a new pass.
            mDirtyFlags = 0;
        }
        // One read into a local keeps all six comparisons on the same value.
        com.talvelio.tools.di.appSettingManager.PlayerFontSize v = mPlayerFontSize;
        // Each comparison is by identity, which works for enum constants.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.VERY_LITTLE);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.LITTLE);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type2, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.MEDIUM);
        // Every button is rewritten on each pass, so the old choice is cleared. For example, with
        // LITTLE_BIG, only type3 ends up checked and the other five are unchecked.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type3, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.LITTLE_BIG);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type4, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.BIG);
        // Null, or any constant not listed above, checks none of the six.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type5, v == com.talvelio.tools.di.appSettingManager.PlayerFontSize.VERY_BIG);
    }

    /**
     * invalidateAll in the constructor overwrites this with 0x1. Only zero versus nonzero matters
     * to hasPendingBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
