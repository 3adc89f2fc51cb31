/*
 * Declares the view fields and the bindable TranslateVisualMode variable for the layout
 * R.layout.fragment_setting_translate_visual_mode_dialog, plus the static inflate and bind
 * factories for it. This layout has two radio buttons instead of three. The implementing subclass
 * provides setTranslateVisualMode and turns the stored mode into the checked state of those two
 * buttons. getTranslateVisualMode reads the same protected field back, which is null until a mode
 * is set.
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
import com.talvelio.tools.di.appSettingManager.TranslateVisualMode;

public abstract class FragmentSettingTranslateVisualModeDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final TextView title;

  @Bindable
  protected TranslateVisualMode mTranslateVisualMode;

  /**
   * The parameter order here (cancel, radioButton, radioButton2, title) is the order the subclass
   * must follow when it passes views from its bindings array.
   */
  protected FragmentSettingTranslateVisualModeDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, RadioButton radioButton, RadioButton radioButton2,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.title = title;
  }

  /**
   * Implemented by the subclass, which flags the change and requests a rebind. A null mode leaves
   * both radio buttons unchecked.
   */
  public abstract void setTranslateVisualMode(@Nullable TranslateVisualMode translateVisualMode);

  @Nullable
  public TranslateVisualMode getTranslateVisualMode() {
    return mTranslateVisualMode;
  }

  @NonNull
  public static FragmentSettingTranslateVisualModeDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the hierarchy is added to root. When it is false, root is used
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingTranslateVisualModeDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The mode variable of the returned binding starts as null.
    return ViewDataBinding.<FragmentSettingTranslateVisualModeDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_translate_visual_mode_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingTranslateVisualModeDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingTranslateVisualModeDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentSettingTranslateVisualModeDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_translate_visual_mode_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSettingTranslateVisualModeDialogBinding bind(@NonNull View view) {
    // Attaches to an existing view inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingTranslateVisualModeDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base class's general result to this binding type.
    return (FragmentSettingTranslateVisualModeDialogBinding)bind(component, view, R.layout.fragment_setting_translate_visual_mode_dialog);
  }
}
