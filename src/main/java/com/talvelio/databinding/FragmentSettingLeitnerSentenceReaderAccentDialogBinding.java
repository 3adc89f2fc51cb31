/*
 * Declares the view handles and the accent variable for a dialog with a cancel view, a title and
 * two radio buttons. It also provides the factory methods that build the binding by inflating the
 * layout or by attaching to an existing view. The subclass fills the four final fields through the
 * protected constructor and implements the setter. The getter returns whatever value was last
 * stored, and it is null until the setter runs.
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
 * Data binding of R.layout.fragment_setting_leitner_sentence_reader_accent_dialog (DataBinderMapperImpl maps the layout to FragmentSettingLeitnerSentenceReaderAccentDialogBindingImpl).
 */
public abstract class FragmentSettingLeitnerSentenceReaderAccentDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  /**
   * Written only through setLeitnerSentenceReaderAccent. A null value leaves both radio buttons
   * unchecked when the subclass binds.
   */
  @Bindable
  protected com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent mLeitnerSentenceReaderAccent;

  public abstract void setLeitnerSentenceReaderAccent(@Nullable com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent leitnerSentenceReaderAccent);

  @Nullable
  public com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent getLeitnerSentenceReaderAccent() {
    return mLeitnerSentenceReaderAccent;
  }

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass passes
   * 0. Each view argument is stored as it is given, in the order the subclass casts them from its
   * slots.
   */
  protected FragmentSettingLeitnerSentenceReaderAccentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView title, RadioButton type0, RadioButton type1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
  }

  @NonNull
  public static FragmentSettingLeitnerSentenceReaderAccentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout with the default binding component and returns its binding. When
    // attachToRoot is false, root only supplies layout parameters and does not receive the view.
    return ViewDataBinding.<FragmentSettingLeitnerSentenceReaderAccentDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_sentence_reader_accent_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingLeitnerSentenceReaderAccentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root is not placed in any container.
    return inflate(inflater, null, false);
  }

  public static FragmentSettingLeitnerSentenceReaderAccentDialogBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component. The
    // cast assumes the lookup yields this binding type.
    return (FragmentSettingLeitnerSentenceReaderAccentDialogBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_leitner_sentence_reader_accent_dialog);
  }
}
