/*
 * Binds a layout that declares no variables and no expressions. The static table gives each id a
 * slot in the array that mapBindings fills. The constructor passes those slots to the superclass,
 * stores this binding on the root and marks it dirty. When a rebind runs, executeBindings only
 * clears the dirty flag, because nothing in the layout needs updating.
 */
package com.talvelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvelio.R;

public class LayoutUserStudyIndicatorBindingImpl extends LayoutUserStudyIndicatorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 hold the views with ids. Slot 0 is the root card, which has no entry here,
        // so the array needs 8 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.userLevelView, 2);
        sViewsWithIds.put(R.id.level, 3);
        sViewsWithIds.put(R.id.wordsToNextLevel, 4);
        sViewsWithIds.put(R.id.tillNextLevel, 5);
        sViewsWithIds.put(R.id.weekly, 6);
        sViewsWithIds.put(R.id.guideline6, 7);
    }

    public LayoutUserStudyIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 must equal the number of table entries plus one for the root; a smaller count would
        // leave no slot for the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutUserStudyIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the superclass's parameter order, not slot order; for example,
        // guideline6 in slot 7 is the third view argument. The 0 is the number of observed fields,
        // which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.talvelio.tools.widget.UserLevelView) bindings[2]
            , (com.talvelio.tools.widget.WeeklyStudyIndicator) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag the layout put on the root before setRootTag replaces it with this
        // binding, so the binding can later be found from the view.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately; any
                // nonzero value makes hasPendingBindings report true until executeBindings runs.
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
        // With no variables, any id and value are accepted and nothing is stored; true is returned
        // either way.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the same lock that invalidateAll takes. That is the whole
            // rebind, since no view values are computed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
