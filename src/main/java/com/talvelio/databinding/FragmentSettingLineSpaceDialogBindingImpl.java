/*
 * Turns one nullable line-space enum into the checked state of four radio buttons. The constructor
 * gathers six child views by id into slots 1 to 6, passes them to the parent class and marks the
 * binding dirty. setPlayerLineSpace stores the value and sets the same single dirty bit before
 * requesting a rebind. executeBindings clears the bit under the object lock and checks the one
 * button whose constant matches the value: LITTLE, MEDIUM, BIG and VERY_BIG go to type0 through
 * type3 in that order.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingLineSpaceDialogBindingImpl extends FragmentSettingLineSpaceDialogBinding {

    /**
     * Slot numbers for the six child views. Slot 0 stays for the root view.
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
    }

    public FragmentSettingLineSpaceDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six mapped ids. This number must grow with every id added to the
        // map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentSettingLineSpaceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first pass, so a dialog shown without calling the setter still gets all four
        // buttons set, all unchecked for a null value.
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
        // Every id is reported as unknown. The value enters only through setPlayerLineSpace.
        return false;
    }

    @Override
    public void setPlayerLineSpace(@Nullable com.talvelio.tools.di.appSettingManager.PlayerLineSpace playerLineSpace) {
        // The assignment happens before the dirty bit is set, so a pass that sees the bit also
        // sees this value.
        this.mPlayerLineSpace = playerLineSpace;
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
            // Cleared before reading the field. A setter call landing during this pass sets the
            // bit again and schedules another pass.
            mDirtyFlags = 0;
        }
        // Read once into a local, so all four comparisons test the same value.
        com.talvelio.tools.di.appSettingManager.PlayerLineSpace v = mPlayerLineSpace;
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, v == com.talvelio.tools.di.appSettingManager.PlayerLineSpace.LITTLE);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, v == com.talvelio.tools.di.appSettingManager.PlayerLineSpace.MEDIUM);
        // Each button is set on every pass, so a previously checked button is cleared. For
        // example, with BIG, type2 becomes checked and type0, type1 and type3 are unchecked.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type2, v == com.talvelio.tools.di.appSettingManager.PlayerLineSpace.BIG);
        // Null, or any constant not listed here, leaves all four buttons unchecked.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type3, v == com.talvelio.tools.di.appSettingManager.PlayerLineSpace.VERY_BIG);
    }

    /**
     * The constructor's invalidateAll replaces this value with 0x1. Only whether it is nonzero
     * matters.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
