/*
 * Copies strings from a PredictionDataItem into the text views of the second prediction item
 * layout. Construction maps the views into a 14-slot array, hands them to the superclass, clears
 * the view tags and sets dirty bit 0x4. setPredictionDataLevels adds bit 0x2 and asks for a
 * rebind. executeBindings copies and clears the bits under the lock and, when either bit is
 * present, reads the item through null-checked getters and writes six text views. setRtlMode only
 * stores its value.
 */
package com.talvelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class ItemLandingPredictionType2BindingImpl extends ItemLandingPredictionType2Binding  {

    /**
     * There are no included layouts, so mapBindings gets null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 13 are views located by id. The order differs from the first layout: here
        // frameLayout3 is slot 9 and view8 is slot 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view5, 7);
        sViewsWithIds.put(R.id.view6, 8);
        sViewsWithIds.put(R.id.frameLayout3, 9);
        sViewsWithIds.put(R.id.view8, 10);
        sViewsWithIds.put(R.id.frameLayout5, 11);
        sViewsWithIds.put(R.id.frameLayout4, 12);
        // textView36 is found by id only, and no binding writes to it.
        sViewsWithIds.put(R.id.textView36, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 3 carries the level indicator and is not exposed as a public field.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemLandingPredictionType2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 to 6 for bound views plus the seven id-only entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemLandingPredictionType2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow this layout's own index map, for example slot 9 becomes frameLayout3
        // and slot 10 becomes view8. Copying the first layout's indices would mix these up. The 0
        // local field count agrees with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the mapped views are cleared once mapBindings has used them.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textView30.setTag(null);
        this.textView31.setTag(null);
        this.textView32.setTag(null);
        this.textView35.setTag(null);
        this.textView37.setTag(null);
        // Records this binding on the root view so that the view can lead back to it.
        setRootTag(root);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x4, so the first pass writes
        // all six text views, with null if no item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment; any 0x2 bit is lost, but 0x4 alone already satisfies the 0x6
                // check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any nonzero bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 8 or 6 returns false, so the caller can tell that the variable is not
        // handled here.
        if (8 == variableId) {
            setRtlMode((java.lang.Boolean) variable);
        }
        else if (6 == variableId) {
            setPredictionDataLevels((com.talvelio.data.source.remote.responses.PredictionDataItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores only; no dirty bit is set and no rebind is requested.
     */
    public void setRtlMode(@Nullable Boolean RtlMode) {
        this.mRtlMode = RtlMode;
    }
    public void setPredictionDataLevels(@Nullable com.talvelio.data.source.remote.responses.PredictionDataItem PredictionDataLevels) {
        this.mPredictionDataLevels = PredictionDataLevels;
        synchronized(this) {
            // Setting 0x2 under the lock keeps it from being lost while executeBindings copies and
            // clears the field.
            mDirtyFlags |= 0x2L;
        }
        // Notifies with the id that setVariable routes to this setter, then schedules the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes a local copy of the item so that a concurrent setter cannot change it halfway through
     * the reads.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step lets a bit set during binding trigger a
            // later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.talvelio.data.source.remote.responses.PredictionDataItem predictionDataLevels = mPredictionDataLevels;
        java.lang.String predictionDataLevelsLevelIndicator = null;
        java.lang.String predictionDataLevelsLabel = null;
        com.talvelio.data.responses.Vocabulary predictionDataLevelsVocabulary = null;
        java.lang.String predictionDataLevelsVocabularyAmount = null;
        java.lang.String predictionDataLevelsSubLabel = null;
        java.lang.String predictionDataLevelsLevelLabel = null;
        java.lang.String predictionDataLevelsVocabularyLabel = null;
        com.talvelio.data.source.remote.responses.Level predictionDataLevelsLevel = null;

        // With flags 0x2 or 0x4, masking by 0x6 yields a nonzero value, so the item is reread
        // after either a new item or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null item keeps all four first-level values null, which also skips the
                // vocabulary and level lookups.
                if (predictionDataLevels != null) {
                    // read predictionDataLevels.vocabulary
                    predictionDataLevelsVocabulary = predictionDataLevels.getVocabulary();
                    // read predictionDataLevels.subLabel
                    predictionDataLevelsSubLabel = predictionDataLevels.getSubLabel();
                    // read predictionDataLevels.level
                    predictionDataLevelsLevel = predictionDataLevels.getLevel();
                    // read predictionDataLevels.label
                    predictionDataLevelsLabel = predictionDataLevels.getLabel();
                }


                // Without a vocabulary only textView35 and textView37 receive null.
                if (predictionDataLevelsVocabulary != null) {
                    // read predictionDataLevels.vocabulary.amount
                    predictionDataLevelsVocabularyAmount = predictionDataLevelsVocabulary.getAmount();
                    // read predictionDataLevels.vocabulary.label
                    predictionDataLevelsVocabularyLabel = predictionDataLevelsVocabulary.getLabel();
                }
                // Without a level only the slot 3 indicator and textView32 receive null.
                if (predictionDataLevelsLevel != null) {
                    // read predictionDataLevels.level.indicator
                    predictionDataLevelsLevelIndicator = predictionDataLevelsLevel.getIndicator();
                    // read predictionDataLevels.level.label
                    predictionDataLevelsLevelLabel = predictionDataLevelsLevel.getLabel();
                }
        }
        // Same mask as the reads, so the views are written only after fresh values were computed;
        // null values are still passed to setText.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, predictionDataLevelsLevelIndicator);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView30, predictionDataLevelsLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView31, predictionDataLevelsSubLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView32, predictionDataLevelsLevelLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView35, predictionDataLevelsVocabularyLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView37, predictionDataLevelsVocabularyAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
