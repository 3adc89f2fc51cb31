/*
 * Concrete binding for the general settings screen. The constructor maps the inflated tree into a
 * ten-slot array, passes the rows and toolbar up to the parent, keeps the root and four label
 * TextViews itself, and marks everything dirty. setGeneralSetting stores the setting and raises a
 * dirty bit; executeBindings later takes and clears the bits and, if any were set, turns the
 * setting's four states into string resources for the labels. mDirtyFlags is the shared state, and
 * each read and write of it in the methods is synchronized on the binding.
 */
package com.talvelio.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.AppSetting;

/**
 * Shows the general setting in the rows' value labels: mboundView1 the default storage,
 * mboundView2 the server, mboundView3 when help shows and mboundView4 the theme. A null setting
 * leaves them empty.
 */
public class FragmentSettingGeneralSettingBindingImpl extends FragmentSettingGeneralSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0-4 are the root and the four bound labels; the ids take slots 5-9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.default_storage, 6);
        sViewsWithIds.put(R.id.default_server, 7);
        sViewsWithIds.put(R.id.show_help, 8);
        sViewsWithIds.put(R.id.app_theme, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public FragmentSettingGeneralSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slots 0-4 from the layout's bound views and slots 5-9 from
        // sViewsWithIds, so 10 must exceed every slot index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSettingGeneralSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: slot 9 is appTheme, 7
        // defaultServer, 6 defaultStorage and 8 showHelp. An empty toolbar slot becomes a null
        // toolbar binding rather than a failure.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[8]
            , bindings[5] != null ? CustomToolbarBinding.bind((View) bindings[5]) : null
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag data binding placed on the view to find it during mapping; the four
        // labels get the same treatment below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag. The 0x3 mask in executeBindings sees it, so all four
                // labels are rewritten even before any setting is set.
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
        // 11 is the only variable id this binding accepts, and it is the same id setGeneralSetting
        // reports to notifyPropertyChanged. Any other id returns false and changes nothing.
        if (11 == variableId) {
            setGeneralSetting((AppSetting.GeneralAppSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGeneralSetting(@Nullable AppSetting.GeneralAppSetting GeneralSetting) {
        // Assigned before the dirty bit is raised, so the pass scheduled by requestRebind reads
        // the new value.
        this.mGeneralSetting = GeneralSetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change ever causes a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running after this point raises a
        // fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppSetting.GeneralAppSetting generalSetting = mGeneralSetting;
        String storageText = null;
        String serverText = null;
        String helpText = null;
        String themeText = null;

        // Texts are built only on a dirty pass with a non-null setting; with a null setting all
        // four strings stay null.
        if ((dirtyFlags & 0x3L) != 0 && generalSetting != null) {
            Resources resources = getRoot().getResources();
            // For a setting with device storage, SERVER2, help NEVER and theme DARK, the labels
            // get storage_device, server_2, show_help_never and pref_app_theme_dark.
            storageText = resources.getString(generalSetting.getDefaultStorageIsDevice() ? R.string.storage_device : R.string.storage_sd);
            switch (generalSetting.getServerState()) {
                case SERVER1: serverText = resources.getString(R.string.server_1); break;
                case SERVER2: serverText = resources.getString(R.string.server_2); break;
                // Any server state other than SERVER1 and SERVER2 shows the automatic-server text.
                // The help and theme switches below fall back to their own defaults in the same
                // way.
                default: serverText = resources.getString(R.string.server_auto); break;
            }
            switch (generalSetting.getShowHelpState()) {
                case WHEN_LONG_CLICK: helpText = resources.getString(R.string.show_help_when_long_click); break;
                case NEVER: helpText = resources.getString(R.string.show_help_never); break;
                default: helpText = resources.getString(R.string.show_help_when_click_icon); break;
            }
            switch (generalSetting.getThemeState()) {
                case LIGHT: themeText = resources.getString(R.string.pref_app_theme_light); break;
                case DARK: themeText = resources.getString(R.string.pref_app_theme_dark); break;
                case STRAW: themeText = resources.getString(R.string.pref_app_theme_straw); break;
                default: themeText = resources.getString(R.string.by_device_theme); break;
            }
        }
        // Runs on any dirty pass, including one with a null setting, so replacing a real setting
        // with null also replaces the old label text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, storageText);
            TextViewBindingAdapter.setText(this.mboundView2, serverText);
            TextViewBindingAdapter.setText(this.mboundView3, helpText);
            TextViewBindingAdapter.setText(this.mboundView4, themeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): generalSetting
        flag 1 (0x2L): null
    flag mapping end*/
}
