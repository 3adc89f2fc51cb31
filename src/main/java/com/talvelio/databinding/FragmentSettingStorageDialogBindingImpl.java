/*
 * Keeps the storage dialog's two radio buttons in step with the storageType variable. Setting the
 * variable marks a dirty flag and requests a rebind. executeBindings later reads and clears the
 * flags under the object's lock, then checks radioButton when the value is true and radioButton2
 * otherwise. invalidateAll runs once from the constructor, so the first binding pass always
 * applies the current value.
 */
package com.talvelio.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingStorageDialogBindingImpl extends FragmentSettingStorageDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings places these two views at indexes 3 and 4 of the bindings array. The root
        // card and the two radio buttons are read by the constructor from indexes 0, 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public FragmentSettingStorageDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 5 covers the highest index used, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @SuppressLint("UnsafeOptInUsageError")
    private FragmentSettingStorageDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mDirtyFlags = -1;

        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags on the mapped views; setRootTag then links this binding to root.
        this.mboundView0.setTag(null);
        this.radioButton.setTag(null);
        this.radioButton2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the constructor's all-ones value with
                // flag 0x2 alone. Because 0x2 still falls inside the 0x3 mask in executeBindings,
                // a full invalidation re-applies both radio states even if storageType was never
                // set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag remains set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 9 is accepted, and it is routed to setStorageType. Any other id returns
            // false so the caller can tell the variable was not set here. A value that is not a
            // Boolean throws ClassCastException at the cast.
            case 9 :
                setStorageType((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setStorageType(@Nullable Boolean StorageType) {
        this.mStorageType = StorageType;
        synchronized(this) {
            // ORs rather than assigns, so a pending full invalidation (0x2) survives alongside the
            // new flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the constructor passes 0 as the local field count, so no observed field
        // exists that could trigger a rebind.
        return false;
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen together under the lock. A setter that runs after this
        // point sets a flag for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isChecked = false;
        java.lang.Boolean storageType = mStorageType;
        boolean isChecked2 = false;

        // safeUnbox turns null into false, so null and FALSE both leave radioButton unchecked and
        // radioButton2 checked, while TRUE gives the reverse. Exactly one of the two is checked
        // after each pass.
        if ((dirtyFlags & 0x3L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(storageType)
                isChecked = androidx.databinding.ViewDataBinding.safeUnbox(storageType);
                // the second option is checked whenever the first one is not
                isChecked2 = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!isChecked));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both buttons are written together in one pass, so neither can be left in the state
            // of an earlier value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, isChecked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton2, isChecked2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): storageType
        flag 1 (0x2L): null
    flag mapping end*/
}
