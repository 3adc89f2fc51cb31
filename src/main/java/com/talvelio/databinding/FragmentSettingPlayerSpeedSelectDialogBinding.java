/*
 * Declares handles for a dialog with a cancel view, a container layout and an ok view, and the
 * factories that build the binding from a layout inflater or an existing view. Unlike the other
 * settings dialogs, it has no bindable variable, so nothing here drives view state. Callers use
 * the three final fields directly.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

/**
 * Data binding of R.layout.fragment_setting_player_speed_select_dialog (DataBinderMapperImpl maps the layout to FragmentSettingPlayerSpeedSelectDialogBindingImpl).
 */
public abstract class FragmentSettingPlayerSpeedSelectDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView okBtn;

  /**
   * The three views arrive in the subclass's slot order: cancel, container, okBtn.
   * _localFieldCount is 0 because no observable field is watched.
   */
  protected FragmentSettingPlayerSpeedSelectDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, LinearLayout container, TextView okBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.container = container;
    this.okBtn = okBtn;
  }

  @NonNull
  public static FragmentSettingPlayerSpeedSelectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates with the default binding component. If attachToRoot is false, root is only used for
    // layout parameters.
    return ViewDataBinding.<FragmentSettingPlayerSpeedSelectDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_player_speed_select_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingPlayerSpeedSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static FragmentSettingPlayerSpeedSelectDialogBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, casting the result to this type.
    return (FragmentSettingPlayerSpeedSelectDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_player_speed_select_dialog);
  }
}
