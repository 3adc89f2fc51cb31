/*
 * Gives typed access to four text views of the layout
 * R.layout.fragment_setting_restart_app_dialog. A caller gets an instance either by inflating that
 * layout or by attaching to a view already inflated from it. Each inflate or bind overload without
 * a component argument fills in DataBindingUtil's default component and forwards to its deprecated
 * twin, which hands the layout id to the ViewDataBinding base. No bindable variable is declared,
 * so an instance only holds references to views.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public abstract class FragmentSettingRestartAppDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView checkbox;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView textView13;

  /**
   * The views arrive already found in the inflated hierarchy and go into final fields, so one
   * instance keeps pointing at the same four views. _localFieldCount is passed straight to the
   * base class.
   */
  protected FragmentSettingRestartAppDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, TextView checkbox, TextView deleteBtn,
      TextView textView13) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.deleteBtn = deleteBtn;
    this.textView13 = textView13;
  }

  @NonNull
  public static FragmentSettingRestartAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new hierarchy is added to root. With false, root only supplies
    // layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingRestartAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingRestartAppDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_restart_app_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingRestartAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingRestartAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and has no parent layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.<FragmentSettingRestartAppDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_restart_app_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSettingRestartAppDialogBinding bind(@NonNull View view) {
    // Meant for a view that was inflated elsewhere from this same layout. The default component is
    // filled in exactly as in the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingRestartAppDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast back to this type.
    return (FragmentSettingRestartAppDialogBinding)bind(component, view, R.layout.fragment_setting_restart_app_dialog);
  }
}
