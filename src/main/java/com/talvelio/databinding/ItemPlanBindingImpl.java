/*
 * Concrete binding for the plan card that writes the plan title into textView5 whenever the
 * purchase response changes or everything is invalidated. setPurchaseResponse stores the response,
 * sets bit 0x1, notifies observers and requests a rebind; invalidateAll sets bit 0x2.
 * executeBindings reads and clears the mask under the lock and reads the title only from a
 * non-null response. A null response therefore passes null text. The other views are only
 * resolved, left for callers to fill.
 */
package com.talvelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class ItemPlanBindingImpl extends ItemPlanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map views to slots 2 to 6. Slot 0 is the root card and slot 1 is textView5, whose
        // tag is cleared below.
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.rv, 3);
        sViewsWithIds.put(R.id.upgradeButton, 4);
        sViewsWithIds.put(R.id.buyButton, 5);
        sViewsWithIds.put(R.id.remaining_text_view, 6);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the slot order: buyButton is
        // slot 5, image 2, remainingTextView 6, rv 3, textView5 1 and upgradeButton 4.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and textView5 are cleared, because the other views were found by id rather
        // than by tag.
        this.textView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 14 is the same id that setPurchaseResponse passes to notifyPropertyChanged; any other id
        // returns false.
        if (14 == variableId) {
            setPurchaseResponse((com.talvelio.data.responses.PurchasableResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPurchaseResponse(@Nullable com.talvelio.data.responses.PurchasableResponse PurchaseResponse) {
        this.mPurchaseResponse = PurchaseResponse;
        synchronized(this) {
            // OR keeps any invalidation bit that is still waiting.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask in one locked step means a change made during this pass
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talvelio.data.responses.PurchasableResponse purchaseResponse = mPurchaseResponse;
        java.lang.String purchaseResponseTitle = null;

        // 0x3 covers both bits, so a new response or invalidateAll reaches this code; for example,
        // invalidateAll leaves 0x2, and 0x2 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
                if (purchaseResponse != null) {
                    // read purchaseResponse.title
                    purchaseResponseTitle = purchaseResponse.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // purchaseResponseTitle stays null when the response is null, so textView5 receives
            // null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, purchaseResponseTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): purchaseResponse
        flag 1 (0x2L): null
    flag mapping end*/
}
