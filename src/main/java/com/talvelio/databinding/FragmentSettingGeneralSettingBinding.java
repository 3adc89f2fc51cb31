/*
 * Declares the general-settings binding that data binding builds for
 * R.layout.fragment_setting_general_setting, with the concrete subclass supplying
 * setGeneralSetting and the rebinding logic. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind, keyed by the layout id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The view fields are fixed at
 * construction, and only mGeneralSetting changes afterwards, through the setter.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.AppSetting;

/**
 * Binding of the general settings screen: its four rows, the included toolbar, and the general
 * setting whose values the rows show.
 */
public abstract class FragmentSettingGeneralSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout appTheme;

  @NonNull
  public final ConstraintLayout defaultServer;

  @NonNull
  public final ConstraintLayout defaultStorage;

  @NonNull
  public final ConstraintLayout showHelp;

  /**
   * Binding of the included toolbar layout rather than a View. The shown subclass passes null here
   * when the toolbar's slot is empty.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  /**
   * The subclass writes this in setGeneralSetting, which also raises a dirty bit and schedules a
   * rebind. Assigning the field directly would therefore not refresh the labels.
   */
  @Bindable
  protected AppSetting.GeneralAppSetting mGeneralSetting;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the shown subclass
   * passes 0.
   */
  protected FragmentSettingGeneralSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout appTheme, ConstraintLayout defaultServer,
      ConstraintLayout defaultStorage, ConstraintLayout showHelp, CustomToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTheme = appTheme;
    this.defaultServer = defaultServer;
    this.defaultStorage = defaultStorage;
    this.showHelp = showHelp;
    this.toolbar = toolbar;
  }

  public abstract void setGeneralSetting(@Nullable AppSetting.GeneralAppSetting generalSetting);

  @Nullable
  public AppSetting.GeneralAppSetting getGeneralSetting() {
    return mGeneralSetting;
  }

  @NonNull
  public static FragmentSettingGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class is created, and the type argument fixes the
    // returned type.
    return ViewDataBinding.<FragmentSettingGeneralSettingBinding>inflateInternal(inflater, R.layout.fragment_setting_general_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching.
    return ViewDataBinding.<FragmentSettingGeneralSettingBinding>inflateInternal(inflater, R.layout.fragment_setting_general_setting, null, false, component);
  }

  @NonNull
  public static FragmentSettingGeneralSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingGeneralSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind builds or returns the binding for view under this layout id,
    // and the result is cast to this type.
    return (FragmentSettingGeneralSettingBinding)bind(component, view, R.layout.fragment_setting_general_setting);
  }
}
