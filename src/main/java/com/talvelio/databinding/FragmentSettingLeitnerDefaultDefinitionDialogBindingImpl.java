/*
 * Implements the Leitner default-definition dialog binding: it collects the dialog's views and
 * keeps the two radio buttons in step with the stored DefaultDefinition. mapBindings fills a
 * five-slot array, and the constructor passes slots to the parent in parameter order. Dirty-flag
 * bits record what changed: setLeitnerDefinition sets 0x1 and invalidateAll sets 0x2. Each setter
 * call schedules executeBindings. That method copies and clears the flags under the lock and, if
 * either bit was set, checks type0 for PERSIAN and type1 for ENGLISH.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingLeitnerDefaultDefinitionDialogBindingImpl extends FragmentSettingLeitnerDefaultDefinitionDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Places the title and cancel views, found by id, at slots 3 and 4. The card and both
        // radio buttons take slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView boundCard;

    public FragmentSettingLeitnerDefaultDefinitionDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the array mapBindings returns, matching slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingLeitnerDefaultDefinitionDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange is never used. Slots are passed in parameter
        // order: 4 is cancel, 3 is title, 1 is type0 and 2 is type1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            );
        this.boundCard = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the view tags that mapBindings used to place these views.
        this.boundCard.setTag(null);
        this.type0.setTag(null);
        this.type1.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Makes the first pass run with the definition still null, which unchecks both radio
        // buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed in, since bit 0x2 already covers a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the setter and executeBindings use, so a bit set
            // from another thread is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, telling the caller this layout does not declare that
        // variable.
        boolean variableSet = true;
        // 2 is the generated variable id of leitnerDefinition
        if (2 == variableId) {
            setLeitnerDefinition((com.talvelio.usecase.appSettingManager.DefaultDefinition) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeitnerDefinition(@Nullable com.talvelio.usecase.appSettingManager.DefaultDefinition LeitnerDefinition) {
        // The field is written before the flag bit is set, so the pass that clears that bit reads
        // the new value.
        this.mLeitnerDefinition = LeitnerDefinition;
        synchronized(this) {
            // ORing keeps a pending 0x2 bit from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property-change listeners of id 2.
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings instead of running it now, so several quick sets
        // lead to one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under one lock, so a change that arrives during the
            // pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talvelio.usecase.appSettingManager.DefaultDefinition leitnerDefinition = mLeitnerDefinition;
        boolean leitnerDefinitionPersian = false;
        boolean leitnerDefinitionEnglish = false;

        // 0x3 covers both the variable bit and the full-rebind bit. Example: after
        // setLeitnerDefinition(ENGLISH) the flags are 0x1, and 0x1 & 0x3 is nonzero, so type0
        // becomes false and type1 true.
        if ((dirtyFlags & 0x3L) != 0) {
                leitnerDefinitionPersian = (leitnerDefinition) == (com.talvelio.usecase.appSettingManager.DefaultDefinition.PERSIAN);
                leitnerDefinitionEnglish = (leitnerDefinition) == (com.talvelio.usecase.appSettingManager.DefaultDefinition.ENGLISH);
        }
        // For null or any other enum value both comparisons are false, so neither radio button
        // stays checked.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type0, leitnerDefinitionPersian);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.type1, leitnerDefinitionEnglish);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
