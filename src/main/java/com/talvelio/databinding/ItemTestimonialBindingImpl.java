/*
 * Implements the testimonial binding. It maps the item_testimonial view tree into an array, keeps
 * the card root and three child views, and copies a TestimonialDataItem's name and text into the
 * two TextViews. Changes are tracked in a bit mask: setting the item ORs in 0x1, and invalidateAll
 * replaces the mask with 0x2. executeBindings reads and clears that mask under the object's lock
 * before touching views. Updates are deferred through requestRebind, so the text changes when
 * bindings execute, not at the moment the item is set.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class ItemTestimonialBindingImpl extends ItemTestimonialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the image gets an ID entry, placing it in slot 3 of the mapped array. The card root
        // and the two TextViews fill slots 0, 1 and 2 through mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 3);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemTestimonialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 4 covers slots 0 through 3, the highest slot used being the image's
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTestimonialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags on the views now held in fields. The image is left out because it was
        // mapped by ID.
        this.mboundView0.setTag(null);
        this.textView38.setTag(null);
        this.textView39.setTag(null);
        setRootTag(root);
        // Forces a first bind so the texts match the current item, which is still null at this
        // point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any earlier bits with 0x2. executeBindings still
                // refreshes both texts, because it tests against the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the variable id of testimonialDataItem
        if (10 == variableId) {
            setTestimonialDataItem((com.talvelio.data.source.remote.responses.TestimonialDataItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTestimonialDataItem(@Nullable com.talvelio.data.source.remote.responses.TestimonialDataItem TestimonialDataItem) {
        this.mTestimonialDataItem = TestimonialDataItem;
        synchronized(this) {
            // Done under the lock because executeBindings reads and clears the mask inside the
            // same monitor.
            mDirtyFlags |= 0x1L;
        }
        // Reports property 10 as changed to listeners of this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the local field count of 0 passed to the
        // superclass, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting together means a setter running during the view updates below
            // sets a fresh bit and requests its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String testimonialDataItemName = null;
        com.talvelio.data.source.remote.responses.TestimonialDataItem testimonialDataItem = mTestimonialDataItem;
        java.lang.String testimonialDataItemText = null;

        // Either bit, 0x1 or 0x2, leads to rereading name and text. With a null item both stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (testimonialDataItem != null) {
                    // read testimonialDataItem.name
                    testimonialDataItemName = testimonialDataItem.getName();
                    // read testimonialDataItem.text
                    testimonialDataItemText = testimonialDataItem.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView38, testimonialDataItemName);
            // Example: after setTestimonialDataItem the mask is 0x1. Since 0x1 & 0x3 is nonzero,
            // both TextViews receive the item's name and text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView39, testimonialDataItemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): testimonialDataItem
        flag 1 (0x2L): null
    flag mapping end*/
}
