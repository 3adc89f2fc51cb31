/*
 * Declares the view fields and the single bindable ShowHelpState variable for the layout
 * R.layout.fragment_setting_show_help_dialog, along with static factories that inflate or bind
 * that layout. A caller obtains an instance, then calls setShowHelpState, which the implementing
 * subclass provides. That subclass writes the protected field and updates the three radio buttons
 * from it. getShowHelpState returns whatever was last stored, or null before any set.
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
import com.talvelio.tools.di.appSettingManager.ShowHelpState;

public abstract class FragmentSettingShowHelpDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  @NonNull
  public final RadioButton type2;

  @Bindable
  protected ShowHelpState mShowHelpState;

  protected FragmentSettingShowHelpDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, TextView title, RadioButton type0, RadioButton type1,
      RadioButton type2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
    this.type2 = type2;
  }

  /**
   * The subclass supplies the dirty marking and rebind request. Passing null is allowed and
   * results in no radio button being checked.
   */
  public abstract void setShowHelpState(@Nullable ShowHelpState showHelpState);

  @Nullable
  public ShowHelpState getShowHelpState() {
    return mShowHelpState;
  }

  @NonNull
  public static FragmentSettingShowHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new hierarchy joins root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingShowHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The freshly inflated binding has a null help state until setShowHelpState is called.
    return ViewDataBinding.<FragmentSettingShowHelpDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_show_help_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingShowHelpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingShowHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attach is false here, so the returned view hierarchy has no parent yet.
    return ViewDataBinding.<FragmentSettingShowHelpDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_show_help_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSettingShowHelpDialogBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingShowHelpDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the general ViewDataBinding from the base class to this type.
    return (FragmentSettingShowHelpDialogBinding)bind(component, view, R.layout.fragment_setting_show_help_dialog);
  }
}
