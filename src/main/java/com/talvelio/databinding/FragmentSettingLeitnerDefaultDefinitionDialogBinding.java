/*
 * Declares the views of the fragment_setting_leitner_default_definition_dialog layout together
 * with one bindable variable, a DefaultDefinition. The setter is abstract, so storing the value
 * and refreshing the radio buttons is left to the subclass. The getter returns whatever was last
 * stored. Inflation and binding go through ViewDataBinding with this layout id, and the overloads
 * without a component use DataBindingUtil.getDefaultComponent().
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
import com.talvelio.usecase.appSettingManager.DefaultDefinition;

public abstract class FragmentSettingLeitnerDefaultDefinitionDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  @Bindable
  protected DefaultDefinition mLeitnerDefinition;

  protected FragmentSettingLeitnerDefaultDefinitionDialogBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TextView cancel, TextView title, RadioButton type0,
      RadioButton type1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
  }

  /**
   * Implementations store the value and schedule a rebind so that the radio buttons follow it.
   */
  public abstract void setLeitnerDefinition(@Nullable DefaultDefinition leitnerDefinition);

  @Nullable
  public DefaultDefinition getLeitnerDefinition() {
    // Returns null if no definition has been set yet.
    return mLeitnerDefinition;
  }

  @NonNull
  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and leaves attaching to the caller's attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the matching binding, cast to this type.
    return ViewDataBinding.<FragmentSettingLeitnerDefaultDefinitionDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_default_definition_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false produce a root with no parent.
    return ViewDataBinding.<FragmentSettingLeitnerDefaultDefinitionDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_default_definition_dialog, null, false, component);
  }

  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingLeitnerDefaultDefinitionDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base result, which is looked up by this layout id.
    return (FragmentSettingLeitnerDefaultDefinitionDialogBinding)bind(component, view, R.layout.fragment_setting_leitner_default_definition_dialog);
  }
}
