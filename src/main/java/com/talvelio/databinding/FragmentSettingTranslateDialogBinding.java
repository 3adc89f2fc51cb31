/*
 * Data binding for the fragment_setting_translate_dialog layout, giving typed access to a cancel
 * text, two radio buttons and a title. The static inflate methods build the view tree from that
 * layout, and bind wraps a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, which do the work.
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

/**
 * Abstract base for the fragment_setting_translate_dialog binding. A concrete subclass
 * supplies the four views through this constructor.
 */
public abstract class FragmentSettingTranslateDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final TextView title;

  /**
   * super receives the binding component, the root view and the local field count; the four views
   * are then kept in final fields.
   */
  protected FragmentSettingTranslateDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, RadioButton radioButton,
      RadioButton radioButton2, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.title = title;
  }

  @NonNull
  public static FragmentSettingTranslateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingTranslateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingTranslateDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_translate_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingTranslateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingTranslateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated tree is returned unattached.
    return ViewDataBinding.<FragmentSettingTranslateDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_translate_dialog, null, false, component);
  }

  public static FragmentSettingTranslateDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingTranslateDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id along with the view, then narrows the resulting binding to this
    // type.
    return (FragmentSettingTranslateDialogBinding)bind(component, view, R.layout.fragment_setting_translate_dialog);
  }
}
