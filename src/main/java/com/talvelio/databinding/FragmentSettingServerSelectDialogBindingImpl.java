/*
 * Implements the server-selection binding. It records what has changed in a dirty-flag word and
 * recomputes the radio buttons' checked states in a later binding pass. setServerState stores the
 * value, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings
 * snapshots and clears the flags, and if either bit was set it checks the radio button that
 * matches the current ServerState. Setters and the binding pass share the flags and touch them
 * only under the instance lock.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.tools.di.appSettingManager.ServerState;

public class FragmentSettingServerSelectDialogBindingImpl extends FragmentSettingServerSelectDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots in the bindings array:
        // title goes to slot 4 and cancel to slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cancel, 5);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public FragmentSettingServerSelectDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 holds the root CardView, slots 1 to 3 hold type0 to type2, and slots 4
        // and 5 hold title and cancel as mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSettingServerSelectDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are registered. Each slot index here must match the mapping,
        // because a wrong slot would cast the wrong view or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags through which mapBindings located these views.
        this.mboundView0.setTag(null);
        this.type0.setTag(null);
        this.type1.setTag(null);
        this.type2.setTag(null);
        // Stores this binding in the root view's tag so it can be looked up from that view.
        setRootTag(root);
        // Forces the first pass to set all three radio buttons even before any state is set. With
        // a null state they all end unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not ORed. Bit 0x2 alone is enough for executeBindings to
                // recompute everything, because its mask is 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. sIncludes is null, so there are no child
            // bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the binding id of the serverState variable
        if (17 == variableId) {
            // The cast throws ClassCastException if the value for this id is not a ServerState. A
            // null value passes through and clears the selection.
            setServerState((ServerState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setServerState(@Nullable ServerState ServerState) {
        // The value is written before the flag is set, so a pass that sees bit 0x1 reads this new
        // value.
        this.mServerState = ServerState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets registered property-change callbacks know about the new value before the view
        // refresh is scheduled.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen in one locked step. A setter that runs after this
            // point sets its bit again and requests another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean serverStateState = false;
        boolean serverStateState1 = false;
        boolean serverStateState2 = false;
        com.talvelio.tools.di.appSettingManager.ServerState mServerState = this.mServerState;

        // Example: after setServerState(ServerState.SERVER1) the flags are 0x1, 0x1 & 0x3 is
        // non-zero, and only serverStateState2 becomes true. Comparing with == does not throw when
        // the state is null.
        if ((dirtyFlags & 0x3L) != 0) {
                // read mServerState == SERVER2
                serverStateState = (mServerState) == (ServerState.SERVER2);
                // read mServerState == AUTO
                serverStateState1 = (mServerState) == (ServerState.AUTO);
                // read mServerState == SERVER1
                serverStateState2 = (mServerState) == (ServerState.SERVER1);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // type0 follows AUTO, type1 follows SERVER1 and type2 follows SERVER2. All three are
            // cleared when the state is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, serverStateState1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, serverStateState2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type2, serverStateState);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
