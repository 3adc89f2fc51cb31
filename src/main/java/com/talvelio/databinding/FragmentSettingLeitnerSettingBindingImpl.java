/*
 * Turns an AppSetting.LeitnerSetting into two summary texts. mboundView1 shows the default
 * pronunciation (American, British or none), and mboundView2 shows the definition language
 * (English or Persian). The setter and invalidateAll mark bits in mDirtyFlags. executeBindings
 * copies those bits and reads both enum values, then ORs extra bits into its local copy to choose
 * which string resources to load. The other views on the screen are only located and passed to the
 * parent constructor, with the included toolbar wrapped in its own binding.
 */
package com.talvelio.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.AppSetting;
import com.talvelio.usecase.appSettingManager.DefaultDefinition;
import com.talvelio.usecase.appSettingManager.DefaultPronunciation;

public class FragmentSettingLeitnerSettingBindingImpl extends FragmentSettingLeitnerSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the referenced views to slots 3 through 21; slots 0 to 2 (the root and the two
        // summary texts) are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.textView4333, 4);
        sViewsWithIds.put(R.id.autoPronunciation, 5);
        sViewsWithIds.put(R.id.leitner_default_pronunciation, 6);
        sViewsWithIds.put(R.id.ddd, 7);
        sViewsWithIds.put(R.id.leitner_default_definition, 8);
        sViewsWithIds.put(R.id.imageView188, 9);
        sViewsWithIds.put(R.id.tts_system_settings, 10);
        sViewsWithIds.put(R.id.imageView188888888, 11);
        sViewsWithIds.put(R.id.textView444444, 12);
        sViewsWithIds.put(R.id.screen_tts_engines, 13);
        sViewsWithIds.put(R.id.imageView18888888888, 14);
        sViewsWithIds.put(R.id.textView44444444, 15);
        sViewsWithIds.put(R.id.farsiFontSizeItem, 16);
        sViewsWithIds.put(R.id.imageView1881, 17);
        sViewsWithIds.put(R.id.farsiFontText, 18);
        sViewsWithIds.put(R.id.englishFontSizeItem, 19);
        sViewsWithIds.put(R.id.imageView1888, 20);
        sViewsWithIds.put(R.id.englishFontText, 21);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentSettingLeitnerSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots, indices 0 to 21, matching the highest slot listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentSettingLeitnerSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar slot is wrapped with CustomToolbarBinding.bind only when a view was found
        // there; otherwise null is passed on.
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[5]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[19]
            , (TextView) bindings[21]
            , (ConstraintLayout) bindings[16]
            , (TextView) bindings[18]
            , (ImageView) bindings[9]
            , (ImageView) bindings[17]
            , (ImageView) bindings[20]
            , (ImageView) bindings[11]
            , (ImageView) bindings[14]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[15]
            , bindings[3] != null ? CustomToolbarBinding.bind((View) bindings[3]) : null
            , (ConstraintLayout) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root and both summary texts have their tags cleared after mapping; setRootTag then
        // ties the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues the first pass. With no setting yet, that pass shows the none pronunciation text
        // and Persian.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for everything; executeBindings tests 0x3, so this also covers
                // the variable bit 0x1.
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
        // Id 4 matches notifyPropertyChanged(4) in the setter. Any other id returns false, and a
        // value of the wrong type throws ClassCastException.
        if (4 == variableId) {
            setLeitnerSetting((AppSetting.LeitnerSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeitnerSetting(@Nullable AppSetting.LeitnerSetting LeitnerSetting) {
        // Only the reference is stored. onFieldChange tracks nothing, so changes made later inside
        // the same object appear only after the setter or invalidateAll is called again.
        this.mLeitnerSetting = LeitnerSetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Copies and clears the flags under the lock, so a setter running during the pass
            // leaves its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppSetting.LeitnerSetting leitnerSetting = mLeitnerSetting;
        boolean leitnerSettingGetDefaultDefinitionPersian = false;
        DefaultDefinition leitnerSettingGetDefaultDefinition = null;
        String textViewAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationAmerican = null;
        DefaultPronunciation leitnerSettingGetDefaultPronunciation = null;
        boolean leitnerSettingGetDefaultPronunciationBritish = false;
        boolean leitnerSettingGetDefaultPronunciationAmerican = false;
        String textViewAndroidStringPrefLeitnerDefaultPronunciationBritishAndroidStringPrefLeitnerDefaultPronunciationNoneAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationBritish = null;
        String textViewAndroidStringEnAndroidStringEnglishAndroidStringPersian = null;
        String definitionText = null;
        boolean leitnerSettingGetDefaultDefinitionEnglish = false;

        if ((dirtyFlags & 0x3L) != 0) {
                    // With a null setting both enum reads stay null, so neither AMERICAN nor
                    // PERSIAN matches and the fallback branches below run.
                    if (leitnerSetting != null) {
                        // read leitnerSetting.defaultDefinition
                        leitnerSettingGetDefaultDefinition = leitnerSetting.getDefaultDefinition();
                        // read leitnerSetting.defaultPronunciation
                        leitnerSettingGetDefaultPronunciation = leitnerSetting.getDefaultPronunciation();
                    }


                    // read leitnerSetting.defaultDefinition == DefaultDefinition.PERSIAN
                    leitnerSettingGetDefaultDefinitionPersian = (leitnerSettingGetDefaultDefinition) == (DefaultDefinition.PERSIAN);

                    // read leitnerSetting.defaultPronunciation == DefaultPronunciation.AMERICAN
                    leitnerSettingGetDefaultPronunciationAmerican = (leitnerSettingGetDefaultPronunciation) == (DefaultPronunciation.AMERICAN);
            // These bits live only in the local copy. 0x40 means not Persian and 0x4 means not
            // American; they gate the fallback blocks below, so English and British are only
            // tested when the first comparison failed.
            if((dirtyFlags & 0x3L) != 0) {
                if(leitnerSettingGetDefaultDefinitionPersian) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(leitnerSettingGetDefaultPronunciationAmerican) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // not American: British or none
        if ((dirtyFlags & 0x4L) != 0) {
                    // Enum constants compare by reference, and a null pronunciation simply yields
                    // false.
                    leitnerSettingGetDefaultPronunciationBritish = (leitnerSettingGetDefaultPronunciation) == (DefaultPronunciation.BRITISH);
            if((dirtyFlags & 0x4L) != 0) {
                if(leitnerSettingGetDefaultPronunciationBritish) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Chooses the fallback pronunciation text: the British string for BRITISH, and the
            // none string for any other non-American value, including null.
            Resources resources = mboundView1.getResources();
            if (leitnerSettingGetDefaultPronunciationBritish) {
                    textViewAndroidStringPrefLeitnerDefaultPronunciationBritishAndroidStringPrefLeitnerDefaultPronunciationNoneAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationBritish = resources.getString(R.string.pref_leitner_default_pronunciation_british);
                }
                else {
                    textViewAndroidStringPrefLeitnerDefaultPronunciationBritishAndroidStringPrefLeitnerDefaultPronunciationNoneAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationBritish = resources.getString(R.string.pref_leitner_default_pronunciation_none);
                }
        }

        // not Persian: English, otherwise Persian anyway
        if ((dirtyFlags & 0x40L) != 0) {
                    leitnerSettingGetDefaultDefinitionEnglish = (leitnerSettingGetDefaultDefinition == DefaultDefinition.ENGLISH);
            if((dirtyFlags & 0x40L) != 0) {
                if(leitnerSettingGetDefaultDefinitionEnglish) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Example: ENGLISH loads the english string, while a null or any other non-Persian
            // value loads persian, the same text the PERSIAN branch gives.
            Resources resources = mboundView2.getResources();
            if (leitnerSettingGetDefaultDefinitionEnglish) {
                textViewAndroidStringEnAndroidStringEnglishAndroidStringPersian = resources.getString(R.string.english);
            }
            else {
                textViewAndroidStringEnAndroidStringEnglishAndroidStringPersian = resources.getString(R.string.persian);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // American has its own string; otherwise the fallback built under bit 0x4 is used.
                // Example: BRITISH gives American false, so 0x4 is set, British is true, and the
                // British text is shown.
                if (leitnerSettingGetDefaultPronunciationAmerican) {
                        textViewAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationAmerican = mboundView1.getResources().getString(R.string.pref_leitner_default_pronunciation_american);
                }
                else {
                        textViewAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationAmerican = textViewAndroidStringPrefLeitnerDefaultPronunciationBritishAndroidStringPrefLeitnerDefaultPronunciationNoneAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationBritish;
                }
                // Persian loads its string directly; otherwise the text chosen under bit 0x40 is
                // used. Example: ENGLISH gives Persian false, so 0x40 is set and the English text
                // is shown.
                if (leitnerSettingGetDefaultDefinitionPersian) {
                        definitionText = mboundView2.getResources().getString(R.string.persian);
                }
                else {
                        definitionText = textViewAndroidStringEnAndroidStringEnglishAndroidStringPersian;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both texts are written together, only when the variable bit or the invalidate-all
            // bit was set for this pass.
            TextViewBindingAdapter.setText(this.mboundView1, textViewAndroidStringPrefLeitnerDefaultPronunciationAmericanAndroidStringPrefLeitnerDefaultPronunciationAmerican);
            TextViewBindingAdapter.setText(this.mboundView2, definitionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
