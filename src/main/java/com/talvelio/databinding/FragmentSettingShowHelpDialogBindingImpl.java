/*
 * Implements the help-setting binding with a dirty-flag word that setters and the binding pass
 * share under the instance lock. setShowHelpState stores the value, raises bit 0x1, announces the
 * change and requests a rebind, while invalidateAll raises bit 0x2. In the later pass,
 * executeBindings copies and clears the flags and, if either bit was raised, checks the radio
 * button that matches the stored ShowHelpState and unchecks the others.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.tools.di.appSettingManager.ShowHelpState;

public class FragmentSettingShowHelpDialogBindingImpl extends FragmentSettingShowHelpDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // title and cancel have ids but no expressions, so they get fixed slots 4 and 5 in the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cancel, 5);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public FragmentSettingShowHelpDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 holds the root CardView, slots 1 to 3 hold type0 to type2, and slots 4
        // and 5 hold title and cancel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSettingShowHelpDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Each slot index must line up with the mapping, or the cast
        // picks the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Removes the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.type0.setTag(null);
        this.type1.setTag(null);
        this.type2.setTag(null);
        // Puts this binding in the root view's tag so it can be found from that view later.
        setRootTag(root);
        // Guarantees a first pass that sets all three radio buttons. While the state is still
        // null, all three end unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 outright is enough, since the binding pass's 0x3 mask treats this
                // bit as a reason to recompute everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero word means a pass is still due. There are no included layouts whose
            // bindings would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the binding id of the showHelpState variable
        if (18 == variableId) {
            // A value that is not a ShowHelpState makes this cast throw ClassCastException. Null
            // is accepted and clears the choice.
            setShowHelpState((ShowHelpState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowHelpState(@Nullable ShowHelpState ShowHelpState) {
        // Stored before the flag is raised, so a pass that sees bit 0x1 also reads this value.
        this.mShowHelpState = ShowHelpState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property-change callbacks before the view update is scheduled.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means that a setter arriving afterwards raises
            // its bit anew and triggers another pass, so no change is dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showHelpStateState = false;
        boolean showHelpStateState1 = false;
        boolean showHelpStateState2 = false;
        com.talvelio.tools.di.appSettingManager.ShowHelpState mShowHelpState = this.mShowHelpState;

        // Example: with WHEN_LONG_CLICK stored and flags 0x1, the mask test passes and only
        // showHelpStateState2 is true. The == comparisons stay false for a null state and do not
        // throw.
        if ((dirtyFlags & 0x3L) != 0) {
                // read mShowHelpState == NEVER
                showHelpStateState = (mShowHelpState) == (ShowHelpState.NEVER);
                // read mShowHelpState == WHEN_CLICK_ICON
                showHelpStateState1 = (mShowHelpState) == (ShowHelpState.WHEN_CLICK_ICON);
                // read mShowHelpState == WHEN_LONG_CLICK
                showHelpStateState2 = (mShowHelpState) == (ShowHelpState.WHEN_LONG_CLICK);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // type0 follows WHEN_CLICK_ICON, type1 follows WHEN_LONG_CLICK and type2 follows
            // NEVER.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, showHelpStateState1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, showHelpStateState2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type2, showHelpStateState);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so a field change never causes a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
