/*
 * Binds a player-settings screen layout: it locates the layout's views, holds a PlayerAppSetting,
 * and writes that setting's current choices as localized labels into six TextViews. Setting the
 * variable or invalidating sets bits in mDirtyFlags and asks for a rebind, and executeBindings
 * then takes and clears those bits, works out each label and writes the texts only when the
 * setting bit or the full-invalidate bit is set. Enum choices such as font size and line space are
 * resolved by a chain of equality checks, where each failed check sets a branch bit that enables
 * the next check. An included toolbar binding is watched as field 0, gets the same lifecycle owner
 * and is executed after this binding's own texts.
 */
package com.talvelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public class FragmentSettingPlayerSettingBindingImpl extends FragmentSettingPlayerSettingBinding {

    /**
     * Describes the included layouts: 25 is the total number of binding slots, indices 0 to 24,
     * that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes =
                new ViewDataBinding.IncludedLayouts(25);
        // The custom_toolbar layout is included under the root view at slot 0, and its binding
        // object lands in slot 7.
        sIncludes.setIncludes(0,
                new String[]{"custom_toolbar"},
                new int[]{7},
                new int[]{R.layout.custom_toolbar});
        // Maps view ids to slots 8 to 24; slots 1 to 6 have no entry here, so mapBindings finds
        // those views by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.auto_scroll, 8);
        sViewsWithIds.put(R.id.saveLastPlayLocation, 9);
        sViewsWithIds.put(R.id.player_preferred, 10);
        sViewsWithIds.put(R.id.textView11115, 11);
        sViewsWithIds.put(R.id.leitner_quick_translation, 12);
        sViewsWithIds.put(R.id.txt_show_quick_translate, 13);
        sViewsWithIds.put(R.id.player_font, 14);
        sViewsWithIds.put(R.id.player_font_size, 15);
        sViewsWithIds.put(R.id.textView111155, 16);
        sViewsWithIds.put(R.id.player_line_space, 17);
        sViewsWithIds.put(R.id.textView1111551, 18);
        sViewsWithIds.put(R.id.translate_visual_mode, 19);
        sViewsWithIds.put(R.id.textView11115511, 20);
        sViewsWithIds.put(R.id.player_speed_select, 21);
        sViewsWithIds.put(R.id.player_default_speed, 22);
        sViewsWithIds.put(R.id.textView111155111, 23);
        sViewsWithIds.put(R.id.player_use_software_layer, 24);
    }
    /**
     * Root ConstraintLayout of the layout, slot 0; it has no typed field in the base class, so it
     * is kept here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSettingPlayerSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 25-slot array that the private
        // constructor casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentSettingPlayerSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, which here is only the included toolbar binding
        // (field 0 in onFieldChange). Each cast must match the view type at that slot, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (com.talvelio.databinding.CustomToolbarBinding) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find slots 0 to 6, so those tags do not
        // remain on the views.
        this.mboundView0.setTag(null);
        this.textView11114.setTag(null);
        this.textView111154.setTag(null);
        this.textView1111541.setTag(null);
        this.textView11115411.setTag(null);
        this.textView111154111.setTag(null);
        // Registers the toolbar as a child binding so that its changes reach onFieldChange and it
        // is executed with this one.
        setContainedBinding(this.toolbar);
        this.txtSubShowQuickTranslate.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so that the first executeBindings fills every label even
        // before a setting is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: it replaces the initial all-ones value with only the
                // invalidate bit 0x4, which is enough because every label block checks 0x6.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included toolbar too, since it keeps its own dirty state.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit (toolbar 0x1, setting 0x2 or invalidate 0x4) means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending when only the included toolbar is dirty.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the generated id for the playerAppSetting variable; any other id is left untouched
        // and reported with false.
        if (10 == variableId) {
            setPlayerAppSetting((com.talvelio.tools.di.appSettingManager.AppSetting.PlayerAppSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerAppSetting(@Nullable com.talvelio.tools.di.appSettingManager.AppSetting.PlayerAppSetting PlayerAppSetting) {
        // The reference is stored outside the lock; only the dirty bit update is synchronized, and
        // executeBindings reads the field after taking its bits.
        this.mPlayerAppSetting = PlayerAppSetting;
        synchronized(this) {
            // Bit 0x2 marks the setting as changed, which satisfies every 0x6 check in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 10 changed, and requestRebind then
        // schedules executeBindings instead of running it right away.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included toolbar observes the same lifecycle as this binding.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is the toolbar registered in the constructor; any other id reports no
            // change.
            case 0 :
                return onChangeToolbar((com.talvelio.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.talvelio.databinding.CustomToolbarBinding Toolbar, int fieldId) {
        // Field id 0 stands for a change to the whole toolbar binding; only then is bit 0x1 set
        // and true returned so that a rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and resets them under one lock, so a change made while binding sets fresh
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that every check in this pass uses the same setting object.
        com.talvelio.tools.di.appSettingManager.AppSetting.PlayerAppSetting playerAppSetting = mPlayerAppSetting;
        java.lang.String playerPreferredText = null;
        java.lang.String showQuickTranslationText = null;
        java.lang.String translateVisualModeText = null;
        java.lang.String defaultPlayerSpeedGetName = null;
        java.lang.String lineSpaceText = null;
        java.lang.String textSizeText = null;
        java.lang.String playerFontSizeText = null;
        com.talvelio.tools.di.appSettingManager.PlayerFontSize playerFontSize = null;
        com.talvelio.tools.di.appSettingManager.PlayerLineSpace playerLineSpace = null;
        boolean veryLittleFont = false;
        boolean littleSpace = false;
        boolean littleFont = false;
        boolean mediumSpace = false;
        boolean mediumFont = false;
        boolean littleBigFont = false;

        // Runs when the setting changed or everything was invalidated; a toolbar-only change (0x1)
        // skips all label work.
        if ((dirtyFlags & 0x6L) != 0) {
                boolean showQuickTranslation = false;
                com.talvelio.tools.di.appSettingManager.TranslateVisualMode translateVisualMode = null;
                com.talvelio.tools.di.appSettingManager.PlayerPreferred playerPreferred = null;
                com.talvelio.tools.di.appSettingManager.AppSetting.PlayerSpeed playerSpeed = null;

                // With a null setting every enum stays null and every comparison below is false,
                // so the labels become voice, visual mode 1, not-show, and very big for both font
                // size and line space, while the speed text is null.
                if (playerAppSetting != null) {
                    showQuickTranslation = playerAppSetting.getShowQuickTranslation();
                    translateVisualMode = playerAppSetting.getTranslateVisualMode();
                    playerPreferred = playerAppSetting.getPlayerPreferred();
                    playerFontSize = playerAppSetting.getPlayerFontSize();
                    playerSpeed = playerAppSetting.defaultPlayerSpeed();
                    playerLineSpace = playerAppSetting.getPlayerLineSpace();
                }


                // read translateVisualMode == TranslateVisualMode.MIX
                boolean mixMode = (translateVisualMode) == (com.talvelio.tools.di.appSettingManager.TranslateVisualMode.MIX);
                // read playerPreferred == PlayerPreferred.VIDEO
                boolean videoPreferred = (playerPreferred) == (com.talvelio.tools.di.appSettingManager.PlayerPreferred.VIDEO);
                // read playerFontSize == PlayerFontSize.VERY_LITTLE
                veryLittleFont = (playerFontSize) == (com.talvelio.tools.di.appSettingManager.PlayerFontSize.VERY_LITTLE);
                // read playerLineSpace == PlayerLineSpace.LITTLE
                littleSpace = (playerLineSpace) == (com.talvelio.tools.di.appSettingManager.PlayerLineSpace.LITTLE);
            // Each boolean sets one of a pair of branch bits; only the failed-check bits for font
            // size (0x200000) and line space (0x800000) open further checks below.
            if((dirtyFlags & 0x6L) != 0) {
                if(showQuickTranslation) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(mixMode) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(videoPreferred) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(veryLittleFont) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(littleSpace) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

                // A null speed leaves the name null, which clears the speed TextView.
                if (playerSpeed != null) {
                    // read playerSpeed.getName
                    defaultPlayerSpeedGetName = playerSpeed.getName();
                }
                // Strings come from each target view's own Resources, so they follow that view's
                // configuration.
                showQuickTranslationText = showQuickTranslation ? txtSubShowQuickTranslate.getResources().getString(R.string.show_quick_translation) : txtSubShowQuickTranslate.getResources().getString(R.string.not_show_quick_translation);
                translateVisualModeText = textView11115411.getResources().getString(mixMode ? R.string.pref_player_translate_visual_mode_0 : R.string.pref_player_translate_visual_mode_1);
                playerPreferredText = textView11114.getResources().getString(videoPreferred ? R.string.pref_player_preferred_content_title_video : R.string.pref_player_preferred_content_title_voice);
        }
        // each further enum value is only compared when all previous comparisons failed
        if ((dirtyFlags & 0xa00000L) != 0) {

                // Reached only when the VERY_LITTLE check failed; the size is read again from the
                // setting before testing for LITTLE.
                if ((dirtyFlags & 0x200000L) != 0) {

                        if (playerAppSetting != null) {
                            playerFontSize = playerAppSetting.getPlayerFontSize();
                        }


                        // read playerFontSize == PlayerFontSize.LITTLE
                        littleFont = (playerFontSize) == (com.talvelio.tools.di.appSettingManager.PlayerFontSize.LITTLE);
                    if((dirtyFlags & 0x200000L) != 0) {
                        if(littleFont) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                }
                // Reached only when the LITTLE line-space check failed; MEDIUM is tested next.
                if ((dirtyFlags & 0x800000L) != 0) {

                        if (playerAppSetting != null) {
                            playerLineSpace = playerAppSetting.getPlayerLineSpace();
                        }


                        // read playerLineSpace == PlayerLineSpace.MEDIUM
                        mediumSpace = (playerLineSpace) == (com.talvelio.tools.di.appSettingManager.PlayerLineSpace.MEDIUM);
                    if((dirtyFlags & 0x800000L) != 0) {
                        if(mediumSpace) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                }
        }
        // Bit 0x80 means the MEDIUM check also failed: BIG gives the big label, and any other
        // value, including null, gives the very-big label.
        if ((dirtyFlags & 0x80L) != 0) {

                // read playerLineSpace == PlayerLineSpace.BIG
                boolean bigSpace = (playerLineSpace) == (com.talvelio.tools.di.appSettingManager.PlayerLineSpace.BIG);
            if((dirtyFlags & 0x80L) != 0) {
                if(bigSpace) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                lineSpaceText = textView1111541.getResources().getString(bigSpace ? R.string.pref_player_line_space_big : R.string.pref_player_line_space_very_big);
        }
        // Bit 0x2000 means LITTLE failed, so MEDIUM is tested; failing that sets 0x80000 to test
        // LITTLE_BIG.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (playerAppSetting != null) {
                    playerFontSize = playerAppSetting.getPlayerFontSize();
                }


                // read playerFontSize == PlayerFontSize.MEDIUM
                mediumFont = (playerFontSize) == (com.talvelio.tools.di.appSettingManager.PlayerFontSize.MEDIUM);
            if((dirtyFlags & 0x2000L) != 0) {
                if(mediumFont) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Keeps the MEDIUM label over the BIG-branch result; when MEDIUM was never tested, LITTLE
        // matched, so the text is reset here and set again just below.
        if ((dirtyFlags & 0x800000L) != 0) {

                if (mediumSpace) {
                    lineSpaceText = textView1111541.getResources().getString(R.string.pref_player_line_space_medium);
                }
        }
        else {
                lineSpaceText = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // LITTLE, the first value in the chain, wins last, so the order of these blocks
                // sets the final line-space text.
                if (littleSpace) {
                    lineSpaceText = textView1111541.getResources().getString(R.string.pref_player_line_space_little);
                }
        }
        else {
                lineSpaceText = null;
        }
        if ((dirtyFlags & 0x80000L) != 0) {

                if (playerAppSetting != null) {
                    playerFontSize = playerAppSetting.getPlayerFontSize();
                }


                // read playerFontSize == PlayerFontSize.LITTLE_BIG
                littleBigFont = (playerFontSize) == (com.talvelio.tools.di.appSettingManager.PlayerFontSize.LITTLE_BIG);
            if((dirtyFlags & 0x80000L) != 0) {
                if(littleBigFont) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // Bit 0x20000 means LITTLE_BIG failed; BIG gives the big label, and any other value gives
        // very big.
        if ((dirtyFlags & 0x20000L) != 0) {

                // read playerFontSize == PlayerFontSize.BIG
                boolean bigFont = (playerFontSize) == (com.talvelio.tools.di.appSettingManager.PlayerFontSize.BIG);
            if((dirtyFlags & 0x20000L) != 0) {
                if(bigFont) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                textSizeText = textView111154.getResources().getString(bigFont ? R.string.pref_player_text_size_big : R.string.pref_player_text_size_very_big);
        }
        // Works back up the font-size chain: each later block overwrites the text only if its own
        // check passed, and resets it to null when its branch was never reached.
        if ((dirtyFlags & 0x80000L) != 0) {

                if (littleBigFont) {
                    textSizeText = textView111154.getResources().getString(R.string.pref_player_text_size_little_big);
                }
        }
        else {
                textSizeText = null;
        }
        // Example with MEDIUM: flags 0x200000, 0x2000 and 0x100000 are set, so the block above
        // resets the text to null, this block sets the medium label, and the LITTLE block leaves
        // it unchanged.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (mediumFont) {
                    textSizeText = textView111154.getResources().getString(R.string.pref_player_text_size_medium);
                }
        }
        else {
                textSizeText = null;
        }
        if ((dirtyFlags & 0x200000L) != 0) {

                if (littleFont) {
                    textSizeText = textView111154.getResources().getString(R.string.pref_player_text_size_little);
                }
        }
        else {
                textSizeText = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // VERY_LITTLE is tested first in the chain, so it takes priority over any text
                // chosen by the later checks.
                playerFontSizeText = veryLittleFont ? textView111154.getResources().getString(R.string.pref_player_text_size_very_little) : textSizeText;
        }

        // Texts are written only for setting or full-invalidate passes, so a toolbar-only rebind
        // leaves these views unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView11114, playerPreferredText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView111154, playerFontSizeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1111541, lineSpaceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView11115411, translateVisualModeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView111154111, defaultPlayerSpeedGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSubShowQuickTranslate, showQuickTranslationText);
        }
        // Always runs the included toolbar's pending bindings, even when none of this binding's
        // own bits were set.
        executeBindingsOn(toolbar);
    }
    /**
     * Pending-change bits: 0x1 toolbar, 0x2 setting, 0x4 full invalidate; the higher bits are only
     * set on the local copy in executeBindings and never stored here. The all-ones start is
     * replaced by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): playerAppSetting
        flag 2 (0x4L): null
    flag mapping end*/
}
