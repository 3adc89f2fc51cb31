/*
 * Drives two radio buttons from a nullable font enum value. The constructor collects four child
 * views by id, hands them to the parent class and marks the binding dirty. setPlayerFont stores
 * the value and sets the one dirty bit, then requests a rebind. executeBindings clears the bit
 * under the object lock and checks type0 for TYPE0 or type1 for TYPE1.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingPlayerFontBindingImpl extends FragmentSettingPlayerFontBinding {

    /**
     * Slots 1 to 4 for the four ids. Slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.type0, 3);
        sViewsWithIds.put(R.id.type1, 4);
    }

    public FragmentSettingPlayerFontBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 = root plus four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentSettingPlayerFontBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Makes sure the first pass runs, so both buttons are set, even to unchecked, before any
        // value arrives.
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
        // No variable id is accepted; the font reaches this binding only through setPlayerFont.
        return false;
    }

    @Override
    public void setPlayerFont(@Nullable com.talvelio.tools.di.appSettingManager.PlayerFont playerFont) {
        // Stored before the dirty bit is raised, so the pass that the bit triggers reads this
        // value.
        this.mPlayerFont = playerFont;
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
            // Cleared first. A value stored after this line raises the bit again and gets its own
            // pass.
            mDirtyFlags = 0;
        }
        com.talvelio.tools.di.appSettingManager.PlayerFont v = mPlayerFont;
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, v == com.talvelio.tools.di.appSettingManager.PlayerFont.TYPE0);
        // Both buttons are written on every pass. TYPE0 checks only type0, TYPE1 checks only
        // type1, and null checks neither.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, v == com.talvelio.tools.di.appSettingManager.PlayerFont.TYPE1);
    }

    /**
     * Replaced with 0x1 by invalidateAll in the constructor. hasPendingBindings tests only for
     * nonzero.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
