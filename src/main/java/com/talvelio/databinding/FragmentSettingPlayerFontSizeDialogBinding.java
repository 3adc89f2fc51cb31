/*
 * Declares the views and the font-size variable for a dialog with a cancel view, a title and six
 * radio buttons. It also provides factories that inflate the layout or bind to an existing view of
 * it. The subclass supplies the eight view references through the protected constructor and
 * implements setPlayerFontSize, which selects the button to check. getPlayerFontSize returns the
 * last stored value, which is null before the setter runs.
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
 * Data binding of R.layout.fragment_setting_player_font_size_dialog (DataBinderMapperImpl maps the layout to FragmentSettingPlayerFontSizeDialogBindingImpl).
 */
public abstract class FragmentSettingPlayerFontSizeDialogBinding extends ViewDataBinding {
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

  @NonNull
  public final RadioButton type3;

  @NonNull
  public final RadioButton type4;

  @NonNull
  public final RadioButton type5;

  /**
   * Written only by setPlayerFontSize. When it is null, all six buttons are unchecked after
   * binding.
   */
  @Bindable
  protected com.talvelio.tools.di.appSettingManager.PlayerFontSize mPlayerFontSize;

  public abstract void setPlayerFontSize(@Nullable com.talvelio.tools.di.appSettingManager.PlayerFontSize playerFontSize);

  @Nullable
  public com.talvelio.tools.di.appSettingManager.PlayerFontSize getPlayerFontSize() {
    return mPlayerFontSize;
  }

  /**
   * Parameter order matches the subclass's slots 1 to 8: cancel, title, then type0 to type5.
   * _localFieldCount is the number of observable fields watched, 0 here.
   */
  protected FragmentSettingPlayerFontSizeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView title, RadioButton type0, RadioButton type1, RadioButton type2, RadioButton type3, RadioButton type4, RadioButton type5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
    this.type2 = type2;
    this.type3 = type3;
    this.type4 = type4;
    this.type5 = type5;
  }

  @NonNull
  public static FragmentSettingPlayerFontSizeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the default binding component. When attachToRoot is false, the inflated
    // root is not added to root, which only provides layout parameters.
    return ViewDataBinding.<FragmentSettingPlayerFontSizeDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_player_font_size_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingPlayerFontSizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent view is given, so the returned root is unattached and carries no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentSettingPlayerFontSizeDialogBinding bind(@NonNull View view) {
    // Binds an existing view of this layout with the default component and casts the binding found
    // to this type.
    return (FragmentSettingPlayerFontSizeDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_player_font_size_dialog);
  }
}
