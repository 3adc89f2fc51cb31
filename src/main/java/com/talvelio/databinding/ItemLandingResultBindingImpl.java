/*
 * Binds one landing result item's label, title and sub-label into three text views of a
 * ConstraintLayout row, and pushes text to the views only during a rebind. The constructor maps
 * the views once. Each setter then marks a bit in mDirtyFlags and requests a rebind, and
 * executeBindings reads and clears those bits under the instance lock before it touches any view.
 * Bit 0x1 marks a new item and bit 0x4 marks a full invalidation. Both fall inside the 0x5 mask
 * that decides whether the three texts are rewritten.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.ResultDataLandingItem;

public class ItemLandingResultBindingImpl extends ItemLandingResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound values. Giving them slots 4 and 5 places them after
        // the bound root and text views, which use slots 0 to 3 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout2, 4);
        sViewsWithIds.put(R.id.backImage, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemLandingResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array from root, and the private constructor reads those
        // slots by fixed index. The count 6 must therefore cover the highest index used, which is
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLandingResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView19.setTag(null);
        this.textView22.setTag(null);
        this.textView23.setTag(null);
        setRootTag(root);
        // Runs the first pass with bit 0x4 set, so all three texts are written once even if no
        // item is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so any bits already set are replaced. That loses
                // nothing, because 0x4 alone passes every mask check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any set bit, including the all-ones starting value that
            // exists until the constructor's invalidateAll narrows it to 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 7 and 8 are accepted here; any other id returns false. A value of the wrong
        // type makes the cast throw ClassCastException.
        if (7 == variableId) {
            setResultDataLandingItems((ResultDataLandingItem) variable);
        }
        else if (8 == variableId) {
            setRtlMode((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResultDataLandingItems(@Nullable ResultDataLandingItem ResultDataLandingItems) {
        this.mResultDataLandingItems = ResultDataLandingItems;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to swap the flags to
            // zero, so a concurrent pass cannot drop it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setRtlMode(@Nullable Boolean RtlMode) {
        // This only stores the field; no dirty bit is set and no rebind is requested here.
        this.mRtlMode = RtlMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets in one locked step, so a bit set after this point marks the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String resultDataLandingItemsLabel = null;
        String resultDataLandingItemsSubLabel = null;
        String resultDataLandingItemsTitle = null;
        // Reading the field into a local once means the whole pass uses a single item, even if the
        // setter swaps it midway.
        ResultDataLandingItem resultDataLandingItems = mResultDataLandingItems;

        // Example: right after construction the flags are 0x4, and 0x4 & 0x5 = 0x4, so the texts
        // are refreshed; with a null item all three strings stay null. Flags of only 0x2 give 0,
        // and both blocks are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                if (resultDataLandingItems != null) {
                    // read resultDataLandingItems.label
                    resultDataLandingItemsLabel = resultDataLandingItems.getLabel();
                    // read resultDataLandingItems.subLabel
                    resultDataLandingItemsSubLabel = resultDataLandingItems.getSubLabel();
                    // read resultDataLandingItems.title
                    resultDataLandingItemsTitle = resultDataLandingItems.getTitle();
                }
        }
        // The same mask ensures views are written only in a pass where the strings were read.
        // Label goes to textView19, title to textView22 and sub-label to textView23.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.textView19, resultDataLandingItemsLabel);
            TextViewBindingAdapter.setText(this.textView22, resultDataLandingItemsTitle);
            TextViewBindingAdapter.setText(this.textView23, resultDataLandingItemsSubLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
