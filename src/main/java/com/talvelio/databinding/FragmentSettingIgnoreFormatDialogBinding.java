/*
 * Declares the four views of the fragment_setting_ignore_format_dialog layout: a title, a cancel
 * text, and two radio buttons. The class has no bindable variables. Instances are produced by
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for this layout id and then cast to this
 * type. The overloads without a component parameter pass DataBindingUtil.getDefaultComponent(),
 * and the deprecated overloads accept an explicit component.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public abstract class FragmentSettingIgnoreFormatDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton radioButtonNewFormat;

  @NonNull
  public final RadioButton radioButtonOldFormat;

  @NonNull
  public final TextView title;

  /**
   * Protected, so instances come only from subclasses, which pass the root and the count of
   * observed local fields to ViewDataBinding.
   */
  protected FragmentSettingIgnoreFormatDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, RadioButton radioButtonNewFormat,
      RadioButton radioButtonOldFormat, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.radioButtonNewFormat = radioButtonNewFormat;
    this.radioButtonOldFormat = radioButtonOldFormat;
    this.title = title;
  }

  @NonNull
  public static FragmentSettingIgnoreFormatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the overload that does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingIgnoreFormatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's root and attachToRoot through unchanged, so attaching is left to
    // LayoutInflater.
    return ViewDataBinding.<FragmentSettingIgnoreFormatDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_ignore_format_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingIgnoreFormatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component step as the three-argument inflate, but for a root with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingIgnoreFormatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false mean the inflated view is not attached to any parent.
    return ViewDataBinding.<FragmentSettingIgnoreFormatDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_ignore_format_dialog, null, false, component);
  }

  public static FragmentSettingIgnoreFormatDialogBinding bind(@NonNull View view) {
    // Uses the default component; the view must already be inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingIgnoreFormatDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the layout id, and the cast narrows it to this
    // type.
    return (FragmentSettingIgnoreFormatDialogBinding)bind(component, view, R.layout.fragment_setting_ignore_format_dialog);
  }
}
