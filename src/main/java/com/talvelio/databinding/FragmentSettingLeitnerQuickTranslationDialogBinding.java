/*
 * Abstract data binding for the quick-translation dialog. It exposes the cancel and title labels,
 * two radio buttons and a nullable Boolean variable whose setter the subclass supplies. The
 * inflate and bind helpers always use DataBindingUtil's default component, and both inflate
 * overloads end in the same inflateInternal call keyed by the layout id.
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
 * Data binding of R.layout.fragment_setting_leitner_quick_translation_dialog (DataBinderMapperImpl maps the layout to FragmentSettingLeitnerQuickTranslationDialogBindingImpl).
 */
public abstract class FragmentSettingLeitnerQuickTranslationDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  /**
   * Can be true, false or null, and stays null until a value is set.
   */
  @Bindable
  protected java.lang.Boolean mLeitnerQuickTranslation;

  public abstract void setLeitnerQuickTranslation(@Nullable java.lang.Boolean leitnerQuickTranslation);

  @Nullable
  public java.lang.Boolean getLeitnerQuickTranslation() {
    return mLeitnerQuickTranslation;
  }

  protected FragmentSettingLeitnerQuickTranslationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView title, RadioButton type0, RadioButton type1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
  }

  @NonNull
  public static FragmentSettingLeitnerQuickTranslationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id selects the concrete binding class. Passing root with attachToRoot false lets
    // it supply layout params only.
    return ViewDataBinding.<FragmentSettingLeitnerQuickTranslationDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_quick_translation_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingLeitnerQuickTranslationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Builds or returns the binding for view under this layout id, then casts it to this type.
   */
  public static FragmentSettingLeitnerQuickTranslationDialogBinding bind(@NonNull View view) {
    return (FragmentSettingLeitnerQuickTranslationDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_leitner_quick_translation_dialog);
  }
}
