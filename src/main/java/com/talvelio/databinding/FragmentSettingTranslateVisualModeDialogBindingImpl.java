/*
 * Implements the visual-mode binding by keeping a dirty-flag word that is guarded by the instance
 * lock. setTranslateVisualMode stores the mode, sets bit 0x1, fires a property change and requests
 * a rebind, while invalidateAll sets bit 0x2. executeBindings later takes and clears the flags
 * and, if either bit is set, checks the radio button whose mode equals the stored one.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.tools.di.appSettingManager.TranslateVisualMode;

public class FragmentSettingTranslateVisualModeDialogBindingImpl extends FragmentSettingTranslateVisualModeDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only two radio buttons come before these, so title gets slot 3 and cancel gets slot 4.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public FragmentSettingTranslateVisualModeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 holds the root CardView, slots 1 and 2 hold radioButton and
        // radioButton2, and slots 3 and 4 hold title and cancel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingTranslateVisualModeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields. The slot order must follow the base constructor's
        // parameters, or a cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Drops the tags through which mapBindings found these views.
        this.mboundView0.setTag(null);
        this.radioButton.setTag(null);
        this.radioButton2.setTag(null);
        // Links this binding to the root view's tag so it can be looked up from that view.
        setRootTag(root);
        // Schedules a first pass that sets both radio buttons. Both are unchecked until a mode is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 by itself is enough, because the 0x3 mask in executeBindings treats
                // it as a reason to refresh everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is still waiting for a binding pass. No included bindings
            // exist to query.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 is the binding id of the translateVisualMode variable
        if (23 == variableId) {
            // A value of another type makes this cast throw ClassCastException. Null passes and
            // unchecks both buttons.
            setTranslateVisualMode((TranslateVisualMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTranslateVisualMode(@Nullable TranslateVisualMode TranslateVisualMode) {
        // Written before the flag is set, so a pass that sees bit 0x1 reads this mode.
        this.mTranslateVisualMode = TranslateVisualMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs registered property-change callbacks before the rebind request.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together means a setter that runs later sets its bit
            // again and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean translateVisualModeState = false;
        boolean translateVisualModeState1 = false;
        com.talvelio.tools.di.appSettingManager.TranslateVisualMode mTranslateVisualMode = this.mTranslateVisualMode;

        // Example: after setTranslateVisualMode(TranslateVisualMode.MIX) the flags are 0x1, the
        // mask test passes, and translateVisualModeState1 is true while translateVisualModeState
        // stays false.
        if ((dirtyFlags & 0x3L) != 0) {
                // read mTranslateVisualMode == JUST_TRANSLATION
                translateVisualModeState = (mTranslateVisualMode) == (TranslateVisualMode.JUST_TRANSLATION);
                // read mTranslateVisualMode == MIX
                translateVisualModeState1 = (mTranslateVisualMode) == (TranslateVisualMode.MIX);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // radioButton follows MIX and radioButton2 follows JUST_TRANSLATION. Both are cleared
            // when the mode is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, translateVisualModeState1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton2, translateVisualModeState);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never requests a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
