/*
 * Holds typed references to the pronunciation dialog's title, cancel text and two radio buttons,
 * plus a bindable DefaultPronunciation that a concrete subclass turns into checked states. Callers
 * get an instance through the inflate or bind factories. The shorter overloads fill in
 * DataBindingUtil's default component, and the longer ones pass the dialog layout id to
 * ViewDataBinding. After that, the pronunciation goes in through setLeitnerPronunciation, and the
 * subclass updates the buttons from it.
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
import com.talvelio.usecase.appSettingManager.DefaultPronunciation;

public abstract class FragmentSettingLeitnerDefaultPronunciationDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton type0;

  @NonNull
  public final RadioButton type1;

  /**
   * Value read back by getLeitnerPronunciation; null is allowed, as the annotations on the setter
   * and getter show.
   */
  @Bindable
  protected DefaultPronunciation mLeitnerPronunciation;

  /**
   * Takes views that have already been looked up, in the fixed order cancel, title, type0, type1,
   * and only stores them. Both pairs share a type, so swapping two arguments would still compile.
   */
  protected FragmentSettingLeitnerDefaultPronunciationDialogBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TextView cancel, TextView title, RadioButton type0,
      RadioButton type1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.title = title;
    this.type0 = type0;
    this.type1 = type1;
  }

  public abstract void setLeitnerPronunciation(@Nullable DefaultPronunciation leitnerPronunciation);

  @Nullable
  public DefaultPronunciation getLeitnerPronunciation() {
    return mLeitnerPronunciation;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated view is added to root, while
   * root still supplies layout parameters when it is non-null.
   */
  @NonNull
  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Every inflating path ends here with this dialog's layout id, so changing the layout only
    // needs this line and its twin below.
    return ViewDataBinding.<FragmentSettingLeitnerDefaultPronunciationDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_default_pronunciation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters apply and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingLeitnerDefaultPronunciationDialogBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_default_pronunciation_dialog, null, false, component);
  }

  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingLeitnerDefaultPronunciationDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding's bind is cast to this type, so the view must come from the
    // matching layout.
    return (FragmentSettingLeitnerDefaultPronunciationDialogBinding)bind(component, view, R.layout.fragment_setting_leitner_default_pronunciation_dialog);
  }
}
