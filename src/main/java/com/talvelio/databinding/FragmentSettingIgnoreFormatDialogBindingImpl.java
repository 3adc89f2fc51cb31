/*
 * Concrete binding for the ignore-format dialog, whose layout has no bound variables. The
 * constructor maps the root LinearLayout and four views with ids into a five-slot array, hands the
 * four to the parent, and marks the binding dirty. executeBindings then only clears that flag.
 * setVariable rejects every id, and hasPendingBindings reports true until the first pass runs.
 */
package com.talvelio.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

/**
 * Binding of a layout without binding expressions: only its views with ids are mapped, so each
 * binding pass has nothing to write.
 */
public class FragmentSettingIgnoreFormatDialogBindingImpl extends FragmentSettingIgnoreFormatDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the four ids fill slots 1-4 in the order the parent constructor
        // takes them.
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.radioButtonNewFormat, 2);
        sViewsWithIds.put(R.id.radioButtonOldFormat, 3);
        sViewsWithIds.put(R.id.title, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSettingIgnoreFormatDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @SuppressLint("UnsafeOptInUsageError")
    private FragmentSettingIgnoreFormatDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Set before invalidateAll overwrites it with 0x1, so the binding counts as dirty from
        // this point on.
        this.mDirtyFlags = -1;

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and any non-zero value makes hasPendingBindings return
                // true.
                mDirtyFlags = 0x1L;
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
        // No variables exist, so every id is reported as not set.
        return false;
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write; clearing the flag is what ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
