/*
 * Concrete binding for the part-info layout. A static table assigns each view id a slot, the
 * public constructor has mapBindings walk the inflated tree into a 45-slot array, and the private
 * constructor casts each slot to the view type the superclass field expects. Nothing here binds
 * variables or observes fields, so the binding work reduces to one dirty-flag word. Construction
 * and invalidateAll set that word and request a rebind, hasPendingBindings reads it, and
 * executeBindings clears it, always under the instance lock.
 */
package com.talvelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvelio.R;

public class LayoutPartInfoBindingImpl extends LayoutPartInfoBinding {

    /**
     * Null because the table has no included-layout entries, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Slots 1 through 44 are assigned
        // here, and slot 0 is left for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.difficulty, 1);
        sViewsWithIds.put(R.id.thumbnail_image, 2);
        sViewsWithIds.put(R.id.imageView21, 3);
        sViewsWithIds.put(R.id.textView40, 4);
        sViewsWithIds.put(R.id.textView41, 5);
        sViewsWithIds.put(R.id.btn_test, 6);
        sViewsWithIds.put(R.id.img_repeat_mode, 7);
        // Example: R.id.start goes to slot 8, and the private constructor casts bindings[8] to
        // AppCompatButton and passes it as the start argument. Any renumbering must be matched by
        // the casts below.
        sViewsWithIds.put(R.id.start, 8);
        sViewsWithIds.put(R.id.progress_start, 9);
        sViewsWithIds.put(R.id.alertLayout, 10);
        sViewsWithIds.put(R.id.imageView15, 11);
        sViewsWithIds.put(R.id.alertText, 12);
        sViewsWithIds.put(R.id.imageView23, 13);
        sViewsWithIds.put(R.id.imageView6, 14);
        sViewsWithIds.put(R.id.star, 15);
        sViewsWithIds.put(R.id.imageView24, 16);
        sViewsWithIds.put(R.id.score, 17);
        sViewsWithIds.put(R.id.textView48, 18);
        sViewsWithIds.put(R.id.textView50, 19);
        sViewsWithIds.put(R.id.textView51, 20);
        sViewsWithIds.put(R.id.faText, 21);
        sViewsWithIds.put(R.id.word_count, 22);
        sViewsWithIds.put(R.id.duration, 23);
        sViewsWithIds.put(R.id.translated, 24);
        sViewsWithIds.put(R.id.progress, 25);
        sViewsWithIds.put(R.id.textView44, 26);
        sViewsWithIds.put(R.id.progress1, 27);
        sViewsWithIds.put(R.id.textView441, 28);
        sViewsWithIds.put(R.id.progress2, 29);
        sViewsWithIds.put(R.id.textView4411, 30);
        sViewsWithIds.put(R.id.progress21, 31);
        sViewsWithIds.put(R.id.textView44111, 32);
        sViewsWithIds.put(R.id.textView441111, 33);
        sViewsWithIds.put(R.id.textView4411111, 34);
        sViewsWithIds.put(R.id.user_difficulty, 35);
        sViewsWithIds.put(R.id.cardInfo, 36);
        sViewsWithIds.put(R.id.author, 37);
        sViewsWithIds.put(R.id.publisher, 38);
        sViewsWithIds.put(R.id.link, 39);
        sViewsWithIds.put(R.id.desc, 40);
        sViewsWithIds.put(R.id.textView16, 41);
        sViewsWithIds.put(R.id.textView17, 42);
        sViewsWithIds.put(R.id.textView25, 43);
        sViewsWithIds.put(R.id.author_info, 44);
    }

    public LayoutPartInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 is the array size: the root in slot 0 plus the 44 id-mapped views. A smaller size
        // would leave no room for the highest slot, 44.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private LayoutPartInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[36]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[39]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[22]
            );
        // Clears the root's tag, which the library uses to recognise the layout while mapping and
        // which this code no longer needs.
        this.previewLayout.setTag(null);
        // Attaches this binding to root, so a later bind or lookup on the same view can find the
        // existing binding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use; the field itself starts with every bit set, so
                // hasPendingBindings is already true before this runs.
                mDirtyFlags = 0x1L;
        }
        // requestRebind posts the pending pass instead of running executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero after construction or invalidateAll, and zero again once executeBindings has
            // run. The lock keeps the read consistent with writes from other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every notification, so an observed-field change never marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are set here; clearing the flag is the whole effect, so
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
