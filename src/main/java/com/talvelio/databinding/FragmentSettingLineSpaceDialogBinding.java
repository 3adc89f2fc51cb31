/*
 * Declares the views and the line-space variable for a dialog with a cancel view, a title and four
 * radio buttons. It also provides the factories that inflate the layout or attach to an existing
 * view. The subclass supplies the six view references through the protected constructor and
 * implements setPlayerLineSpace, which drives which button is checked. getPlayerLineSpace returns
 * the last stored value, and it is null before any set.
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
 * Data binding of R.layout.fragment_setting_line_space_dialog (DataBinderMapperImpl maps the layout to FragmentSettingLineSpaceDialogBindingImpl).
 */
public abstract class FragmentSettingLineSpaceDialogBinding extends ViewDataBinding {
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

  /**
   * Changed only through setPlayerLineSpace. When it is null, none of the four buttons is checked
   * after a bind pass.
   */
  @Bindable
  protected com.talvelio.tools.di.appSettingManager.PlayerLineSpace mPlayerLineSpace;

  public abstract void setPlayerLineSpace(@Nullable com.talvelio.tools.di.appSettingManager.PlayerLineSpace playerLineSpace);

  @Nullable
  public com.talvelio.tools.di.appSettingManager.PlayerLineSpace getPlayerLineSpace() {
    return mPlayerLineSpace;
  }

  /**
   * Takes the views in slot order: cancel, title, then type0 to type3. _localFieldCount counts the
   * observable fields the subclass watches, and here it is 0.
   */
  protected FragmentSettingLineSpaceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView title, RadioButton type0, RadioButton type1, RadioButton type2, RadioButton type3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
    this.type2 = type2;
    this.type3 = type3;
  }

  @NonNull
  public static FragmentSettingLineSpaceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component for the inflated layout. With attachToRoot false, root
    // only shapes the layout parameters.
    return ViewDataBinding.<FragmentSettingLineSpaceDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_line_space_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingLineSpaceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root view stands alone until a caller adds it.
    return inflate(inflater, null, false);
  }

  public static FragmentSettingLineSpaceDialogBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, casting the looked-up binding to this type.
    return (FragmentSettingLineSpaceDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_line_space_dialog);
  }
}
