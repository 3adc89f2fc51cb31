/*
 * Declares the typed surface of the player-preference data binding: four views from
 * fragment_setting_player_preferred plus one bindable PlayerPreferred variable whose setter a
 * subclass implements. Every inflate and bind overload funnels into ViewDataBinding with this
 * layout id, and the short forms supply DataBindingUtil.getDefaultComponent() as the component.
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
import com.talvelio.usecase.appSettingManager.PlayerPreferred;

public abstract class FragmentSettingPlayerPreferredBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  /**
   * The value last given to setPlayerPreferred; it may be null, and the implementation reads it
   * when rebinding the radio buttons.
   */
  @Bindable
  protected PlayerPreferred mPlayerPreferred;

  protected FragmentSettingPlayerPreferredBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, TextView title, RadioButton type0, RadioButton type1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
  }

  /**
   * Implementations store the value and schedule a rebind so the radio buttons follow it.
   */
  public abstract void setPlayerPreferred(@Nullable PlayerPreferred playerPreferred);

  @Nullable
  public PlayerPreferred getPlayerPreferred() {
    return mPlayerPreferred;
  }

  @NonNull
  public static FragmentSettingPlayerPreferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; the four-argument form is deprecated in favour
    // of this one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingPlayerPreferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentSettingPlayerPreferredBinding>inflateInternal(inflater, R.layout.fragment_setting_player_preferred, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingPlayerPreferredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingPlayerPreferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingPlayerPreferredBinding>inflateInternal(inflater, R.layout.fragment_setting_player_preferred, null, false, component);
  }

  public static FragmentSettingPlayerPreferredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingPlayerPreferredBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of fragment_setting_player_preferred, so that the binding
    // created for it is of this type.
    return (FragmentSettingPlayerPreferredBinding)bind(component, view, R.layout.fragment_setting_player_preferred);
  }
}
