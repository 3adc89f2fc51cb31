/*
 * Declares the data-binding class for fragment_setting_storage_dialog: four typed views plus a
 * nullable Boolean variable, mStorageType, whose setter is left abstract. All the static inflate
 * and bind methods go through ViewDataBinding, which builds the concrete subclass for this layout.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public abstract class FragmentSettingStorageDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final TextView title;

  /**
   * Holds the last value given to setStorageType. It starts null, and getStorageType returns it
   * unchanged.
   */
  @Bindable
  protected Boolean mStorageType;

  /**
   * Protected so that only a subclass constructs it; the views arrive already resolved and are
   * stored once.
   */
  protected FragmentSettingStorageDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, RadioButton radioButton, RadioButton radioButton2,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.title = title;
  }

  public abstract void setStorageType(@Nullable Boolean storageType);

  @Nullable
  public Boolean getStorageType() {
    return mStorageType;
  }

  @NonNull
  public static FragmentSettingStorageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is forwarded to the library, which attaches the inflated view to root itself
    // when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingStorageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingStorageDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_storage_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingStorageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingStorageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingStorageDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_storage_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSettingStorageDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingStorageDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library chooses the binding by the layout id passed here, so the view must come from
    // fragment_setting_storage_dialog for the cast to hold.
    return (FragmentSettingStorageDialogBinding)bind(component, view, R.layout.fragment_setting_storage_dialog);
  }
}
