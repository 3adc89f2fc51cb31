/*
 * Declares the view fields and the single bindable ServerState variable for the layout
 * R.layout.fragment_setting_server_select_dialog, plus the static entry points that inflate or
 * bind it. A caller gets an instance from inflate or bind and then calls setServerState. The
 * implementing subclass provides that setter and turns the stored value into checked states on the
 * three radio buttons. getServerState reads the same protected field that the subclass writes, so
 * it returns the last value set, or null before any set.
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
import com.talvelio.tools.di.appSettingManager.ServerState;

public abstract class FragmentSettingServerSelectDialogBinding extends ViewDataBinding {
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
  protected ServerState mServerState;

  protected FragmentSettingServerSelectDialogBinding(Object _bindingComponent, View _root,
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
   * Abstract because marking the binding dirty and scheduling a refresh happen in the implementing
   * subclass. A null argument is accepted and leaves every radio button unchecked.
   */
  public abstract void setServerState(@Nullable ServerState serverState);

  @Nullable
  public ServerState getServerState() {
    return mServerState;
  }

  @NonNull
  public static FragmentSettingServerSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated hierarchy is added to root. Otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingServerSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding's state variable stays null until setServerState is called.
    return ViewDataBinding.<FragmentSettingServerSelectDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_server_select_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingServerSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingServerSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is not attached to any parent; the caller is responsible for adding its root
    // view.
    return ViewDataBinding.<FragmentSettingServerSelectDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_server_select_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSettingServerSelectDialogBinding bind(@NonNull View view) {
    // Attaches to a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingServerSelectDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned by the base class to this type.
    return (FragmentSettingServerSelectDialogBinding)bind(component, view, R.layout.fragment_setting_server_select_dialog);
  }
}
